/*
 * Builds the COM virtual-method table for a GUID enumerator with the same four slots as
 * IEnumGUIDVTBL: Next, Skip, Reset and Clone. The only difference is that the Clone prototype is
 * an IOPCEnumGUIDImpl rather than an IEnumGUIDImpl. The superclass constructor runs first, then
 * addMembers appends these four callbacks in slot order.
 */
package com.garvozo.opccom.interop.opcenumlib.server;

import com.garvozo.opccom.interop.opcenumlib.impl.IOPCEnumGUIDImpl;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IOPCEnumGUIDVTBL extends IUnknownVTBL {
    /**
     * Reordering the array would shift which Java method answers which vtable slot, because native
     * callers dispatch by position.
     */
    public IOPCEnumGUIDVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);

//  HRESULT Next(cElt, rgelt, pceltFetched):
        addMembers(new VirtualMethodCallback[] {
        new VirtualMethodCallback(this, "next", new HResult(), new Parameter[] {
            new UInt32(),               // cElt
            new Pointer(GUID.class),    // *rgelt
            new Pointer(new UInt32())     // *pceltFetched
            }
        ),
//  HRESULT Skip(cElt):
        new VirtualMethodCallback(this, "skip", new HResult(), new Parameter[] {
            new UInt32() //cElt
            }
        ),
//  HRESULT Reset():
        new VirtualMethodCallback(this, "reset", new HResult(), new Parameter[] {
            }
        ),
//  HRESULT Clone(ppenum):
        new VirtualMethodCallback(this, "clone_", new HResult(), new Parameter[] {
            new Pointer(new IOPCEnumGUIDImpl()) // **ppenum junk here for the prototype will be replaced
            }
        )
        }
    );
    }

}
