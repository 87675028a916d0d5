// Stand-in for the COM bridge's CLSID: a class identifier, resolved from ProgIDs through the class registry.
package com.jniwrapper.win32.com.types;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComRegistry;

public class CLSID extends GUID {
    public CLSID() {
    }

    public CLSID(GUID guid) {
        super(guid);
    }

    private CLSID(String text) {
        super(text);
    }

    public static CLSID create(String text) {
        return new CLSID(text);
    }

    /** The CLSID registered for {@code progId}; REGDB_E_CLASSNOTREG if there is none. */
    public static CLSID createFromProgID(String progId) {
        ComRegistry.Entry entry = ComRegistry.find(progId);
        if (entry == null) {
            throw new ComException(ComException.REGDB_E_CLASSNOTREG, "ProgID not registered: " + progId);
        }
        return entry.getCLSID();
    }
}
