/*
 * Builds a server-side vtable holding only the IUnknown entries, since it registers an empty array
 * of extra method callbacks.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class CATID_OPCDAServer30VTBL extends IUnknownVTBL {

    public CATID_OPCDAServer30VTBL(CoClassMetaInfo classMetaInfo) {
        super(classMetaInfo);
        // Empty array: no slots are added after the ones IUnknownVTBL sets up.
        addMembers(new CoInterfaceVTBL.VirtualMethodCallback[0]);
    }
}
