// Stand-in for the COM bridge's UInt: a C unsigned int.
package com.jniwrapper;

public class UInt extends IntegerParameter {
    public UInt() {
        super(32, false);
    }

    public UInt(long value) {
        super(32, false, value);
    }
}
