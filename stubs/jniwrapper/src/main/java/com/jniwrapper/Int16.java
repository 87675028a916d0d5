// Stand-in for the COM bridge's Int16: a signed 16-bit integer (SHORT).
package com.jniwrapper;

public class Int16 extends IntegerParameter {
    public Int16() {
        super(16, true);
    }

    public Int16(long value) {
        super(16, true, value);
    }
}
