/*
 * Lays out the four browsing methods that native clients call through this vtable, in slot order
 * after IUnknown, each returning an HResult.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda.tagOPCHDA_BROWSEDIRECTION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_BROWSETYPE;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.impl.IEnumStringImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCHDA_BrowserVTBL extends IUnknownVTBL {
    public IOPCHDA_BrowserVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        // getEnum hands back an enumerator through a Pointer to IEnumStringImpl.
        // changeBrowsePosition takes a direction value and a read-only wide string. getItemID and
        // getBranchPosition return strings through a Pointer to Pointer of WideString, so the
        // callee sets the caller's string pointer.
        addMembers(new VirtualMethodCallback[]{new VirtualMethodCallback(this, "getEnum", new HResult(), new Parameter[]{new tagOPCHDA_BROWSETYPE(),
           new Pointer(new IEnumStringImpl())}), new VirtualMethodCallback(this, "changeBrowsePosition", new HResult(), new Parameter[]{
           new tagOPCHDA_BROWSEDIRECTION(), new Pointer.Const(new WideString())}), new VirtualMethodCallback(this, "getItemID", new HResult(),
           new Parameter[]{new Pointer.Const(new WideString()), new Pointer(new Pointer(new WideString()))}), new VirtualMethodCallback(this,
           "getBranchPosition", new HResult(), new Parameter[]{new Pointer(new Pointer(new WideString()))})});
    }
}
