// Stand-in for the host SDK's PersistentRecord: one row of a record type, values held in memory per column.
package com.garvozo.ignition.gateway.localdb.persistence;

import simpleorm.dataset.SFieldMeta;
import simpleorm.dataset.SFieldScalar;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PersistentRecord {
    private final Map<SFieldMeta, Object> values = new LinkedHashMap<>();

    public abstract RecordMeta<?> getMeta();

    /** The column's value: the one set (null included), else the column default. */
    public synchronized Object getObject(SFieldMeta field) {
        check(field);
        return values.containsKey(field) ? values.get(field) : field.getDefaultValue();
    }

    /** Sets a scalar column; the value must be null or of the column's type. */
    public synchronized void setObject(SFieldMeta field, Object value) {
        check(field);
        if (!(field instanceof SFieldScalar scalar)) {
            throw new IllegalArgumentException("Column '" + field + "' of " + getMeta().getTableName() + " holds no value");
        }
        if (value != null && !scalar.getValueType().isInstance(value)) {
            throw new IllegalArgumentException(String.format("Column '%s' of %s takes %s, not %s",
                    field, getMeta().getTableName(), scalar.getValueType().getSimpleName(), value.getClass().getSimpleName()));
        }
        values.put(field, value);
    }

    public synchronized boolean isSet(SFieldMeta field) {
        check(field);
        return values.containsKey(field);
    }

    public void setLong(LongField field, Long value) {
        setObject(field, value);
    }

    public Long getLong(LongField field) {
        return (Long) getObject(field);
    }

    public void setBoolean(BooleanField field, Boolean value) {
        setObject(field, value);
    }

    public Boolean getBoolean(BooleanField field) {
        return (Boolean) getObject(field);
    }

    public void setInt(IntField field, Integer value) {
        setObject(field, value);
    }

    public Integer getInt(IntField field) {
        return (Integer) getObject(field);
    }

    /** Takes any column meta (e.g. from {@link RecordMeta#getField}); it must be a string column of this record. */
    public void setString(SFieldMeta field, String value) {
        if (!(field instanceof StringField)) {
            throw new IllegalArgumentException("Not a string column: " + field);
        }
        setObject(field, value);
    }

    public String getString(StringField field) {
        return (String) getObject(field);
    }

    private void check(SFieldMeta field) {
        if (field == null || !getMeta().getFields().contains(field)) {
            throw new IllegalArgumentException("Column '" + field + "' is not a column of " + getMeta().getTableName());
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getMeta().getTableName()).append('{');
        String sep = "";
        for (SFieldMeta f : getMeta().getFields()) {
            if (f instanceof SFieldScalar) {
                sb.append(sep).append(f.getFieldName()).append('=').append(getObject(f));
                sep = ", ";
            }
        }
        return sb.append('}').toString();
    }
}
