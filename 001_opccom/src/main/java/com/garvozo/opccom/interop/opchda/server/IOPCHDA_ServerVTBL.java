/*
 * Lays out the seven server methods that native callers reach through this vtable after the
 * IUnknown slots, mapping each name to an HResult return and a parameter list. Several methods
 * return data through chains of pointers, where the callee writes pointers into locations the
 * caller supplies. The depth of each Pointer wrapper must therefore match the native signature
 * exactly, or the callee would write at the wrong level.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.impl.IOPCHDA_BrowserImpl;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_OPERATORCODES;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_SERVERSTATUS;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCHDA_ServerVTBL extends IUnknownVTBL {
    public IOPCHDA_ServerVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        // getItemAttributes and getAggregates share a shape: a UInt32 count out, a UInt32 array
        // out, and two WideString arrays out, three pointers deep. getItemAttributes adds a UInt16
        // array out. getHistorianStatus returns everything through out pointers: a status struct,
        // two _FILETIME pointers, three UInt16 values, a UInt32 and two strings. getItemHandles
        // and validateItemIDs take read-only arrays of string pointers, and createBrowse hands
        // back a browser through a Pointer to IOPCHDA_BrowserImpl alongside an HResult block.
        addMembers(new VirtualMethodCallback[]{new VirtualMethodCallback(this, "getItemAttributes", new HResult(), new Parameter[]{new Pointer(new UInt32()),
           new Pointer(new Pointer(new UInt32())), new Pointer(new Pointer(new Pointer(new WideString()))), new Pointer(new Pointer(new Pointer(new WideString()))),
           new Pointer(new Pointer(new UInt16()))}), new VirtualMethodCallback(this, "getAggregates", new HResult(), new Parameter[]{new Pointer(new UInt32()),
           new Pointer(new Pointer(new UInt32())), new Pointer(new Pointer(new Pointer(new WideString()))), new Pointer(new Pointer(new Pointer(new WideString())))}),
          new VirtualMethodCallback(this, "getHistorianStatus", new HResult(), new Parameter[]{new Pointer(new tagOPCHDA_SERVERSTATUS()), new Pointer(
           new Pointer(_FILETIME.class)), new Pointer(new Pointer(_FILETIME.class)), new Pointer(new UInt16()), new Pointer(new UInt16()), new Pointer(
           new UInt16()), new Pointer(new UInt32()), new Pointer(new Pointer(new WideString())), new Pointer(new Pointer(new WideString()))}),
          new VirtualMethodCallback(this, "getItemHandles", new HResult(), new Parameter[]{new UInt32(), new Pointer.Const(new Pointer(new WideString())),
           new Pointer.Const(new UInt32()), new Pointer(new Pointer(new UInt32())), new Pointer(new Pointer(new HResult()))}), new VirtualMethodCallback(this,
           "releaseItemHandles", new HResult(), new Parameter[]{new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new Pointer(new HResult()))}),
          new VirtualMethodCallback(this, "validateItemIDs", new HResult(), new Parameter[]{new UInt32(), new Pointer.Const(new Pointer(new WideString())),
           new Pointer(new Pointer(new HResult()))}), new VirtualMethodCallback(this, "createBrowse", new HResult(), new Parameter[]{new UInt32(), new Pointer.Const(
           new UInt32()), new Pointer.Const(new tagOPCHDA_OPERATORCODES()), new Pointer.Const(new Variant()), new Pointer(new IOPCHDA_BrowserImpl()),
           new Pointer(new Pointer(new HResult()))})});
    }
}
