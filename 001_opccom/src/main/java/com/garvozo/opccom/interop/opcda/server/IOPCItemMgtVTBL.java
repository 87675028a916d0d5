/*
 * Declares the native call table for a seven-method item management interface: adding, validating
 * and removing items, switching them active, changing client handles and data types, and creating
 * an enumerator. Six of the methods begin with a UInt32 count and end with a pointer-to-pointer
 * argument, through which the callee returns an HResult array. The constructor lets the base class
 * place the inherited slots and then appends the seven entries in the order listed.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda.tagOPCITEMDEF;
import com.garvozo.opccom.interop.opcda.tagOPCITEMRESULT;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IOPCItemMgtVTBL extends IUnknownVTBL
{

    /**
     * Nothing here depends on the meta info beyond handing it to the base constructor.
     */
    public IOPCItemMgtVTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // addItems and validateItems both read tagOPCITEMDEF structures and write back a
        // tagOPCITEMRESULT array before the HResult array; validateItems also takes a by-value
        // Int32 between them. setActiveState likewise carries one by-value Int32 rather than an
        // array. setClientHandles and setDatatypes pair the UInt32 array with a second read-only
        // array, of UInt32 and UInt16 respectively. createEnumerator has a different shape from
        // the other six: a read-only GUID and an out slot for an IUnknown-typed pointer. Keep this
        // order, since callers bind to these methods by slot position.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "addItems",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(tagOPCITEMDEF.class),
                                                  new Pointer(new Pointer(tagOPCITEMRESULT.class)),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "validateItems",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(tagOPCITEMDEF.class),
                                                  new Int32(),
                                                  new Pointer(new Pointer(tagOPCITEMRESULT.class)),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "removeItems",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "setActiveState",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Int32(),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "setClientHandles",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "setDatatypes",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new UInt16()),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "createEnumerator",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer.Const(GUID.class),
                                                  new Pointer(new IUnknownImpl())
                                          })});
    }
}
