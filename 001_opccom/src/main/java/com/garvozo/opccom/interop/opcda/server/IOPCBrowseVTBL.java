/*
 * Builds the server-side vtable for IOPCBrowse with two callbacks, getProperties and browse, after
 * the IUnknown entries. Both take their string and UInt32 arrays as const pointers and hand their
 * results back through a pointer to a pointer to a struct array, tagOPCITEMPROPERTIES or
 * tagOPCBROWSEELEMENT, which the templates name by class.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda.tagOPCBROWSEELEMENT;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSEFILTER;
import com.garvozo.opccom.interop.opcda.tagOPCITEMPROPERTIES;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCBrowseVTBL extends IUnknownVTBL {

    public IOPCBrowseVTBL(CoClassMetaInfo classMetaInfo) {
        super(classMetaInfo);
        // getProperties takes a count, a const array of string pointers, an Int32, a second UInt32
        // and a const UInt32 array. browse has thirteen parameters: a const string, a pointer to a
        // returned string, a UInt32, a tagOPCBROWSEFILTER, two const strings, two Int32 values, a
        // UInt32 and a const UInt32 array, then an Int32 out, a UInt32 out and the element array.
        addMembers(
            new CoInterfaceVTBL.VirtualMethodCallback[]{
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "getProperties",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new UInt32(),
                        new Pointer.Const(new Pointer(new WideString())),
                        new Int32(),
                        new UInt32(),
                        new Pointer.Const(new UInt32()),
                        new Pointer(new Pointer(tagOPCITEMPROPERTIES.class))
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "browse",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new Pointer.Const(new WideString()),
                        new Pointer(new Pointer(new WideString())),
                        new UInt32(),
                        new tagOPCBROWSEFILTER(),
                        new Pointer.Const(new WideString()),
                        new Pointer.Const(new WideString()),
                        new Int32(),
                        new Int32(),
                        new UInt32(),
                        new Pointer.Const(new UInt32()),
                        new Pointer(new Int32()),
                        new Pointer(new UInt32()),
                        new Pointer(new Pointer(tagOPCBROWSEELEMENT.class))
                            }
                )
                    }
        );
    }
}
