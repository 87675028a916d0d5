/*
 * Describes to the COM server layer the native method table for a GUID enumerator. Each entry ties
 * a slot to a Java method of the same name, with an HRESULT return and the native parameter types
 * the callback must marshal. The table is built once in the constructor, after the inherited
 * IUnknown entries.
 */
package com.garvozo.opccom.interop.opccomn.server;

import com.garvozo.opccom.interop.opccomn.impl.IEnumGUIDImpl;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IEnumGUIDVTBL extends IUnknownVTBL {
    public IEnumGUIDVTBL(CoClassMetaInfo classInfo) {
        super(classInfo);

        // Native callers reach these methods by slot position, so the entry order must stay next,
        // skip, reset, clone_. The trailing underscore keeps the last name apart from
        // Object.clone.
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
                        new Pointer(new IEnumGUIDImpl())
                })
        });
    }
}
