/*
 * Wraps the engineering-unit type stored in tagOPCITEMATTRIBUTES; unlike the other enumerations
 * here, zero (OPC_NOENUM) is a defined value.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCEUTYPE extends ComEnumeration {
    public static final int OPC_NOENUM = 0;
    public static final int OPC_ANALOG = 1;
    public static final int OPC_ENUMERATED = 2;

    //
    // constructors
    //
    public tagOPCEUTYPE() {
    }

    public tagOPCEUTYPE(long val) {
        super(val);
    }

    public tagOPCEUTYPE(IntegerParameter t) {
        super(t);
    }

    //
    // cloning
    //
    public Object clone() {
        // Copies the current value through the IntegerParameter constructor.
        return new tagOPCEUTYPE(this);
    }
}
