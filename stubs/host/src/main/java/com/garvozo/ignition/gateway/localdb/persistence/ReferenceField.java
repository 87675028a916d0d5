// Stand-in for the host SDK's ReferenceField: a link from a record to a row of another type, through key columns.
package com.garvozo.ignition.gateway.localdb.persistence;

import simpleorm.dataset.SFieldMeta;
import simpleorm.dataset.SFieldScalar;

import java.util.List;
import java.util.Objects;

public class ReferenceField<T extends PersistentRecord> extends SFieldMeta {
    private final RecordMeta<T> targetMeta;
    private final List<SFieldScalar> keyFields;

    /** keyCols are this record's columns holding the target's primary key values, in the target's key order. */
    public ReferenceField(RecordMeta<?> owner, RecordMeta<T> target, String name, SFieldScalar[] keyCols) {
        super(name);
        this.targetMeta = target;
        this.keyFields = List.of(keyCols);
        for (SFieldScalar k : keyCols) {
            if (!owner.getFields().contains(k)) {
                throw new IllegalArgumentException("Key column '" + k + "' is not a column of " + owner.getTableName());
            }
        }
        owner.addField(this);
    }

    public RecordMeta<T> getTargetMeta() {
        return targetMeta;
    }

    public List<SFieldScalar> getKeyFields() {
        return keyFields;
    }

    /** Whether the record's key columns hold the target's primary key values. */
    public boolean references(PersistentRecord record, PersistentRecord target) {
        List<SFieldMeta> targetKeys = target.getMeta().getPrimaryKeyFields();
        if (target.getMeta() != targetMeta || targetKeys.size() != keyFields.size()) {
            return false;
        }
        for (int i = 0; i < keyFields.size(); i++) {
            if (!Objects.equals(record.getObject(keyFields.get(i)), target.getObject(targetKeys.get(i)))) {
                return false;
            }
        }
        return true;
    }
}
