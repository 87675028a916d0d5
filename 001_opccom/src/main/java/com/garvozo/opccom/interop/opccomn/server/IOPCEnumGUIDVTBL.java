/*
 * Builds the native method table for a GUID enumerator. It maps next, skip, reset and clone_ onto
 * same-named Java methods in that slot order.
 */
package com.garvozo.opccom.interop.opccomn.server;

import com.garvozo.opccom.interop.opccomn.impl.IOPCEnumGUIDImpl;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IOPCEnumGUIDVTBL extends IUnknownVTBL {
    public IOPCEnumGUIDVTBL(CoClassMetaInfo classInfo) {
        super(classInfo);

        // The layout is the same as the IEnumGUID table, except that the clone_ output is typed
        // with the OPC enumerator implementation, so a clone comes back as the same kind of
        // object.
        addMembers(new VirtualMethodCallback[] {
                new VirtualMethodCallback(this, "next", new HResult(), new Parameter[] {
                        new UInt32(),
                        new Pointer(GUID.class),
                        new Pointer(new UInt32())
                }),

                new VirtualMethodCallback(this, "skip", new HResult(), new Parameter[] {
                        new UInt32(),
                }),

                new VirtualMethodCallback(this, "reset", new HResult(), new Parameter[0]),

                new VirtualMethodCallback(this, "clone_", new HResult(), new Parameter[] {
                        new Pointer(new IOPCEnumGUIDImpl())
                })

        });

    }
}
