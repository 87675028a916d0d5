/*
 * Registers the eight methods of this interface with the COM server layer, in the order native
 * callers expect after the IUnknown slots. Each entry ties a method name to an HResult return and
 * a parameter list whose classes fix the native argument layout. Adding, removing or reordering
 * entries shifts every later slot. All entries but cancel end with a UInt32 out pointer and a
 * Pointer to Pointer of HResult, through which results come back.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCHDA_AsyncReadVTBL extends IUnknownVTBL {

    public IOPCHDA_AsyncReadVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);
        addMembers (new VirtualMethodCallback [] {	
            new VirtualMethodCallback(this, "readRaw", new HResult(), new Parameter[] 
            {
                new UInt32(), new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class), new UInt32(), 
                new Int32(), new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new UInt32()), new Pointer(new Pointer(new HResult()))
            }),
            new VirtualMethodCallback(this, "adviseRaw", new HResult(), new Parameter[] 
            {
                new UInt32(), new Pointer(tagOPCHDA_TIME.class), new _FILETIME(), new UInt32(), 
                new Pointer.Const(new UInt32()), new Pointer(new UInt32()), new Pointer(new Pointer(new HResult()))
            }),
            new VirtualMethodCallback(this, "readProcessed", new HResult(), new Parameter[] 
            {
                new UInt32(), new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class), new _FILETIME(), 
                new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(new UInt32()), new Pointer(new UInt32()), 
                new Pointer(new Pointer(new HResult()))
            }),
            new VirtualMethodCallback(this, "adviseProcessed", new HResult(), new Parameter[] 
            {
                new UInt32(), new Pointer(tagOPCHDA_TIME.class), new _FILETIME(), new UInt32(), 
                new Pointer.Const(new UInt32()), new Pointer.Const(new UInt32()), new UInt32(), 
                new Pointer(new UInt32()), new Pointer(new Pointer(new HResult()))
            }),
            new VirtualMethodCallback(this, "readAtTime", new HResult(), new Parameter[] 
            {
                new UInt32(), new UInt32(), new Pointer.Const(_FILETIME.class), 
                new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new UInt32()), 
                new Pointer(new Pointer(new HResult()))
            }),
            new VirtualMethodCallback(this, "readModified", new HResult(), new Parameter[] 
            {
                new UInt32(), new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class),
                new UInt32(), new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new UInt32()), 
                new Pointer(new Pointer(new HResult()))
            }),
            new VirtualMethodCallback(this, "readAttribute", new HResult(), new Parameter[] 
            {
                new UInt32(), new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class), new UInt32(), 
                new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new UInt32()), new Pointer(new Pointer(new HResult()))
            }),
            new VirtualMethodCallback(this, "cancel", new HResult(), new Parameter[] {  new UInt32() })         
        });
    }
}
