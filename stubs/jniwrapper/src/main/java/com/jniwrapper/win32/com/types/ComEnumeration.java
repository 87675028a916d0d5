// Stand-in for the COM bridge's ComEnumeration: a C enum value (32-bit signed).
package com.jniwrapper.win32.com.types;

import com.jniwrapper.IntegerParameter;

public class ComEnumeration extends IntegerParameter {
    public ComEnumeration() {
        super(32, true);
    }

    public ComEnumeration(long value) {
        super(32, true, value);
    }

    public ComEnumeration(IntegerParameter value) {
        super(32, true, value.getValue());
    }
}
