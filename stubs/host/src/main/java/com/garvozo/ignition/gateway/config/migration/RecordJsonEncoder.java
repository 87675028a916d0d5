// Stand-in for the host SDK's record-to-JSON encoder used by migrations: writes a record's columns as JSON properties.
package com.garvozo.ignition.gateway.config.migration;

import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonPrimitive;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.ReferenceField;

import simpleorm.dataset.SFieldMeta;
import simpleorm.dataset.SFieldScalar;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Each plain column is written under its custom name ("a.b.c" nests objects) or, by default, under its name
 * with the first letter lowered (ProgId → progId). A field encoder replaces the column's default writing.
 * Primary-key columns, reference columns and their key columns are left out, as are columns holding null.
 */
public class RecordJsonEncoder {
    private final Map<SFieldMeta, String> customNames = new LinkedHashMap<>();
    private final Map<SFieldMeta, BiConsumer<PersistentRecord, JsonObject>> fieldEncoders = new LinkedHashMap<>();

    public RecordJsonEncoder withCustomFieldName(SFieldMeta field, String jsonPath) {
        customNames.put(field, jsonPath);
        return this;
    }

    public RecordJsonEncoder withFieldEncoder(SFieldMeta field, BiConsumer<PersistentRecord, JsonObject> encoder) {
        fieldEncoders.put(field, encoder);
        return this;
    }

    /** Writes the record's columns into a new object; extraKeyColumns are left out as well. */
    public JsonObject encode(PersistentRecord record, Collection<? extends SFieldMeta> extraKeyColumns) {
        Set<SFieldMeta> skip = new HashSet<>(extraKeyColumns);
        for (SFieldMeta f : record.getMeta().getFields()) {
            if (f instanceof ReferenceField<?> r) {
                skip.addAll(r.getKeyFields());
            }
        }
        JsonObject json = new JsonObject();
        for (SFieldMeta f : record.getMeta().getFields()) {
            BiConsumer<PersistentRecord, JsonObject> encoder = fieldEncoders.get(f);
            if (encoder != null) {
                encoder.accept(record, json);
            } else if (f instanceof SFieldScalar && !f.isPrimary() && !skip.contains(f)) {
                Object value = record.getObject(f);
                if (value != null) {
                    String path = customNames.getOrDefault(f, defaultName(f.getFieldName()));
                    put(json, path, toJson(value));
                }
            }
        }
        return json;
    }

    /** ProgId → progId, UseDA2 → useDA2. */
    public static String defaultName(String columnName) {
        return columnName.isEmpty() ? columnName : Character.toLowerCase(columnName.charAt(0)) + columnName.substring(1);
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof Boolean b) {
            return new JsonPrimitive(b);
        }
        if (value instanceof Number n) {
            return new JsonPrimitive(n);
        }
        return new JsonPrimitive(value.toString());
    }

    private static void put(JsonObject root, String path, JsonElement value) {
        String[] parts = path.split("\\.");
        JsonObject o = root;
        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement child = o.get(parts[i]);
            if (child == null || !child.isJsonObject()) {
                if (child != null) {
                    throw new IllegalStateException("JSON path '" + path + "' runs through the value at '" + parts[i] + "'");
                }
                child = new JsonObject();
                o.add(parts[i], child);
            }
            o = child.getAsJsonObject();
        }
        o.add(parts[parts.length - 1], value);
    }
}
