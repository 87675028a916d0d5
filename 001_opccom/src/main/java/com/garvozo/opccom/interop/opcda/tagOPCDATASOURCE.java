/*
 * Wraps the data-source enumeration taken by IOPCSyncIO.read, which picks reads from the server
 * cache (1) or from the device (2).
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCDATASOURCE extends ComEnumeration {
    public static final int OPC_DS_CACHE = 1;
    public static final int OPC_DS_DEVICE = 2;

    //
    // constructors
    //
    public tagOPCDATASOURCE() {
    }

    public tagOPCDATASOURCE(long val) {
        super(val);
    }

    public tagOPCDATASOURCE(IntegerParameter t) {
        super(t);
    }

    //
    // cloning
    //
    public Object clone() {
        // Copies the current value through the IntegerParameter constructor.
        return new tagOPCDATASOURCE(this);
    }
}
