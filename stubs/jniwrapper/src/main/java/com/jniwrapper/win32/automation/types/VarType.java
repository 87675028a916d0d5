// Stand-in for the COM bridge's VarType: a VARIANT's type code (VARTYPE, 16-bit unsigned).
package com.jniwrapper.win32.automation.types;

import com.jniwrapper.IntegerParameter;

/**
 * Defines only some VARTYPE codes; the library's class also has others such as VT_DISPATCH,
 * VT_UNKNOWN, VT_VARIANT and VT_BYREF.
 */
public class VarType extends IntegerParameter {
    public static final int VT_EMPTY = 0;
    public static final int VT_NULL = 1;
    public static final int VT_I2 = 2;
    public static final int VT_I4 = 3;
    public static final int VT_R4 = 4;
    public static final int VT_R8 = 5;
    public static final int VT_CY = 6;
    public static final int VT_DATE = 7;
    public static final int VT_BSTR = 8;
    public static final int VT_ERROR = 10;
    public static final int VT_BOOL = 11;
    public static final int VT_DECIMAL = 14;
    public static final int VT_I1 = 16;
    public static final int VT_UI1 = 17;
    public static final int VT_UI2 = 18;
    public static final int VT_UI4 = 19;
    public static final int VT_I8 = 20;
    public static final int VT_UI8 = 21;
    public static final int VT_INT = 22;
    public static final int VT_UINT = 23;
    /** Flag: a SafeArray of the type in the low bits. */
    public static final int VT_ARRAY = 0x2000;

    public VarType() {
        super(16, false);
    }

    public VarType(long value) {
        super(16, false, value);
    }
}
