// Stand-in for the COM bridge's Int32: a signed 32-bit integer (LONG, BOOL).
package com.jniwrapper;

public class Int32 extends IntegerParameter {
    public Int32() {
        super(32, true);
    }

    public Int32(long value) {
        super(32, true, value);
    }
}
