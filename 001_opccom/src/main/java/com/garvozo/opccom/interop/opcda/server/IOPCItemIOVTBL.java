/*
 * Gives the native call table of an item read/write interface whose items are named by wide
 * strings rather than by numeric values. read takes a count, a read-only array of string pointers
 * and a read-only UInt32 array. It returns four arrays, of Variant, UInt16, FILETIME and HResult,
 * through pointer-to-pointer arguments.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda._FILETIME;
import com.garvozo.opccom.interop.opcda.tagOPCITEMVQT;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCItemIOVTBL extends IUnknownVTBL
{

    public IOPCItemIOVTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // writeVQT reads one tagOPCITEMVQT structure per item and writes back only an HResult
        // array. The writeVQT of IOPCSyncIO2VTBL has the same name but takes a read-only UInt32
        // array in place of the string pointers, so the two cannot share an implementation
        // signature.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "read",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Pointer.Const(new Pointer(new WideString())),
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
                                                  new Pointer.Const(new Pointer(new WideString())),
                                                  new Pointer.Const(tagOPCITEMVQT.class),
                                                  new Pointer(new Pointer(new HResult()))
                                          })});
    }
}
