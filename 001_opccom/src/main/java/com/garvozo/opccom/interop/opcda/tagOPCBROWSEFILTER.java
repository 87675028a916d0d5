/*
 * Wraps the browse-filter enumeration (all, branches only, items only) as a COM integer parameter.
 * Its constants are the values to pass to the long constructor.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCBROWSEFILTER extends ComEnumeration {
    public static final int OPC_BROWSE_FILTER_ALL = 1;
    public static final int OPC_BROWSE_FILTER_BRANCHES = 2;
    public static final int OPC_BROWSE_FILTER_ITEMS = 3;

    //
    // constructors
    //
    public tagOPCBROWSEFILTER() {
    }

    public tagOPCBROWSEFILTER(long val) {
        super(val);
    }

    public tagOPCBROWSEFILTER(IntegerParameter t) {
        super(t);
    }

    //
    // cloning
    //
    public Object clone() {
        // Copies the current value through the IntegerParameter constructor.
        return new tagOPCBROWSEFILTER(this);
    }
}
