// Stand-in for the COM bridge's CoClass: a COM class known by its CLSID.
package com.jniwrapper.win32.com.types;

public abstract class CoClass {
    public CoClass() {
    }

    public CoClass(CoClass that) {
    }

    public abstract CLSID getCLSID();
}
