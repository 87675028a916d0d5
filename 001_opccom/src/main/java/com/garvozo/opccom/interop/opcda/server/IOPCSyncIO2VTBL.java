/*
 * Extends a synchronous read/write call table with two more methods whose items are given as a
 * read-only UInt32 array. The base constructor runs first and registers its own slots, so
 * readMaxAge and writeVQT sit after them in the table.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda._FILETIME;
import com.garvozo.opccom.interop.opcda.tagOPCITEMVQT;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;

public class IOPCSyncIO2VTBL extends IOPCSyncIOVTBL
{

    public IOPCSyncIO2VTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // readMaxAge reads two UInt32 arrays sized by the leading count. It returns four arrays,
        // of Variant, UInt16, FILETIME and HResult, through pointer-to-pointer slots. writeVQT
        // reads one tagOPCITEMVQT per item and returns only the HResult array.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "readMaxAge",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new Variant())),
                                                  new Pointer(new Pointer(new UInt16())),
                                                  new Pointer(new Pointer(_FILETIME.class)),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "writeVQT",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(tagOPCITEMVQT.class),
                                                  new Pointer(new Pointer(new HResult()))
                                          })});
    }
}
