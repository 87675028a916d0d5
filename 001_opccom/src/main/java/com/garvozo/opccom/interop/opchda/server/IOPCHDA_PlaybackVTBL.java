/*
 * Defines the slot layout of three playback methods reachable through this vtable after the
 * IUnknown slots, each mapped by name to an HResult-returning method.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCHDA_PlaybackVTBL extends IUnknownVTBL {
    public IOPCHDA_PlaybackVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        // Both read methods take a time range as two tagOPCHDA_TIME pointers and two _FILETIME
        // values passed by value, but in different places. readRawWithUpdate has the two values
        // adjacent after a UInt32, while readProcessedWithUpdate separates them with a UInt32.
        // Both end with a UInt32 out pointer and a Pointer to Pointer of HResult, and cancel takes
        // only a UInt32.
        addMembers(new VirtualMethodCallback[]{new VirtualMethodCallback(this, "readRawWithUpdate", new HResult(), new Parameter[]{new UInt32(), new Pointer(
           tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class), new UInt32(), new _FILETIME(), new _FILETIME(), new UInt32(),
           new Pointer.Const(new UInt32()), new Pointer(new UInt32()), new Pointer(new Pointer(new HResult()))}), new VirtualMethodCallback(this,
           "readProcessedWithUpdate", new HResult(), new Parameter[]{new UInt32(), new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class),
         new _FILETIME(), new UInt32(), new _FILETIME(), new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(new UInt32()),
           new Pointer(new UInt32()), new Pointer(new Pointer(new HResult()))}), new VirtualMethodCallback(this, "cancel", new HResult(), new Parameter[]{
          new UInt32()})});
    }
}
