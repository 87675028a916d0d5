// Stand-in for the COM bridge's Variant: a VARIANT as its type code plus the Parameter holding its value.
package com.jniwrapper.win32.automation.types;

import com.jniwrapper.AbstractFloat;
import com.jniwrapper.AutoDeleteParameter;
import com.jniwrapper.Bool;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.Int64;
import com.jniwrapper.Int8;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt64;
import com.jniwrapper.UInt8;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.types.CY;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The value is held per type: BOOL as Bool, I1 Int8, I2 Int16, I4 Int32, INT Int, I8 Int64, UI1
 * UInt8, UI2 UInt16, UI4 UInt32, UINT UInt, UI8 UInt64, R4 SingleFloat, R8 and DECIMAL DoubleFloat,
 * DATE OleDate, CY CY, BSTR OleStr, ERROR HResult, VT_ARRAY|x SafeArray; EMPTY and NULL hold none.
 * The typed getters read the value as the asked type, as reading a union member would.
 */
public class Variant extends Parameter implements AutoDeleteParameter {
    private final VarType vt = new VarType();
    private Parameter value;

    public Variant() {
    }

    /** A Variant holding {@code value}, its type inferred as {@link #setValue(Object)} does. */
    public Variant(Object value) {
        setValue(value);
    }

    public VarType getVt() {
        return vt;
    }

    /** The Parameter holding the value; null for VT_EMPTY and VT_NULL. */
    public Parameter getValue() {
        return value;
    }

    /**
     * Stand-in internal: sets the contents from a Java value, inferring the type: null EMPTY,
     * Boolean BOOL, Byte I1, Short I2, Integer I4, Long I8, Float R4, Double R8, BigDecimal DECIMAL,
     * String or Character BSTR, java.util.Date DATE, a Variant its copy, and a Java array of those
     * VT_ARRAY of the element type.
     *
     * @throws IllegalArgumentException for any other value
     */
    public void setValue(Object javaValue) {
        if (javaValue instanceof Variant) {
            assign((Variant) javaValue);
        } else {
            setValue(typeOf(javaValue), javaValue);
        }
    }

    /**
     * Stand-in internal: sets the contents to type {@code vt} (a VarType constant), converting
     * {@code javaValue} (a Number, Boolean, String, Date, Java array for VT_ARRAY, or a Parameter
     * taken as is), e.g. {@code v.setValue(VarType.VT_UI2, 7)}.
     *
     * @throws IllegalArgumentException if the value does not convert to that type
     */
    public void setValue(int vt, Object javaValue) {
        Parameter converted = convert(vt, javaValue);
        this.vt.setValue(vt);
        this.value = converted;
    }

    public Int16 getBoolVal() {
        return new Int16(integral() != 0 ? -1 : 0);
    }

    public Int8 getCVal() {
        return value instanceof Int8 ? (Int8) value : new Int8(integral());
    }

    public Int16 getIVal() {
        return value instanceof Int16 ? (Int16) value : new Int16(integral());
    }

    public Int32 getIntVal() {
        return value instanceof Int32 ? (Int32) value : new Int32(integral());
    }

    public Int64 getLlVal() {
        return value instanceof Int64 ? (Int64) value : new Int64(integral());
    }

    public UInt getUintVal() {
        return value instanceof UInt ? (UInt) value : new UInt(integral());
    }

    public UInt64 getUllVal() {
        return value instanceof UInt64 ? (UInt64) value : new UInt64(integral());
    }

    public SingleFloat getFltVal() {
        return value instanceof SingleFloat ? (SingleFloat) value : new SingleFloat((float) real());
    }

    public DoubleFloat getDblVal() {
        return value instanceof DoubleFloat ? (DoubleFloat) value : new DoubleFloat(real());
    }

    public OleDate getDate() {
        return value instanceof OleDate ? (OleDate) value : new OleDate(real());
    }

    public CY getCiVal() {
        return value instanceof CY ? (CY) value : new CY(integral());
    }

    /** Nothing is freed automatically in the stand-in. */
    @Override
    public void setAutoDelete(boolean autoDelete) {
    }

    /** From another Variant: a deep copy of its type and value. */
    @Override
    public void assign(Parameter other) {
        if (other instanceof Variant) {
            Variant v = (Variant) other;
            Parameter copy = v.value == null ? null : (Parameter) v.value.clone();
            vt.setValue(v.vt.getValue());
            value = copy;
        } else {
            super.assign(other);
        }
    }

    @Override
    public Object clone() {
        Variant copy = new Variant();
        copy.assign(this);
        return copy;
    }

    @Override
    public String toString() {
        return "Variant(vt=" + vt + ", " + value + ")";
    }

