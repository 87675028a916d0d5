/*
 * Extends the group state call table with two more methods: a setter taking a UInt32 and a
 * writable UInt32 pointer, and a getter taking one writable UInt32 pointer.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;

public class IOPCGroupStateMgt2VTBL extends IOPCGroupStateMgtVTBL
{

    public IOPCGroupStateMgt2VTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        // Calling super first registers every base-class slot, so the two entries added below land
        // after them in the table.
        super(rootClassMetaInfo);
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "setKeepAlive",
                                          new HResult(),
                                          new Parameter[]{new UInt32(), new Pointer(new UInt32())}),
                new VirtualMethodCallback(this, "getKeepAlive",
                                          new HResult(),
                                          new Parameter[]{new Pointer(new UInt32())})});
    }
}
