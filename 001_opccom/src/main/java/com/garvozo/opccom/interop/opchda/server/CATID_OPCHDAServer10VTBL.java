/*
 * Builds a vtable description that registers no methods of its own, so an object using it answers
 * only through whatever IUnknownVTBL supplies.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class CATID_OPCHDAServer10VTBL extends IUnknownVTBL {
    public CATID_OPCHDAServer10VTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        addMembers(new CoInterfaceVTBL.VirtualMethodCallback[0]);
    }
}
