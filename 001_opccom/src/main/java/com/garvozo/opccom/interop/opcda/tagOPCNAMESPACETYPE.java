/*
 * Integer enumeration for namespace type with two defined values, 1 and 2; constructors take a raw
 * value or another integer parameter, and clone copies through the latter.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCNAMESPACETYPE extends ComEnumeration {
    public static final int OPC_NS_HIERARCHIAL = 1;
    public static final int OPC_NS_FLAT = 2;

    public tagOPCNAMESPACETYPE() {
    }

    public tagOPCNAMESPACETYPE(long val) {
        super(val);
    }

    public tagOPCNAMESPACETYPE(IntegerParameter t) {
        super(t);
    }

    public Object clone() {
        return new tagOPCNAMESPACETYPE(this);
    }
}
