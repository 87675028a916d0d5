// Stand-in for the COM bridge's Int8: a signed 8-bit integer (C char).
package com.jniwrapper;

public class Int8 extends IntegerParameter {
    public Int8() {
        super(8, true);
    }

    public Int8(long value) {
        super(8, true, value);
    }
}
