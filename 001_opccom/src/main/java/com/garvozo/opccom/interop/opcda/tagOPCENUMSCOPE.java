/*
 * Wraps the enumeration scope passed to IOPCServer.createGroupEnumerator. It has six values that
 * choose private, public or all groups, each either as connections (1-3) or as plain entries
 * (4-6).
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCENUMSCOPE extends ComEnumeration {
    public static final int OPC_ENUM_PRIVATE_CONNECTIONS = 1;
    public static final int OPC_ENUM_PUBLIC_CONNECTIONS = 2;
    public static final int OPC_ENUM_ALL_CONNECTIONS = 3;
    public static final int OPC_ENUM_PRIVATE = 4;
    public static final int OPC_ENUM_PUBLIC = 5;
    public static final int OPC_ENUM_ALL = 6;

    //
    // constructors
    //
    public tagOPCENUMSCOPE() {
    }

    public tagOPCENUMSCOPE(long val) {
        super(val);
    }

    public tagOPCENUMSCOPE(IntegerParameter t) {
        super(t);
    }

    //
    // cloning
    //
    public Object clone() {
        // Copies the current value through the IntegerParameter constructor.
        return new tagOPCENUMSCOPE(this);
    }
}
