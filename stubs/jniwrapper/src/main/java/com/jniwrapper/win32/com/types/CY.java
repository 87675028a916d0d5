// Stand-in for the COM bridge's CY: a currency value, a 64-bit integer scaled by 10000.
package com.jniwrapper.win32.com.types;

import com.jniwrapper.Parameter;

public class CY extends Parameter {
    private long int64;

    public CY() {
    }

    public CY(long int64) {
        this.int64 = int64;
    }

    /** The raw scaled value (1.5 is 15000). */
    public long getInt64() {
        return int64;
    }

    @Override
    public void assign(Parameter value) {
        if (value instanceof CY) {
            int64 = ((CY) value).int64;
        } else {
            super.assign(value);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(int64 / 10000.0);
    }
}
