// Stand-in for the COM bridge's UInt32: a unsigned 32-bit integer (DWORD).
package com.jniwrapper;

public class UInt32 extends IntegerParameter {
    public UInt32() {
        super(32, false);
    }

    public UInt32(long value) {
        super(32, false, value);
    }
}
