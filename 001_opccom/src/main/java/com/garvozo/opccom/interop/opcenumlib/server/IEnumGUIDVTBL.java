/*
 * Builds the COM virtual-method table for a GUID enumerator answered from Java. The constructor
 * appends four callbacks, Next, Skip, Reset and Clone, after whatever the IUnknownVTBL superclass
 * sets up, and each returns an HRESULT. Each VirtualMethodCallback names the Java method on the
 * implementing object and gives prototypes for the native arguments.
 */
package com.garvozo.opccom.interop.opcenumlib.server;

import com.garvozo.opccom.interop.opcenumlib.impl.IEnumGUIDImpl;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IEnumGUIDVTBL extends IUnknownVTBL {
    /**
     * Entries must stay in this order, because COM callers reach interface methods by slot
     * position. The Java name clone_ is paired with the Clone slot.
     */
    public IEnumGUIDVTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);

//  HRESULT Next(cElt, rgelt, pceltFetched):
        addMembers(new VirtualMethodCallback[]{
            new VirtualMethodCallback(this, "next", new HResult(), new Parameter[]{
                new UInt32(),               // cElt
                new Pointer(GUID.class),    // *rgelt
                new Pointer(new UInt32())     // *pceltFetched
            }
            ),
//  HRESULT Skip(cElt):
            new VirtualMethodCallback(this, "skip", new HResult(), new Parameter[]{
                new UInt32() //cElt
            }
            ),
//  HRESULT Reset():
            new VirtualMethodCallback(this, "reset", new HResult(), new Parameter[]{
            }
            ),
//  HRESULT Clone(ppenum):
            new VirtualMethodCallback(this, "clone_", new HResult(), new Parameter[]{
                new Pointer(new IEnumGUIDImpl()) // **ppenum junk here for the prototype will be replaced
            }
            )
        }
        );
    }

}
