/*
 * Describes the nine callback methods this interface exposes to native code. Each slot maps a
 * method name to an HResult return and a native parameter layout. Their order after the IUnknown
 * slots must match the order native callers index.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ATTRIBUTE;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ITEM;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_MODIFIEDITEM;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

/**
 * No pointer in this table is an out argument: each one is Pointer.Const, so implementations only
 * read what native code passes and return nothing but the HResult.
 */
public class IOPCHDA_DataCallbackVTBL extends IUnknownVTBL {
    public IOPCHDA_DataCallbackVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        // Every callback except onCancelComplete starts with a UInt32, an HResult and a UInt32,
        // and ends with a read-only HResult array. Between them sits a read-only array whose
        // element type varies: items, modified items, attributes, annotations or UInt32 values.
        // onReadAttributeComplete adds a second UInt32 before its attribute array. onPlayback
        // takes an array of pointers to items rather than items themselves, so each element there
        // is one pointer wide.
        addMembers(new VirtualMethodCallback[]{new VirtualMethodCallback(this, "onDataChange", new HResult(), new Parameter[]{new UInt32(), new HResult(),
         new UInt32(), new Pointer.Const(tagOPCHDA_ITEM.class), new Pointer.Const(new HResult())}), new VirtualMethodCallback(this, "onReadComplete",
         new HResult(), new Parameter[]{new UInt32(), new HResult(), new UInt32(), new Pointer.Const(tagOPCHDA_ITEM.class), new Pointer.Const(
           new HResult())}), new VirtualMethodCallback(this, "onReadModifiedComplete", new HResult(), new Parameter[]{new UInt32(), new HResult(),
         new UInt32(), new Pointer.Const(tagOPCHDA_MODIFIEDITEM.class), new Pointer.Const(new HResult())}), new VirtualMethodCallback(this,
           "onReadAttributeComplete", new HResult(), new Parameter[]{new UInt32(), new HResult(), new UInt32(), new UInt32(), new Pointer.Const(
           tagOPCHDA_ATTRIBUTE.class), new Pointer.Const(new HResult())}), new VirtualMethodCallback(this, "onReadAnnotations", new HResult(),
         new Parameter[]{new UInt32(), new HResult(), new UInt32(), new Pointer.Const(tagOPCHDA_ANNOTATION.class), new Pointer.Const(new HResult())}),
          new VirtualMethodCallback(this, "onInsertAnnotations", new HResult(), new Parameter[]{new UInt32(), new HResult(), new UInt32(), new Pointer.Const(
           new UInt32()), new Pointer.Const(new HResult())}), new VirtualMethodCallback(this, "onPlayback", new HResult(), new Parameter[]{new UInt32(),
         new HResult(), new UInt32(), new Pointer.Const(new Pointer(tagOPCHDA_ITEM.class)), new Pointer.Const(new HResult())}), new VirtualMethodCallback(
           this, "onUpdateComplete", new HResult(), new Parameter[]{new UInt32(), new HResult(), new UInt32(), new Pointer.Const(new UInt32()),
           new Pointer.Const(new HResult())}), new VirtualMethodCallback(this, "onCancelComplete", new HResult(), new Parameter[]{new UInt32()})});
    }
}
