// Stand-in for the COM bridge's UInt8: a unsigned 8-bit integer (BYTE).
package com.jniwrapper;

public class UInt8 extends IntegerParameter {
    public UInt8() {
        super(8, false);
    }

    public UInt8(long value) {
        super(8, false, value);
    }
}
