/*
 * Wraps the browse-direction enumeration (up, down, to) as a COM integer parameter. The constants
 * are the values to pass to the long constructor.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCBROWSEDIRECTION extends ComEnumeration {
    public static final int OPC_BROWSE_UP = 1;
    public static final int OPC_BROWSE_DOWN = 2;
    public static final int OPC_BROWSE_TO = 3;

    //
    // constructors
    //
    public tagOPCBROWSEDIRECTION() {
    }

    public tagOPCBROWSEDIRECTION(long val) {
        super(val);
    }

    public tagOPCBROWSEDIRECTION(IntegerParameter t) {
        super(t);
    }

    //
    // cloning
    //
    public Object clone() {
        // Copies the current value through the IntegerParameter constructor.
        return new tagOPCBROWSEDIRECTION(this);
    }
}
