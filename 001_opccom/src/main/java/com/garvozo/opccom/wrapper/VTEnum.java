package com.garvozo.opccom.wrapper;

import java.util.Date;

/**
 * Represents a COM VARIANT type code (VARTYPE).
 */
public enum VTEnum {
    /**
     * Each constant carries its VARTYPE code, which is not its ordinal: the codes have gaps. The
     * Java type is the class of the DataType that ComUtil.getDataTypeForVT gives for the code, so
     * unsigned types are widened (UI1 to Short, UI2 to Integer, UI4 and UINT to Long).
     */
    VT_EMPTY(0, null),
    VT_I2(2, Short.class),
    VT_I4(3, Integer.class),
    VT_R4(4, Float.class),
    VT_R8(5, Double.class),
    VT_CY(6, Long.class),
    VT_DATE(7, Date.class),
    VT_BSTR(8, String.class),
    VT_BOOL(11, Boolean.class),
    VT_DECIMAL(14, Double.class),
    VT_I1(16, Byte.class),
    VT_UI1(17, Short.class),
    VT_UI2(18, Integer.class),
    VT_UI4(19, Long.class),
    VT_I8(20, Long.class),
    VT_UI8(21, Long.class), // no unsigned 8 byte type
    VT_INT(22, Integer.class),
    VT_UINT(23, Long.class);

    int intValue;
    Class<?> javaType;

    private VTEnum(int value, Class<?> javaType) {
        this.intValue = value;
        this.javaType = javaType;
    }

    public int getIntValue() {
        return this.intValue;
    }

    /**
     * The Java class values of this type are read as. VT_EMPTY has none and gives null.
     */
    public Class<?> getJavaType() {
        return this.javaType;
    }

    /**
     * Gets the VTEnum value represented by this VARTYPE code
     * @param value the VARTYPE code
     * @return the type, null if the code is not one of the types above (array and by-reference
     *         codes included)
     */
    public static VTEnum getTypeForValue(int value) {
        for (VTEnum type : values()) {
            if (type.intValue == value) {
                return type;
            }
        }
        return null;
    }
}
