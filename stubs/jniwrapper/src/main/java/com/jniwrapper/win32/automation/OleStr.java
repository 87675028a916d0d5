// Stand-in for the COM bridge's OleStr: an OLE string (OLECHAR*/BSTR) held as a Java String.
package com.jniwrapper.win32.automation;

import com.jniwrapper.StringParameter;

/** {@code toString()} is the string itself. */
public class OleStr extends StringParameter {
    public OleStr() {
        super("");
    }

    public OleStr(String value) {
        super(value);
    }
}