    private long integral() {
        if (value == null) {
            return 0;
        }
        if (value instanceof IntegerParameter) {
            return ((IntegerParameter) value).getValue();
        }
        if (value instanceof Bool) {
            return ((Bool) value).getValue() ? -1 : 0;
        }
        if (value instanceof AbstractFloat) {
            return (long) ((AbstractFloat) value).getValue();
        }
        if (value instanceof CY) {
            return ((CY) value).getInt64();
        }
        throw new IllegalStateException("Variant of type " + vt + " holds no number");
    }

    private double real() {
        return value instanceof AbstractFloat ? ((AbstractFloat) value).getValue() : integral();
    }

    private static int typeOf(Object v) {
        if (v == null) {
            return VarType.VT_EMPTY;
        }
        if (v.getClass().isArray()) {
            Class<?> c = v.getClass().getComponentType();
            if (c == Object.class) {
                int n = Array.getLength(v);
                c = null;
                for (int i = 0; i < n && c == null; i++) {
                    Object e = Array.get(v, i);
                    c = e == null ? null : e.getClass();
                }
                if (c == null) {
                    throw new IllegalArgumentException("Cannot infer the element type of an Object[] without elements");
                }
            }
            return VarType.VT_ARRAY | scalarTypeOf(c);
        }
        return scalarTypeOf(v.getClass());
    }

    private static int scalarTypeOf(Class<?> c) {
        if (c == Boolean.class || c == boolean.class) return VarType.VT_BOOL;
        if (c == Byte.class || c == byte.class) return VarType.VT_I1;
        if (c == Short.class || c == short.class) return VarType.VT_I2;
        if (c == Integer.class || c == int.class) return VarType.VT_I4;
        if (c == Long.class || c == long.class) return VarType.VT_I8;
        if (c == Float.class || c == float.class) return VarType.VT_R4;
        if (c == Double.class || c == double.class) return VarType.VT_R8;
        if (c == BigDecimal.class) return VarType.VT_DECIMAL;
        if (c == String.class || c == Character.class || c == char.class) return VarType.VT_BSTR;
        if (Date.class.isAssignableFrom(c)) return VarType.VT_DATE;
        throw new IllegalArgumentException("No VARIANT type for " + c.getName());
    }

    private static Parameter convert(int vt, Object v) {
        if (v instanceof Parameter) {
            return (Parameter) ((Parameter) v).clone();
        }
        if ((vt & VarType.VT_ARRAY) != 0) {
            if (v == null || !v.getClass().isArray()) {
                throw new IllegalArgumentException("VT_ARRAY needs a Java array, got " + v);
            }
            Parameter[] elements = new Parameter[Array.getLength(v)];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = convert(vt & ~VarType.VT_ARRAY, Array.get(v, i));
            }
            return new SafeArray(elements);
        }
        switch (vt) {
            case VarType.VT_EMPTY:
            case VarType.VT_NULL:
                if (v != null) {
                    throw new IllegalArgumentException("VT_EMPTY/VT_NULL hold no value, got " + v);
                }
                return null;
            case VarType.VT_BOOL:
                return new Bool(v instanceof Boolean ? (Boolean) v : number(vt, v).longValue() != 0);
            case VarType.VT_I1: return new Int8(number(vt, v).longValue());
            case VarType.VT_I2: return new Int16(number(vt, v).longValue());
            case VarType.VT_I4: return new Int32(number(vt, v).longValue());
            case VarType.VT_INT: return new Int(number(vt, v).longValue());
            case VarType.VT_I8: return new Int64(number(vt, v).longValue());
            case VarType.VT_UI1: return new UInt8(number(vt, v).longValue());
            case VarType.VT_UI2: return new UInt16(number(vt, v).longValue());
            case VarType.VT_UI4: return new UInt32(number(vt, v).longValue());
            case VarType.VT_UINT: return new UInt(number(vt, v).longValue());
            case VarType.VT_UI8: return new UInt64(number(vt, v).longValue());
            case VarType.VT_R4: return new SingleFloat(number(vt, v).floatValue());
            case VarType.VT_R8:
            case VarType.VT_DECIMAL:
                return new DoubleFloat(number(vt, v).doubleValue());
            case VarType.VT_DATE:
                return v instanceof Date ? new OleDate((Date) v) : new OleDate(number(vt, v).doubleValue());
            case VarType.VT_CY:
                return new CY(Math.round(number(vt, v).doubleValue() * 10000));
            case VarType.VT_BSTR:
                if (v == null) {
                    throw new IllegalArgumentException("VT_BSTR needs a value");
                }
                return new OleStr(v.toString());
            case VarType.VT_ERROR:
                return new HResult(number(vt, v).longValue());
            default:
                throw new IllegalArgumentException("Unsupported VARTYPE " + vt);
        }
    }

    private static Number number(int vt, Object v) {
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        throw new IllegalArgumentException("VARTYPE " + vt + " needs a number, got " + v);
    }
}
