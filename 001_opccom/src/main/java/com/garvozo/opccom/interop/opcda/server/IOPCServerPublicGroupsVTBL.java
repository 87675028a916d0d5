/*
 * Builds the call table for two methods. One is a lookup by name that reads a wide string and a
 * GUID and writes an IUnknown-typed pointer. The other is a removal that takes a UInt32 and an
 * Int32 by value.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IOPCServerPublicGroupsVTBL extends IUnknownVTBL
{

    /**
     * This constructor names its argument coClassMetaInfo rather than rootClassMetaInfo, but uses
     * it the same way: it passes it straight to the base class before the two entries are
     * appended.
     */
    public IOPCServerPublicGroupsVTBL(CoClassMetaInfo coClassMetaInfo)
    {
        super(coClassMetaInfo);
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "getPublicGroupByName",
                                          new HResult(),
                                          new Parameter[]{
                                                  new Pointer.Const(new WideString()),
                                                  new Pointer.Const(GUID.class),
                                                  new Pointer(new IUnknownImpl())
                                          }),
                new VirtualMethodCallback(this, "removePublicGroup",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new Int32()
                                          })});
    }
}
