// Stand-in for the COM bridge's HResult: a signed 32-bit HRESULT; negative values are failures.
package com.jniwrapper.win32;

import com.jniwrapper.IntegerParameter;

public class HResult extends IntegerParameter {
    public HResult() {
        super(32, true);
    }

    /** Takes the code as written, e.g. {@code new HResult(0xC0040007)} or {@code new HResult(0xC0040007L)}. */
    public HResult(long value) {
        super(32, true, value);
    }

    public boolean isError() {
        return getValue() < 0;
    }

    @Override
    public String toString() {
        return String.format("0x%08X", (int) getValue());
    }
}
