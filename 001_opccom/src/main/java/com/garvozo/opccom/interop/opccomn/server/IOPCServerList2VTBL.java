/*
 * Builds the native method table for the second server list interface, which lets a client find
 * server classes by category and resolve their names. Each entry routes to a Java method of the
 * same name. enumClassesOfCategories hands back an OPC GUID enumerator through its last pointer.
 */
package com.garvozo.opccom.interop.opccomn.server;

import com.garvozo.opccom.interop.opccomn.impl.IOPCEnumGUIDImpl;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IOPCServerList2VTBL extends IUnknownVTBL {
    public IOPCServerList2VTBL(CoClassMetaInfo classInfo) {
        super(classInfo);

        // The two count-and-array pairs carry lists of category GUIDs. getClassDetails returns
        // three callee-allocated strings, one more than the first server list table declares.
        addMembers(new VirtualMethodCallback[] {
                new VirtualMethodCallback(this, "enumClassesOfCategories", new HResult(), new Parameter[] {
                        new UInt32(),
                        new Pointer.Const(GUID.class),
                        new UInt32(),
                        new Pointer.Const(GUID.class),
                        new Pointer(new IOPCEnumGUIDImpl())
                }),

                new VirtualMethodCallback(this, "getClassDetails", new HResult(), new Parameter[] {
                        new Pointer.Const(GUID.class),
                        new Pointer(new Pointer(new WideString())),
                        new Pointer(new Pointer(new WideString())),
                        new Pointer(new Pointer(new WideString()))
                }),

                new VirtualMethodCallback(this, "CLSIDFromProgID", new HResult(), new Parameter[] {
                        new Pointer.Const(new WideString()),
                        new Pointer(GUID.class)
                })
        });
    }
}
