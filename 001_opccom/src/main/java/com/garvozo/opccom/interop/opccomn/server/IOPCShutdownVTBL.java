/*
 * Builds a one-entry method table so that a native caller can pass a read-only wide string to the
 * Java shutdownRequest method and get an HRESULT back.
 */
package com.garvozo.opccom.interop.opccomn.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCShutdownVTBL extends IUnknownVTBL {
    public IOPCShutdownVTBL(CoClassMetaInfo classInfo) {
        super(classInfo);

        addMembers(new VirtualMethodCallback[] {
                new VirtualMethodCallback(this, "shutdownRequest", new HResult(), new Parameter[] {
                        new Pointer.Const(new WideString())
                })
        });
    }
}
