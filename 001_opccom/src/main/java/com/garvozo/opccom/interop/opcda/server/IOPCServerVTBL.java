/*
 * Defines the native call table of a six-method server interface through which groups are created,
 * looked up, enumerated and removed, and through which status and error text are read. The
 * constructor passes the meta info to the base class so the inherited slots come first. It then
 * appends the six entries in the listed order, which callers rely on because they reach methods by
 * slot position.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda.tagOPCENUMSCOPE;
import com.garvozo.opccom.interop.opcda.tagOPCSERVERSTATUS;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IOPCServerVTBL extends IUnknownVTBL
{

    public IOPCServerVTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // addGroup has the longest list here, at eleven arguments. It reads a wide-string name,
        // four by-value Int32 and UInt32 values, read-only Int32 and SingleFloat pointers and a
        // GUID. It writes two UInt32 values plus an IUnknown-typed pointer. getErrorString takes
        // an HResult by value and returns a string through a pointer to a wide-string pointer.
        // getStatus hands back a pointer to a tagOPCSERVERSTATUS structure. createGroupEnumerator
        // passes a tagOPCENUMSCOPE instance by value instead of behind a pointer.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "addGroup",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer.Const(new WideString()),
                                                  new Int32(),
                                                  new UInt32(),
                                                  new UInt32(),
                                                  new Pointer.Const(new Int32()),
                                                  new Pointer.Const(new SingleFloat()),
                                                  new UInt32(),
                                                  new Pointer(new UInt32()),
                                                  new Pointer(new UInt32()),
                                                  new Pointer.Const(GUID.class),
                                                  new Pointer(new IUnknownImpl())
                                          }),
                new VirtualMethodCallback(this, "getErrorString",
                                          new HResult(),
                                          new Parameter[]{
                                                  new HResult(),
                                                  new UInt32(),
                                                  new Pointer(new Pointer(new WideString()))
                                          }),
                new VirtualMethodCallback(this, "getGroupByName",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer.Const(new WideString()),
                                                  new Pointer.Const(GUID.class),
                                                  new Pointer(new IUnknownImpl())
                                          }),
                new VirtualMethodCallback(this, "getStatus",
                                          new HResult(),
                                          new Parameter[]{new Pointer(new Pointer(tagOPCSERVERSTATUS.class))}),
                new VirtualMethodCallback(this, "removeGroup",
                                          new HResult(), new Parameter[]{new UInt32(), new Int32()}),
                new VirtualMethodCallback(this, "createGroupEnumerator",
                                          new HResult(),
                                          new Parameter[]{
                                                  new tagOPCENUMSCOPE(),
                                                  new Pointer.Const(GUID.class),
                                                  new Pointer(new IUnknownImpl())
                                          })});
    }
}
