/*
 * Wraps the browse-type enumeration (branch, leaf, flat) as a COM integer parameter. Its constants
 * are the values accepted by the long constructor.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCBROWSETYPE extends ComEnumeration {
    public static final int OPC_BRANCH = 1;
    public static final int OPC_LEAF = 2;
    public static final int OPC_FLAT = 3;

    //
    // constructors
    //
    public tagOPCBROWSETYPE() {
    }

    public tagOPCBROWSETYPE(long val) {
        super(val);
    }

    public tagOPCBROWSETYPE(IntegerParameter t) {
        super(t);
    }

    //
    // cloning
    //
    public Object clone() {
        // Copies the current value through the IntegerParameter constructor.
        return new tagOPCBROWSETYPE(this);
    }
}
