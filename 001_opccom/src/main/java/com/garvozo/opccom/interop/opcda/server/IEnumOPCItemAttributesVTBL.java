/*
 * Builds the server-side vtable for an item-attribute enumerator, adding four callbacks after the
 * IUnknown entries that IUnknownVTBL sets up. Each callback pairs a method name with an HResult
 * return and parameter templates describing the native arguments, and the order of the array fixes
 * their vtable slots.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda.impl.IEnumOPCItemAttributesImpl;
import com.garvozo.opccom.interop.opcda.tagOPCITEMATTRIBUTES;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IEnumOPCItemAttributesVTBL extends IUnknownVTBL {

    public IEnumOPCItemAttributesVTBL(CoClassMetaInfo classMetaInfo) {
        super(classMetaInfo);
        // Entries in slot order: next takes a UInt32 count, a pointer to a pointer through which
        // an array of tagOPCITEMATTRIBUTES comes back, and a pointer to a UInt32 written back;
        // skip takes one UInt32; reset takes nothing; clone_ returns an enumerator through a
        // pointer built around an IEnumOPCItemAttributesImpl template. Reordering these entries
        // changes which slot each name occupies.
        addMembers(
            new CoInterfaceVTBL.VirtualMethodCallback[]{
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "next",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32(),
                        new Pointer(new Pointer(tagOPCITEMATTRIBUTES.class)),
                        new Pointer(new UInt32())
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "skip",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32()
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "reset",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "clone_",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new Pointer(new IEnumOPCItemAttributesImpl())
                            }
                )
                    }
        );
    }
}
