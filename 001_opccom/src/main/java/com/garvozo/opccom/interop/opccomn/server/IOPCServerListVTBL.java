/*
 * Builds the native method table for the first server list interface. It has the same three
 * methods as the second version, but its enumerator output is typed with the plain IEnumGUID
 * implementation, and getClassDetails returns two strings instead of three.
 */
package com.garvozo.opccom.interop.opccomn.server;

import com.garvozo.opccom.interop.opccomn.impl.IEnumGUIDImpl;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IOPCServerListVTBL extends IUnknownVTBL {
    public IOPCServerListVTBL(CoClassMetaInfo coClassInfo) {
        super(coClassInfo);
        // Entries map to same-named Java methods in slot order. CLSIDFromProgID reads a constant
        // wide string and writes the resulting GUID through the second pointer.
        addMembers(new VirtualMethodCallback[] {
                new VirtualMethodCallback(this, "enumClassesOfCategories", new HResult(), new Parameter[] {
                        new UInt32(),
                        new Pointer.Const(GUID.class),
                        new UInt32(),
                        new Pointer.Const(GUID.class),
                        new Pointer(new IEnumGUIDImpl())
                }),

                new VirtualMethodCallback(this, "getClassDetails", new HResult(), new Parameter[] {
                        new Pointer.Const(GUID.class),
                        new Pointer(new Pointer(new WideString())),
                        new Pointer(new Pointer(new WideString())),
                }),

                new VirtualMethodCallback(this, "CLSIDFromProgID", new HResult(), new Parameter[] {
                        new Pointer.Const(new WideString()),
                        new Pointer(GUID.class)
                })
        });
    }
}
