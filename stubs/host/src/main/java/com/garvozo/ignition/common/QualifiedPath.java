// Stand-in for the host SDK's QualifiedPath (immutable list of id:value components).
package com.garvozo.ignition.common;

import com.garvozo.ignition.common.gson.JsonDeserializationContext;
import com.garvozo.ignition.common.gson.JsonDeserializer;
import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonPrimitive;
import com.garvozo.ignition.common.gson.JsonSerializationContext;
import com.garvozo.ignition.common.gson.JsonSerializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Text form: every component but the last as {@code [id:value]}, the last as {@code id:value}, e.g.
 * {@code [histprov:Hist1]tag:Area1/Tank}. Inside brackets '\' and ']' are escaped with '\'.
 */
public class QualifiedPath implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String[] ids;
    private final String[] values;

    public QualifiedPath() {
        this(new String[0], new String[0]);
    }

    private QualifiedPath(String[] ids, String[] values) {
        this.ids = ids;
        this.values = values;
    }

    public QualifiedPath extend(String id, String value) {
        String[] i = Arrays.copyOf(ids, ids.length + 1), v = Arrays.copyOf(values, values.length + 1);
        i[ids.length] = id;
        v[values.length] = value;
        return new QualifiedPath(i, v);
    }

    /** Drops the last component. */
    public QualifiedPath strip() {
        int n = Math.max(0, ids.length - 1);
        return new QualifiedPath(Arrays.copyOf(ids, n), Arrays.copyOf(values, n));
    }

    /** The value of the first component with this id, or null. */
    public String getPathComponent(String id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(id)) {
                return values[i];
            }
        }
        return null;
    }

    public String getFirstPathComponentId() {
        return ids.length == 0 ? null : ids[0];
    }

    public String getFirstPathComponent() {
        return values.length == 0 ? null : values[0];
    }

    public String getLastPathComponentId() {
        return ids.length == 0 ? null : ids[ids.length - 1];
    }

    public static QualifiedPath parse(String text) {
        QualifiedPath p = new QualifiedPath();
        int i = 0;
        while (i < text.length() && text.charAt(i) == '[') {
            StringBuilder sb = new StringBuilder();
            for (i++; i < text.length() && text.charAt(i) != ']'; i++) {
                sb.append(text.charAt(i) == '\\' && i + 1 < text.length() ? text.charAt(++i) : text.charAt(i));
            }
            p = p.extendParsed(sb.toString());
            i++;
        }
        return i < text.length() ? p.extendParsed(text.substring(i)) : p;
    }

    private QualifiedPath extendParsed(String component) {
        int colon = component.indexOf(':');
        if (colon < 0) {
            throw new IllegalArgumentException("Path component without 'id:': " + component);
        }
        return extend(component.substring(0, colon), component.substring(colon + 1));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i == ids.length - 1) {
                sb.append(ids[i]).append(':').append(values[i]);
            } else {
                sb.append('[').append(ids[i]).append(':')
                        .append(values[i].replace("\\", "\\\\").replace("]", "\\]")).append(']');
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QualifiedPath p && Arrays.equals(p.ids, ids) && Arrays.equals(p.values, values);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(ids) + Arrays.hashCode(values);
    }

    /** Gson adapter writing the path as its text form. */
    public static class QualifiedPathSimpleTypeAdapter implements JsonSerializer<QualifiedPath>, JsonDeserializer<QualifiedPath> {
        @Override
        public JsonElement serialize(QualifiedPath src, Type type, JsonSerializationContext ctx) {
            return new JsonPrimitive(src.toString());
        }

        @Override
        public QualifiedPath deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
            return parse(json.getAsString());
        }
    }
}
