// Stand-in for the host SDK's RecordMeta: a record type (table name, record class) and its columns in declaration order.
package com.garvozo.ignition.gateway.localdb.persistence;

import simpleorm.dataset.SFieldMeta;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordMeta<T extends PersistentRecord> {
    private final Class<T> recordClass;
    private final String tableName;
    private final List<SFieldMeta> fields = new CopyOnWriteArrayList<>();

    public RecordMeta(Class<T> recordClass, String tableName) {
        this.recordClass = recordClass;
        this.tableName = tableName;
    }

    /** Called by the column constructors. */
    synchronized void addField(SFieldMeta field) {
        if (getField(field.getFieldName()) != null) {
            throw new IllegalArgumentException("Column '" + field.getFieldName() + "' defined twice in " + tableName);
        }
        fields.add(field);
    }

    public Class<T> getRecordClass() {
        return recordClass;
    }

    public String getTableName() {
        return tableName;
    }

    public List<SFieldMeta> getFields() {
        return Collections.unmodifiableList(fields);
    }

    /** The column with this name, or null. */
    public SFieldMeta getField(String name) {
        for (SFieldMeta f : fields) {
            if (f.getFieldName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    public List<SFieldMeta> getPrimaryKeyFields() {
        List<SFieldMeta> ret = new ArrayList<>();
        for (SFieldMeta f : fields) {
            if (f.isPrimary()) {
                ret.add(f);
            }
        }
        return ret;
    }

    /** The reference columns of this type that point at the given record type. */
    public List<ReferenceField<?>> getReferencesTo(RecordMeta<?> target) {
        List<ReferenceField<?>> ret = new ArrayList<>();
        for (SFieldMeta f : fields) {
            if (f instanceof ReferenceField<?> r && r.getTargetMeta() == target) {
                ret.add(r);
            }
        }
        return ret;
    }

    /** A new, empty record of this type (through the record class's no-arg constructor). */
    public T newRecord() {
        try {
            return recordClass.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException e) {
            throw new IllegalStateException("Cannot create a " + recordClass.getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot create a " + recordClass.getName(), e.getCause());
        }
    }

    @Override
    public String toString() {
        return tableName;
    }
}
