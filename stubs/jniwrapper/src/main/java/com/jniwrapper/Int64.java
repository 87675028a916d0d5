// Stand-in for the COM bridge's Int64: a signed 64-bit integer (LONGLONG).
package com.jniwrapper;

public class Int64 extends IntegerParameter {
    public Int64() {
        super(64, true);
    }

    public Int64(long value) {
        super(64, true, value);
    }
}
