/*
 * Integer enumeration of six server states, numbered 1 to 6, plus a static check on raw values.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCSERVERSTATE extends ComEnumeration {
    public static final int OPC_STATUS_RUNNING = 1;
    public static final int OPC_STATUS_FAILED = 2;
    public static final int OPC_STATUS_NOCONFIG = 3;
    public static final int OPC_STATUS_SUSPENDED = 4;
    public static final int OPC_STATUS_TEST = 5;
    public static final int OPC_STATUS_COMM_FAULT = 6;

    public tagOPCSERVERSTATE() {
    }

    public tagOPCSERVERSTATE(long val) {
        super(val);
    }

    public tagOPCSERVERSTATE(IntegerParameter t) {
        super(t);
    }

    public Object clone() {
        return new tagOPCSERVERSTATE(this);
    }

    /**
     * Treats both the running and test states as running: 1 or 5 gives true, while 2, 3, 4, 6 or
     * any other number gives false.
     */
    public static boolean isRunning(int value) {
        return value == OPC_STATUS_RUNNING || value == OPC_STATUS_TEST;
    }
}
