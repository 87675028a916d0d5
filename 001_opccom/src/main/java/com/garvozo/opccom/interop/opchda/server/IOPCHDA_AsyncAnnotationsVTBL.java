/*
 * Describes the four methods this interface adds after the IUnknown slots for the native COM
 * layer. Each VirtualMethodCallback names the method that native calls in that slot reach, gives
 * its HResult return, and sets the native argument layout. The array order is the slot order that
 * native callers index, so reordering entries would route calls to the wrong method.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATIONCAPABILITIES;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCHDA_AsyncAnnotationsVTBL extends IUnknownVTBL {
    public IOPCHDA_AsyncAnnotationsVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        // The Parameter objects are type templates, not values. Pointer.Const marks read-only
        // input arrays. The final Pointer to Pointer of HResult in read and insert is an out
        // argument through which the callee hands back a block of HResult values.
        addMembers(new VirtualMethodCallback[]{new VirtualMethodCallback(this, "queryCapabilities", new HResult(), new Parameter[]{new Pointer(
           new tagOPCHDA_ANNOTATIONCAPABILITIES())}), new VirtualMethodCallback(this, "read", new HResult(), new Parameter[]{new UInt32(), new Pointer(
           tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class), new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new UInt32()),
          new Pointer(new Pointer(new HResult()))}), new VirtualMethodCallback(this, "insert", new HResult(), new Parameter[]{new UInt32(), new UInt32(),
         new Pointer.Const(new UInt32()), new Pointer.Const(_FILETIME.class), new Pointer.Const(tagOPCHDA_ANNOTATION.class), new Pointer(new UInt32()),
           new Pointer(new Pointer(new HResult()))}), new VirtualMethodCallback(this, "cancel", new HResult(), new Parameter[]{new UInt32()})});
    }
}
