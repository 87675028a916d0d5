/*
 * Builds the server-side vtable for address-space browsing, adding five callbacks after the
 * IUnknown entries from IUnknownVTBL. Each entry ties a method name to an HResult return and
 * parameter templates; strings come in as const WideString pointers, and results go out through
 * pointers, either to an enum value, to an IEnumStringImpl interface or to a pointer to a returned
 * WideString. The order of the array fixes each method's slot.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda.tagOPCBROWSEDIRECTION;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSETYPE;
import com.garvozo.opccom.interop.opcda.tagOPCNAMESPACETYPE;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.impl.IEnumStringImpl;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCBrowseServerAddressSpaceVTBL extends IUnknownVTBL {

    public IOPCBrowseServerAddressSpaceVTBL(CoClassMetaInfo classMetaInfo) {
        super(classMetaInfo);
        // queryOrganization writes a tagOPCNAMESPACETYPE; changeBrowsePosition takes a
        // tagOPCBROWSEDIRECTION and a string; browseOPCItemIDs takes a tagOPCBROWSETYPE, a string,
        // a UInt16 and a UInt32 and returns a string enumerator; getItemID takes a string and
        // returns another through a double pointer; browseAccessPaths takes a string and returns a
        // string enumerator.
        addMembers(
            new CoInterfaceVTBL.VirtualMethodCallback[]{
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "queryOrganization",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new Pointer(new tagOPCNAMESPACETYPE())
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "changeBrowsePosition",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new tagOPCBROWSEDIRECTION(),
                        new Pointer.Const(new WideString())
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "browseOPCItemIDs",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new tagOPCBROWSETYPE(),
                        new Pointer.Const(new WideString()),
                        new UInt16(),
                        new UInt32(),
                        new Pointer(new IEnumStringImpl())
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "getItemID",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new Pointer.Const(new WideString()),
                        new Pointer(new Pointer(new WideString()))
                            }
                ),
                new CoInterfaceVTBL.VirtualMethodCallback(
                    this,
                    "browseAccessPaths",
                    new HResult(),
                    new com.jniwrapper.Parameter[]{
                        new Pointer.Const(new WideString()),
                        new Pointer(new IEnumStringImpl())
                            }
                )
                    }
        );
    }
}
