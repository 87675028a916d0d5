// Stand-in for the host SDK's StringField: a String column registered with its record type.
package com.garvozo.ignition.gateway.localdb.persistence;

import simpleorm.dataset.SFieldFlags;
import simpleorm.dataset.SFieldScalar;

public class StringField extends SFieldScalar {
    public StringField(RecordMeta<?> meta, String name, SFieldFlags... flags) {
        super(name, String.class, flags);
        meta.addField(this);
    }

    public StringField setDefault(String value) {
        setDefaultValue(value);
        return this;
    }
}
