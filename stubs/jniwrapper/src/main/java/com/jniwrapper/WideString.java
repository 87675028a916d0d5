// Stand-in for the COM bridge's WideString: a UTF-16 string (LPWSTR) held as a Java String.
package com.jniwrapper;

public class WideString extends StringParameter {
    public WideString() {
        super("");
    }

    public WideString(String value) {
        super(value);
    }
}
