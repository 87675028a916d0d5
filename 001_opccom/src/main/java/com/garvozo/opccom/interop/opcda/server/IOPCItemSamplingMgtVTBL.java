/*
 * Describes the native call table for five per-item methods around a UInt32 setting and an Int32
 * setting: set, get and clear for the first, and set and get for the second. Every entry opens
 * with a UInt32 count and a read-only UInt32 array, and closes with a pointer-to-pointer slot for
 * a per-item HResult array. A callback can therefore size both its input and its results by the
 * same count. The constructor only forwards the meta info and appends these entries after the
 * inherited slots.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCItemSamplingMgtVTBL extends IUnknownVTBL
{

    /**
     * With no fields, the class is fully described by the table built here.
     */
    public IOPCItemSamplingMgtVTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // setItemSamplingRate is the only entry with both a read-only value array and an output
        // array before the HResults: it reads UInt32 values and also hands back a separate UInt32
        // array. The two getters replace the input value array with such an output slot. The clear
        // method keeps only the count, the UInt32 array and the HResult slot. setItemBufferEnable
        // reads its Int32 values as a read-only array, not as a single by-value Int32.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "setItemSamplingRate",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new UInt32())),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "getItemSamplingRate",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new UInt32())),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "clearItemSamplingRate",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "setItemBufferEnable",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new Int32()),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "getItemBufferEnable",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new Int32())),
                                                  new Pointer(new Pointer(new HResult()))
                                          })});
    }
}
