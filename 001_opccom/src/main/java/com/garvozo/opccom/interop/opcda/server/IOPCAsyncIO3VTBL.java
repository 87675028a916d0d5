/*
 * Extends the IOPCAsyncIO2 server vtable with three more callbacks. The super constructor first
 * registers the IUnknown entries and the six IOPCAsyncIO2 entries, and only then does this
 * constructor add readMaxAge, writeVQT and refreshMaxAge, so they follow in that order.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda.tagOPCITEMVQT;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;

public class IOPCAsyncIO3VTBL extends IOPCAsyncIO2VTBL {

    public IOPCAsyncIO3VTBL(CoClassMetaInfo classMetaInfo) {
        super(classMetaInfo);
        // readMaxAge matches the inherited read with a second const UInt32 array after the first;
        // writeVQT has a const tagOPCITEMVQT array, given by class, where write had Variant
        // values; refreshMaxAge takes two UInt32 values and a UInt32 out pointer.
        addMembers(
            new CoInterfaceVTBL.VirtualMethodCallback[]{
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "readMaxAge",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32(),
                        new Pointer.Const(new UInt32()),
                        new Pointer.Const(new UInt32()),
                        new UInt32(),
                        new Pointer(new UInt32()),
                        new Pointer(new Pointer(new HResult()))
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "writeVQT",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32(),
                        new Pointer.Const(new UInt32()),
                        new Pointer.Const(tagOPCITEMVQT.class),
                        new UInt32(),
                        new Pointer(new UInt32()),
                        new Pointer(new Pointer(new HResult()))
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "refreshMaxAge",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32(),
                        new UInt32(),
                        new Pointer(new UInt32())
                            }
                )
                    }
        );
    }
}
