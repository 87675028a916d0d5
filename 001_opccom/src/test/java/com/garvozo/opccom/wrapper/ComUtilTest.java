/*
 * Round-trips values through ComUtil in four ways. Variants built with a VARTYPE and a stored
 * value must read back as the expected Java value. Java values must choose the expected VARTYPE
 * and read back. Each DataType must map to a VTEnum and back. Each VARTYPE code must give its
 * constant, its DataType and the matching Java class. The VTEnum handed to getValueForVariant is
 * looked up from the variant's own code.
 */
package com.garvozo.opccom.wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garvozo.ignition.common.sqltags.model.types.DataType;
import com.jniwrapper.win32.automation.types.VarType;
import com.jniwrapper.win32.automation.types.Variant;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.params.provider.MethodSource;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Stream;

/**
 * Variant values as servers send them (typed by their VARTYPE), and the DataType/VARTYPE mapping.
 */
class ComUtilTest {
    /**
     * Shared by the VT_DATE rows of both value tables, so dates are checked coming from a variant
     * and coming from a Java Date.
     */
    private static final Date DATE = new Date(1704090600000L); // 2024-01-01T06:30:00Z

    /**
     * Rows are VARTYPE, stored value and expected value, and they show widening. VT_I4 -70000
     * comes back as -70000L, and VT_R4 1.5f as the Double 1.5. VT_CY stored as 1.5 comes back as
     * 15000L, the currency's integer scaled by 10,000.
     */
    static Stream<Arguments> variants() {
        return Stream.of(
            Arguments.of(VarType.VT_BOOL, true, true),
            Arguments.of(VarType.VT_BOOL, false, false),
            Arguments.of(VarType.VT_I1, -5, -5),
            Arguments.of(VarType.VT_I2, -300, -300),
            Arguments.of(VarType.VT_I4, -70000, -70000L),
            Arguments.of(VarType.VT_INT, 7, 7L),
            Arguments.of(VarType.VT_I8, 9000000000L, 9000000000L),
            Arguments.of(VarType.VT_UI1, 200, 200L),
            Arguments.of(VarType.VT_UI2, 65535, 65535L),
            Arguments.of(VarType.VT_UI4, 4294967295L, 4294967295L),
            Arguments.of(VarType.VT_UINT, 4000000000L, 4000000000L),
            Arguments.of(VarType.VT_UI8, 5L, 5L),
            Arguments.of(VarType.VT_R4, 1.5f, 1.5),
            Arguments.of(VarType.VT_R8, 2.25, 2.25),
            Arguments.of(VarType.VT_DATE, DATE, DATE),
            Arguments.of(VarType.VT_CY, 1.5, 15000L),
            Arguments.of(VarType.VT_DECIMAL, new BigDecimal("12.5"), 12.5),
            Arguments.of(VarType.VT_BSTR, "text", "text"),
            Arguments.of(VarType.VT_EMPTY, null, null),
            // an array code is no VTEnum constant: the SafeArray is unwrapped element by element
            Arguments.of(VarType.VT_ARRAY | VarType.VT_R8, new double[] {1, 2.5}, Arrays.asList(1.0, 2.5)));
    }

    @ParameterizedTest
    @MethodSource("variants")
    void variantOfEachTypeGivesItsJavaValue(int vt, Object stored, Object expected) {
        Variant v = new Variant();
        v.setValue(vt, stored);
        // The code is read from the variant rather than taken from the row, so the test covers
        // what setValue stored. For the array row, getTypeForValue gives null.
        Object value = ComUtil.getValueForVariant(v, VTEnum.getTypeForValue((int) v.getVt().getValue()));
        // An Object[] result is turned into a List so assertEquals compares elements; arrays would
        // compare by identity.
        assertEquals(expected, value instanceof Object[] a ? Arrays.asList(a) : value);
    }

    /**
     * Rows are Java value, expected VARTYPE and value read back. The byte -5 becomes VT_I4 and
     * reads back as -5L.
     */
    static Stream<Arguments> javaValues() {
        return Stream.of(
            Arguments.of((byte) -5, VarType.VT_I4, -5L),
            Arguments.of((short) 3, VarType.VT_I2, 3),
            Arguments.of(42, VarType.VT_I4, 42L),
            Arguments.of(9L, VarType.VT_I8, 9L),
            Arguments.of(true, VarType.VT_BOOL, true),
            Arguments.of(1.5f, VarType.VT_R4, 1.5),
            Arguments.of(2.5, VarType.VT_R8, 2.5),
            Arguments.of("abc", VarType.VT_BSTR, "abc"),
            Arguments.of(DATE, VarType.VT_DATE, DATE));
    }

    @ParameterizedTest
    @MethodSource("javaValues")
    void javaValueMakesAVariantThatReadsBack(Object value, int vt, Object readBack) {
        Variant v = ComUtil.getVariantForValue(value);
        assertEquals(vt, v.getVt().getValue());
        assertEquals(readBack, ComUtil.getValueForVariant(v, VTEnum.getTypeForValue(vt)));
        // A null value gives no variant at all. This does not depend on the row but is checked for
        // each one.
        assertNull(ComUtil.getVariantForValue(null));
    }

    @ParameterizedTest
    @EnumSource(DataType.class)
    void dataTypeMapsToAVarTypeAndBack(DataType type) {
        // getVTForDataType must choose, for each DataType, a code whose getDataTypeForVT gives
        // that same DataType back.
        assertEquals(type, ComUtil.getDataTypeForVT(ComUtil.getVTForDataType(type).getIntValue()));
        // A null DataType maps to VT_EMPTY, not to null.
        assertEquals(VTEnum.VT_EMPTY, ComUtil.getVTForDataType(null));
    }

    /** Each code's constant, and the DataType it gives: unsigned types widen, CY is its raw Int8, EMPTY falls back to String. */
    @ParameterizedTest
    @CsvSource({"0,VT_EMPTY,String", "2,VT_I2,Int2", "3,VT_I4,Int4", "4,VT_R4,Float4", "5,VT_R8,Float8", "6,VT_CY,Int8",
                "7,VT_DATE,DateTime", "8,VT_BSTR,String", "11,VT_BOOL,Boolean", "14,VT_DECIMAL,Float8", "16,VT_I1,Int1",
                "17,VT_UI1,Int2", "18,VT_UI2,Int4", "19,VT_UI4,Int8", "20,VT_I8,Int8", "21,VT_UI8,Int8", "22,VT_INT,Int4",
                "23,VT_UINT,Int8"})
    void varTypeCodeGivesItsConstantAndDataType(int code, VTEnum vt, DataType type) {
        // Checks the lookup both ways and the DataType. For example, 17 gives VT_UI1, whose
        // DataType Int2 is wider, since unsigned bytes run 0 to 255.
        assertEquals(vt, VTEnum.getTypeForValue(code));
        assertEquals(code, vt.getIntValue());
        assertEquals(type, ComUtil.getDataTypeForVT(code));
        // the browse data type is the Java class of that DataType
        assertEquals(vt == VTEnum.VT_EMPTY ? null : type.getJavaType(), vt.getJavaType());
    }
}
