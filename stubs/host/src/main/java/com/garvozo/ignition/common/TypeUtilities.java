// Stand-in for the host SDK's TypeUtilities (value conversions).
package com.garvozo.ignition.common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Instant;
import java.util.Date;

public final class TypeUtilities {
    private TypeUtilities() {}

    /** Date (incl. Timestamp) as is, Number as epoch ms, String as epoch ms or ISO-8601 instant; null gives null. */
    public static Date toDate(Object value) {
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number n) {
            return new Date(n.longValue());
        }
        if (value instanceof Instant i) {
            return Date.from(i);
        }
        if (value instanceof String s) {
            try {
                return new Date(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                return Date.from(Instant.parse(s.trim()));
            }
        }
        if (value instanceof Coercable c) {
            return (Date) c.coerceTo(Date.class);
        }
        throw new ClassCastException("Cannot convert " + value.getClass().getName() + " to Date");
    }

    public static Integer toInteger(Object value) {
        return (Integer) coerce(value, Integer.class);
    }

    public static Long toLong(Object value) {
        return (Long) coerce(value, Long.class);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Converts value to the target class (primitive targets give their wrapper); null stays null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object coerce(Object value, Class<?> target) {
        if (value == null || target == null) {
            return value;
        }
        Class<?> t = wrap(target);
        if (t.isInstance(value)) {
            return value;
        }
        if (value instanceof Coercable c) {
            return c.coerceTo(t);
        }
        if (t == String.class) {
            return value instanceof Date d ? Instant.ofEpochMilli(d.getTime()).toString() : value.toString();
        }
        if (t == Date.class) {
            return toDate(value);
        }
        if (t == Boolean.class) {
            if (value instanceof Number n) {
                return n.doubleValue() != 0;
            }
            if (value instanceof String s) {
                return "true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim());
            }
        }
        if (t.isEnum() && value instanceof String s) {
            return Enum.valueOf((Class<Enum>) t, s);
        }
        if (t == QualifiedPath.class && value instanceof String s) {
            return QualifiedPath.parse(s);
        }
        if (Number.class.isAssignableFrom(t)) {
            Number n = value instanceof Number num ? num
                    : value instanceof Boolean b ? (b ? 1 : 0)
                    : value instanceof Date d ? d.getTime()
                    : value instanceof String s ? new BigDecimal(s.trim()) : null;
            if (n != null) {
                if (t == Integer.class) return n.intValue();
                if (t == Long.class) return n.longValue();
                if (t == Double.class) return n.doubleValue();
                if (t == Float.class) return n.floatValue();
                if (t == Short.class) return n.shortValue();
                if (t == Byte.class) return n.byteValue();
                if (t == BigDecimal.class) return new BigDecimal(n.toString());
                if (t == BigInteger.class) return BigInteger.valueOf(n.longValue());
            }
        }
        throw new ClassCastException("Cannot convert " + value.getClass().getName() + " to " + t.getName());
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == boolean.class) return Boolean.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
