/*
 * Supplies the layout of the seven update methods that native callers reach through this vtable
 * after the IUnknown slots, each mapped by name to a method with an HResult return. insert,
 * replace and insertReplace share an identical parameter list, so only their name and position
 * tell them apart, and native code relies on that position.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_UPDATECAPABILITIES;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

/**
 * deleteRaw works on a time range given by two tagOPCHDA_TIME pointers. deleteAtTime takes a
 * read-only _FILETIME array and, unlike the write methods, has no Variant or trailing UInt32 input
 * array.
 */
public class IOPCHDA_AsyncUpdateVTBL extends IUnknownVTBL {
    public IOPCHDA_AsyncUpdateVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        // queryCapabilities has one out pointer to a capabilities struct. Each write method takes
        // a UInt32 pair, then read-only arrays of UInt32, _FILETIME, Variant and UInt32, and
        // returns results through a UInt32 out pointer and a Pointer to Pointer of HResult.
        addMembers(new VirtualMethodCallback[]{new VirtualMethodCallback(this, "queryCapabilities", new HResult(), new Parameter[]{new Pointer(
           new tagOPCHDA_UPDATECAPABILITIES())}), new VirtualMethodCallback(this, "insert", new HResult(), new Parameter[]{new UInt32(), new UInt32(),
         new Pointer.Const(new UInt32()), new Pointer.Const(_FILETIME.class), new Pointer.Const(new Variant()), new Pointer.Const(new UInt32()),
         new Pointer(new UInt32()), new Pointer(new Pointer(new HResult()))}), new VirtualMethodCallback(this, "replace", new HResult(), new Parameter[]{
          new UInt32(), new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(_FILETIME.class), new Pointer.Const(new Variant()),
           new Pointer.Const(new UInt32()), new Pointer(new UInt32()), new Pointer(new Pointer(new HResult()))}), new VirtualMethodCallback(this,
           "insertReplace", new HResult(), new Parameter[]{new UInt32(), new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(
           _FILETIME.class), new Pointer.Const(new Variant()), new Pointer.Const(new UInt32()), new Pointer(new UInt32()), new Pointer(new Pointer(
           new HResult()))}), new VirtualMethodCallback(this, "deleteRaw", new HResult(), new Parameter[]{new UInt32(), new Pointer(
           tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class), new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new UInt32()),
           new Pointer(new Pointer(new HResult()))}), new VirtualMethodCallback(this, "deleteAtTime", new HResult(), new Parameter[]{new UInt32(), new UInt32(),
         new Pointer.Const(new UInt32()), new Pointer.Const(_FILETIME.class), new Pointer(new UInt32()), new Pointer(new Pointer(new HResult()))}),
          new VirtualMethodCallback(this, "cancel", new HResult(), new Parameter[]{new UInt32()})});
    }
}
