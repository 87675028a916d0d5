/*
 * Builds the native method table for the common OPC server interface and routes each slot to a
 * same-named Java method that returns an HRESULT. The parameter descriptors tell the bridge how to
 * read inputs such as the locale ID and where to write outputs through pointers.
 */
package com.garvozo.opccom.interop.opccomn.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCCommonVTBL extends IUnknownVTBL {
    public IOPCCommonVTBL(CoClassMetaInfo classInfo) {
        super(classInfo);

        // Double pointers mark outputs that the callee allocates, such as the locale ID array and
        // the error string. setClientName takes a read-only wide string.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "setLocaleID", new HResult(), new Parameter[]{
                        new UInt32()
                }),

                new VirtualMethodCallback(this, "getLocaleID", new HResult(), new Parameter[]{
                        new Pointer(new UInt32())
                }),

                new VirtualMethodCallback(this, "queryAvailableLocaleIDs", new HResult(), new Parameter[]{
                        new Pointer(new UInt32()),
                        new Pointer(new Pointer(new UInt32()))
                }),

                new VirtualMethodCallback(this, "getErrorString", new HResult(), new Parameter[]{
                        new HResult(),
                        new Pointer(new Pointer(new WideString()))
                }),

                new VirtualMethodCallback(this, "setClientName", new HResult(), new Parameter[]{
                        new Pointer.Const(new WideString())
                })
        });


    }
}
