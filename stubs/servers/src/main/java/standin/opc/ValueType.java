// Stands in for an OPC server's data types: canonical VARTYPEs, VARIANT coercion and FILETIME stamps.
package standin.opc;

import com.jniwrapper.AbstractFloat;
import com.jniwrapper.Bool;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.StringParameter;
import com.jniwrapper.win32.automation.types.VarType;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.types.CY;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;

/**
 * The item types of the data files. Values are held as Boolean, Byte, Short, Integer, Long, Float,
 * Double, String or Date. Coercion follows VariantChangeType loosely: numbers round to integers
 * (out of range gives OPC_E_RANGE), booleans become 1/0, text parses (ISO-8601 for DateTime,
 * true/false/1/0 for Boolean); anything else gives OPC_E_BADTYPE.
 */
enum ValueType {
    BOOLEAN("Boolean", VarType.VT_BOOL),
    INT1("Int1", VarType.VT_I1),
    INT2("Int2", VarType.VT_I2),
    INT4("Int4", VarType.VT_I4),
    INT8("Int8", VarType.VT_I8),
    FLOAT4("Float4", VarType.VT_R4),
    FLOAT8("Float8", VarType.VT_R8),
    STRING("String", VarType.VT_BSTR),
    DATETIME("DateTime", VarType.VT_DATE);

    private static final long FILETIME_EPOCH = 116444736000000000L;

    final String label;
    final int vt;

    ValueType(String label, int vt) {
        this.label = label;
        this.vt = vt;
    }

    /** A failed coercion, carrying the HRESULT to report. */
    static final class CoerceException extends Exception {
        private static final long serialVersionUID = 1L;
        final int hr;

        CoerceException(int hr, String message) {
            super(message);
            this.hr = hr;
        }
    }

