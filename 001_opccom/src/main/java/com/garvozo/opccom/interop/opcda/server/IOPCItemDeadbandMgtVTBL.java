/*
 * Defines the call table for three per-item methods that set, read and clear a SingleFloat
 * setting. Each takes a UInt32 followed by a read-only UInt32 array. Each returns per-item results
 * through a pointer-to-pointer argument, which lets the callee hand back an array it supplies
 * rather than fill one the caller made.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCItemDeadbandMgtVTBL extends IUnknownVTBL
{

    public IOPCItemDeadbandMgtVTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // Set reads one float per item from a read-only array. Get instead writes back a pointer
        // to a float array. Clear needs no values at all, so its list is one argument shorter.
        // Reordering these three entries would change which method each slot reaches.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "setItemDeadband",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new SingleFloat()),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "getItemDeadband",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new SingleFloat())),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "clearItemDeadband",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new HResult()))
                                          })});
    }
}
