/*
 * Sets up the call table of a three-method property interface, in which each method starts from a
 * read-only wide string. queryAvailableProperties takes no count. Instead it writes one through
 * its UInt32 pointer and returns three arrays, of UInt32, wide-string pointers and UInt16, through
 * pointer-to-pointer slots. The other two methods read a UInt32 count and a read-only UInt32
 * array, and return a result array plus an HResult array.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCItemPropertiesVTBL extends IUnknownVTBL
{

    public IOPCItemPropertiesVTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // The triple pointer in queryAvailableProperties and lookupItemIDs lets the callee return
        // an array of strings: one level for the out slot, one for the array, and one for each
        // string. getItemProperties returns a Variant array in that position instead.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "queryAvailableProperties",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer.Const(new WideString()),
                                                  new Pointer(new UInt32()),
                                                  new Pointer(new Pointer(new UInt32())),
                                                  new Pointer(new Pointer(new Pointer(new WideString()))),
                                                  new Pointer(new Pointer(new UInt16()))
                                          }),
                new VirtualMethodCallback(this, "getItemProperties",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer.Const(new WideString()),
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new Variant())),
                                                  new Pointer(new Pointer(new HResult()))
                                          }),
                new VirtualMethodCallback(this, "lookupItemIDs",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer.Const(new WideString()),
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer(new Pointer(new Pointer(new WideString()))),
                                                  new Pointer(new Pointer(new HResult()))
                                          })});
    }
}