    static ValueType byLabel(String label) {
        for (ValueType t : values()) {
            if (t.label.equalsIgnoreCase(label)) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unknown item type '" + label + "'");
    }

    /** The type whose canonical VARTYPE is {@code vt}, or null. */
    static ValueType byVt(int vt) {
        for (ValueType t : values()) {
            if (t.vt == vt) {
                return t;
            }
        }
        return null;
    }

    boolean isNumeric() {
        return this != STRING && this != DATETIME;
    }

    /** A VARIANT of this type holding {@code value} (already of this type); null gives VT_EMPTY. */
    Variant toVariant(Object value) {
        Variant v = new Variant();
        if (value == null) {
            v.setValue(VarType.VT_EMPTY, null);
        } else {
            v.setValue(vt, value);
        }
        return v;
    }

    /** Parses the text form used by the data files and ServerControl. */
    Object parse(String text) throws CoerceException {
        return coerce(text);
    }

    /** {@code value} converted to this type. */
    Object coerce(Object value) throws CoerceException {
        if (value == null) {
            // VariantChangeType turns VT_EMPTY into 0, false or an empty string; here it fails for
            // every type.
            throw new CoerceException(Hr.OPC_E_BADTYPE, "No value (VT_EMPTY) for a " + label + " item");
        }
        switch (this) {
            case BOOLEAN:
                if (value instanceof Boolean) {
                    return value;
                }
                if (value instanceof Number) {
                    return ((Number) value).doubleValue() != 0;
                }
                if (value instanceof String) {
                    String s = ((String) value).trim().toLowerCase(Locale.ROOT);
                    if (s.equals("true") || s.equals("1")) {
                        return Boolean.TRUE;
                    }
                    if (s.equals("false") || s.equals("0")) {
                        return Boolean.FALSE;
                    }
                }
                throw badType(value);
            case INT1:
                return (byte) integral(value, Byte.MIN_VALUE, Byte.MAX_VALUE);
            case INT2:
                return (short) integral(value, Short.MIN_VALUE, Short.MAX_VALUE);
            case INT4:
                return (int) integral(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
            case INT8:
                return integral(value, Long.MIN_VALUE, Long.MAX_VALUE);
            case FLOAT4: {
                double d = real(value);
                if (!Double.isNaN(d) && !Double.isInfinite(d) && Math.abs(d) > Float.MAX_VALUE) {
                    throw new CoerceException(Hr.OPC_E_RANGE, d + " is out of range for Float4");
                }
                return (float) d;
            }
            case FLOAT8:
                return real(value);
            case STRING:
                if (value instanceof Date) {
                    // VariantChangeType formats a date as text by the locale; this gives an
                    // ISO-8601 instant such as 2024-01-01T00:00:00Z instead.
                    return ((Date) value).toInstant().toString();
                }
                return value.toString();
            case DATETIME:
                if (value instanceof Date) {
                    return value;
                }
                if (value instanceof String) {
                    try {
                        // Only ISO-8601 instants parse here; VariantChangeType reads date text in
                        // the forms of the locale.
                        return Date.from(Instant.parse(((String) value).trim()));
                    } catch (DateTimeParseException e) {
                        throw badType(value);
                    }
                }
                // Numbers give OPC_E_BADTYPE here, whereas VariantChangeType takes a number as an
                // OLE Automation date, counted in days since 1899-12-30.
                throw badType(value);
            default:
                throw badType(value);
        }
    }

    /** The value as a number for aggregates: numbers, and booleans as 1/0; null for others. */
    static Double numeric(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1.0 : 0.0;
        }
        return null;
    }

    private CoerceException badType(Object value) {
        return new CoerceException(Hr.OPC_E_BADTYPE,
                                   "Cannot convert " + value.getClass().getSimpleName() + " '" + value + "' to " + label);
    }

    private long integral(Object value, long min, long max) throws CoerceException {
        if (value instanceof Boolean) {
            // A true Boolean becomes 1 here; VariantChangeType turns VARIANT_TRUE into -1 for
            // integer types.
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
            return inRange(((Number) value).longValue(), min, max);
        }
        if (value instanceof Number) {
            return fromReal(((Number) value).doubleValue(), min, max);
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            try {
                return inRange(Long.parseLong(s), min, max);
            } catch (NumberFormatException e) {
                try {
                    return fromReal(Double.parseDouble(s), min, max);
                } catch (NumberFormatException e2) {
                    throw badType(value);
                }
            }
        }
        throw badType(value);
    }

    private long fromReal(double d, long min, long max) throws CoerceException {
        double r = Math.rint(d);
        // VariantChangeType itself reports DISP_E_OVERFLOW for a value that does not fit.
        if (Double.isNaN(r) || r < min || r > max) {
            throw new CoerceException(Hr.OPC_E_RANGE, d + " is out of range for " + label);
        }
        return (long) r;
    }

    private long inRange(long v, long min, long max) throws CoerceException {
        if (v < min || v > max) {
            throw new CoerceException(Hr.OPC_E_RANGE, v + " is out of range for " + label);
        }
        return v;
    }

    private double real(Object value) throws CoerceException {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            // True becomes 1.0 here, where VariantChangeType gives -1.0.
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                throw badType(value);
            }
        }
        throw badType(value);
    }

    /**
     * The Java value a VARIANT holds: null for VT_EMPTY/VT_NULL, Boolean, Long for integer types,
     * Double for R4/R8/DECIMAL/CY, String, Date.
     */
    static Object fromVariant(Variant v) throws CoerceException {
        if (v == null) {
            return null;
        }
        int vt = (int) v.getVt().getValue();
        Parameter p = v.getValue();
        switch (vt) {
            case VarType.VT_EMPTY:
            case VarType.VT_NULL:
                return null;
            case VarType.VT_BOOL:
                return v.getBoolVal().getValue() != 0;
            case VarType.VT_I1:
            case VarType.VT_I2:
            case VarType.VT_I4:
            case VarType.VT_INT:
            case VarType.VT_I8:
            case VarType.VT_UI1:
            case VarType.VT_UI2:
            case VarType.VT_UI4:
            case VarType.VT_UINT:
            case VarType.VT_UI8:
                if (p instanceof IntegerParameter) {
                    return ((IntegerParameter) p).getValue();
                }
                if (p instanceof Bool) {
                    return ((Bool) p).getValue() ? 1L : 0L;
                }
                break;
            case VarType.VT_R4:
            case VarType.VT_R8:
            case VarType.VT_DECIMAL:
                if (p instanceof AbstractFloat) {
                    return ((AbstractFloat) p).getValue();
                }
                break;
            case VarType.VT_CY:
                if (p instanceof CY) {
                    return ((CY) p).getInt64() / 10000.0;
                }
                break;
            case VarType.VT_DATE:
                return v.getDate().toDate();
            case VarType.VT_BSTR:
                if (p instanceof StringParameter) {
                    return ((StringParameter) p).getValue();
                }
                break;
            default:
                break;
        }
        throw new CoerceException(Hr.OPC_E_BADTYPE, "Unsupported VARIANT type " + vt);
    }

    // ---- FILETIME: 100 ns ticks since 1601-01-01 UTC ----

    static long ticksOf(long javaMillis) {
        return javaMillis * 10000L + FILETIME_EPOCH;
    }

    static long millisOf(long ticks) {
        return Math.floorDiv(ticks - FILETIME_EPOCH, 10000L);
    }

    /** Rebuilds a FILETIME from its halves; the low half may arrive unmasked. */
    static long ticksOf(long high, long low) {
        return (high << 32) | (low & 0xFFFFFFFFL);
    }

    static void fill(com.garvozo.opccom.interop.opcda._FILETIME ft, long ticks) {
        ft.setDwLowDateTime(ticks & 0xFFFFFFFFL);
        ft.setDwHighDateTime(ticks >>> 32);
    }

    static void fill(com.garvozo.opccom.interop.opchda._FILETIME ft, long ticks) {
        ft.setDwLowDateTime(ticks & 0xFFFFFFFFL);
        ft.setDwHighDateTime(ticks >>> 32);
    }

    static com.garvozo.opccom.interop.opcda._FILETIME daFiletime(long ticks) {
        com.garvozo.opccom.interop.opcda._FILETIME ft = new com.garvozo.opccom.interop.opcda._FILETIME();
        fill(ft, ticks);
        return ft;
    }

    static com.garvozo.opccom.interop.opchda._FILETIME hdaFiletime(long ticks) {
        com.garvozo.opccom.interop.opchda._FILETIME ft = new com.garvozo.opccom.interop.opchda._FILETIME();
        fill(ft, ticks);
        return ft;
    }

    static long ticksOf(com.garvozo.opccom.interop.opchda._FILETIME ft) {
        return ticksOf(ft.getDwHighDateTime(), ft.getDwLowDateTime());
    }
}
