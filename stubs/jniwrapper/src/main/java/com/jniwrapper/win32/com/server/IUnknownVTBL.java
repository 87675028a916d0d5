// Stand-in for the COM bridge's IUnknownVTBL: the vtable base holding IUnknown's three slots.
package com.jniwrapper.win32.com.server;

public class IUnknownVTBL extends CoInterfaceVTBL {
    public IUnknownVTBL(CoClassMetaInfo classMetaInfo) {
    }
}
