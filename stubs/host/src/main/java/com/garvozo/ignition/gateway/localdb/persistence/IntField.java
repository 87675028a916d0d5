// Stand-in for the host SDK's IntField: a Integer column registered with its record type.
package com.garvozo.ignition.gateway.localdb.persistence;

import simpleorm.dataset.SFieldFlags;
import simpleorm.dataset.SFieldScalar;

public class IntField extends SFieldScalar {
    public IntField(RecordMeta<?> meta, String name, SFieldFlags... flags) {
        super(name, Integer.class, flags);
        meta.addField(this);
    }

    public IntField setDefault(int value) {
        setDefaultValue(value);
        return this;
    }
}
