// Stand-in for the COM bridge's UInt64: a unsigned 64-bit integer (ULONGLONG; values above Long.MAX_VALUE read negative).
package com.jniwrapper;

public class UInt64 extends IntegerParameter {
    public UInt64() {
        super(64, false);
    }

    public UInt64(long value) {
        super(64, false, value);
    }
}
