/*
 * Declares a two-method call table: a getter that writes one Int32 through a pointer, and a method
 * that takes no arguments, marked by an empty parameter array rather than null.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCPublicGroupStateMgtVTBL extends IUnknownVTBL
{

    public IOPCPublicGroupStateMgtVTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // Both slots follow the inherited ones in array order.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "getState",
                                          new HResult(),
                                          new Parameter[]{new Pointer(new Int32())}),
                new VirtualMethodCallback(this, "moveToPublic",
                                          new HResult(),
                                          new Parameter[0])});
    }
}
