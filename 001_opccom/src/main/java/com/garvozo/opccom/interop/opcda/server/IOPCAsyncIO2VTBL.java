/*
 * Builds the server-side vtable for IOPCAsyncIO2 by adding six callbacks after the IUnknown
 * entries from IUnknownVTBL. Each entry names a method, declares an HResult return and lists
 * parameter templates whose types set how the native arguments are read and written.
 * IOPCAsyncIO3VTBL extends this class, so these six entries come before the three it adds, and
 * their order here also fixes that subclass's slot layout.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda.tagOPCDATASOURCE;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCAsyncIO2VTBL extends IUnknownVTBL {

    public IOPCAsyncIO2VTBL(CoClassMetaInfo classMetaInfo) {
        super(classMetaInfo);
        // read takes a UInt32 and a const UInt32 array; write takes the same plus a const array of
        // Variant values. Both then take a UInt32, a pointer for a UInt32 result and a pointer to
        // a pointer through which an HResult array is returned. refresh2 takes a tagOPCDATASOURCE,
        // a UInt32 and a UInt32 out pointer; cancel2 takes one UInt32; setEnable passes an Int32
        // by value and getEnable returns one through a pointer.
        addMembers(
            new CoInterfaceVTBL.VirtualMethodCallback[]{
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "read",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32(),
                        new Pointer.Const(new UInt32()),
                        new UInt32(),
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
                        new Pointer.Const(new UInt32()),
                        new Pointer.Const(new Variant()),
                        new UInt32(),
                        new Pointer(new UInt32()),
                        new Pointer(new Pointer(new HResult()))
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "refresh2",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new tagOPCDATASOURCE(),
                        new UInt32(),
                        new Pointer(new UInt32())
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "cancel2",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32()
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "setEnable",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new Int32()
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "getEnable",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new Pointer(new Int32())
                            }
                )
                    }
        );
    }
}
