/*
 * Builds the server-side vtable for IOPCAsyncIO, adding four callbacks (read, write, refresh and
 * cancel) after the IUnknown entries. Each entry maps a method name to an HResult return and a
 * list of parameter templates, where Pointer.Const marks arrays the caller supplies and a plain
 * Pointer marks locations the server writes.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda.tagOPCDATASOURCE;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCAsyncIOVTBL extends IUnknownVTBL {

    public IOPCAsyncIOVTBL(CoClassMetaInfo classMetaInfo) {
        super(classMetaInfo);
        // Here the tagOPCDATASOURCE comes second in read and refresh, after a leading UInt32, and
        // write takes two UInt32 values before its const UInt32 and Variant arrays; these shapes
        // differ from the IOPCAsyncIO2 table, so the two tables cannot stand in for each other.
        // read and write end with a UInt32 out pointer and a pointer to a pointer for a returned
        // HResult array; cancel takes a single UInt32.
        addMembers(
            new CoInterfaceVTBL.VirtualMethodCallback[]{
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "read",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32(),
                        new tagOPCDATASOURCE(),
                        new UInt32(),
                        new Pointer.Const(new UInt32()),
                        new Pointer(new UInt32()),
                        new Pointer(new Pointer(new HResult()))
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "write",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32(),
                        new UInt32(),
                        new Pointer.Const(new UInt32()),
                        new Pointer.Const(new Variant()),
                        new Pointer(new UInt32()),
                        new Pointer(new Pointer(new HResult()))
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "refresh",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32(),
                        new tagOPCDATASOURCE(),
                        new Pointer(new UInt32())
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "cancel",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32()
                            }
                )
                    }
        );
    }
}
