// Stand-in for the COM bridge's Int: a C int.
package com.jniwrapper;

public class Int extends IntegerParameter {
    public Int() {
        super(32, true);
    }

    public Int(long value) {
        super(32, true, value);
    }
}
