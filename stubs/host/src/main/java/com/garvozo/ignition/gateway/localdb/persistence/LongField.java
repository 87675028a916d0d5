// Stand-in for the host SDK's LongField: a Long column registered with its record type.
package com.garvozo.ignition.gateway.localdb.persistence;

import simpleorm.dataset.SFieldFlags;
import simpleorm.dataset.SFieldScalar;

public class LongField extends SFieldScalar {
    public LongField(RecordMeta<?> meta, String name, SFieldFlags... flags) {
        super(name, Long.class, flags);
        meta.addField(this);
    }

    public LongField setDefault(long value) {
        setDefaultValue(value);
        return this;
    }
}
