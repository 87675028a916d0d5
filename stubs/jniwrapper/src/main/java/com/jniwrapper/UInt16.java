// Stand-in for the COM bridge's UInt16: a unsigned 16-bit integer (WORD).
package com.jniwrapper;

public class UInt16 extends IntegerParameter {
    public UInt16() {
        super(16, false);
    }

    public UInt16(long value) {
        super(16, false, value);
    }
}
