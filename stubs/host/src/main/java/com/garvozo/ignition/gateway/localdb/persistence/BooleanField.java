// Stand-in for the host SDK's BooleanField: a Boolean column registered with its record type.
package com.garvozo.ignition.gateway.localdb.persistence;

import simpleorm.dataset.SFieldFlags;
import simpleorm.dataset.SFieldScalar;

public class BooleanField extends SFieldScalar {
    public BooleanField(RecordMeta<?> meta, String name, SFieldFlags... flags) {
        super(name, Boolean.class, flags);
        meta.addField(this);
    }

    public BooleanField setDefault(boolean value) {
        setDefaultValue(value);
        return this;
    }
}
