/*
 * Builds the call table for a group state interface with four methods: a getter of eight values, a
 * setter of seven, a rename, and a clone that hands back a new interface pointer. The constructor
 * lets the base class place the inherited slots and then appends these entries in order. A
 * subclass adds more entries after these, so its later slots are counted from this order.
 */
package com.garvozo.opccom.interop.opcda.server;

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

public class IOPCGroupStateMgtVTBL extends IUnknownVTBL
{

    /**
     * Each entry is made at construction time. The parameter objects carry no values and serve
     * only to describe the native types.
     */
    public IOPCGroupStateMgtVTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // getState takes only writable pointers, one of them a pointer to a wide-string pointer so
        // the callee can hand back a string. In setState every pointer is Pointer.Const except the
        // second, which is the one slot the callee writes through. cloneGroup reads a wide string
        // and a GUID and writes an IUnknown-typed pointer into its last argument.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "getState",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer(new UInt32()),
                                                  new Pointer(new Int32()),
                                                  new Pointer(new Pointer(new WideString())),
                                                  new Pointer(new Int32()),
                                                  new Pointer(new SingleFloat()),
                                                  new Pointer(new UInt32()),
                                                  new Pointer(new UInt32()),
                                                  new Pointer(new UInt32())
                                          }),
                new VirtualMethodCallback(this, "setState",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new UInt32()),
                                                  new Pointer.Const(new Int32()),
                                                  new Pointer.Const(new Int32()),
                                                  new Pointer.Const(new SingleFloat()),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new UInt32())
                                          }),
                new VirtualMethodCallback(this, "setName",
                                          new HResult(),
                                          new Parameter[]{new Pointer.Const(new WideString())}),
                new VirtualMethodCallback(this, "cloneGroup",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer.Const(new WideString()),
                                                  new Pointer.Const(GUID.class),
                                                  new Pointer(new IUnknownImpl())
                                          })});
    }
}
