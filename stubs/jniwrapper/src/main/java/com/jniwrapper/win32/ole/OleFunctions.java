// Stand-in for the COM bridge's OleFunctions: OLE runtime calls with nothing to do without native OLE.
package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.com.IUnknown;

public final class OleFunctions {

    private OleFunctions() {
    }

    public static void oleUninitialize() {
    }

    /** Stand-in objects run as soon as they exist. */
    public static void oleRun(IUnknown object) {
    }
}
