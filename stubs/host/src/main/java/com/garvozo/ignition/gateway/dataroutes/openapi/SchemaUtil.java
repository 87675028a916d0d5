// Stand-in for the host SDK's SchemaUtil: derives an object schema from a record or class.
package com.garvozo.ignition.gateway.dataroutes.openapi;

import com.garvozo.ignition.common.BundleUtil;
import com.garvozo.ignition.common.jsonschema.JsonType;
import com.garvozo.ignition.gateway.dataroutes.openapi.annotations.Description;
import com.garvozo.ignition.gateway.dataroutes.openapi.annotations.DescriptionKey;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SchemaUtil {
    private SchemaUtil() {
    }

    /** One property per record component (or per non-static field of a plain class), in declaration order. */
    public static Schema fromType(Class<?> type) {
        List<Schema.Property> props = new ArrayList<>();
        if (type.isRecord()) {
            for (RecordComponent c : type.getRecordComponents()) {
                props.add(new Schema.Property(c.getName(), jsonType(c.getType()), description(c)));
            }
        } else {
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    props.add(new Schema.Property(f.getName(), jsonType(f.getType()), description(f)));
                }
            }
        }
        return new Schema(type.getSimpleName(), props);
    }

    private static String description(AnnotatedElement e) {
        Description d = e.getAnnotation(Description.class);
        if (d != null) {
            return d.value();
        }
        DescriptionKey k = e.getAnnotation(DescriptionKey.class);
        if (k != null) {
            String text = BundleUtil.get().getString(k.value());
            return text == null ? k.value() : text;
        }
        return null;
    }

    private static JsonType jsonType(Class<?> c) {
        if (c == boolean.class || c == Boolean.class) {
            return JsonType.BOOLEAN;
        }
        if (c == String.class || c == char.class || c == Character.class || c.isEnum()) {
            return JsonType.STRING;
        }
        if (c == int.class || c == long.class || c == short.class || c == byte.class
                || c == Integer.class || c == Long.class || c == Short.class || c == Byte.class) {
            return JsonType.INTEGER;
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            return JsonType.NUMBER;
        }
        if (c.isArray() || Collection.class.isAssignableFrom(c)) {
            return JsonType.ARRAY;
        }
        return JsonType.OBJECT;
    }
}
