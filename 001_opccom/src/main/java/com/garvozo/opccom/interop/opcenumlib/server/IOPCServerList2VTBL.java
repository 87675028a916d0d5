/*
 * Builds the COM virtual-method table for a server-list interface answered by Java. Three
 * callbacks, enumClassesOfCategories, getClassDetails and CLSIDFromProgID, are appended after the
 * superclass entries, and each returns an HRESULT. Inputs are declared with Pointer.Const and
 * outputs with plain Pointer, so each prototype shows which arguments the Java method reads and
 * which it fills.
 */
package com.garvozo.opccom.interop.opcenumlib.server;

import com.garvozo.opccom.interop.opcenumlib.impl.IOPCEnumGUIDImpl;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

public class IOPCServerList2VTBL extends IUnknownVTBL {
    /**
     * Compared with IOPCServerListVTBL, getClassDetails here takes a third string out argument,
     * and the enumerator prototype is IOPCEnumGUIDImpl. The slot order must match the interface so
     * that native callers land on the right method.
     */
    public IOPCServerList2VTBL(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);

//  HRESULT EnumClassesOfCategories(cImplemented, rgcatidImpl, cRequired, rgcatidReq, ppenumClsid):
        addMembers(new VirtualMethodCallback[] {
        new VirtualMethodCallback(this, "enumClassesOfCategories", new HResult(), new Parameter[] {
            new UInt32(), //cImplemented
            new Pointer.Const(GUID.class), //rgcatidImpl
            new UInt32(), //cRequired
            new Pointer.Const(GUID.class), //rgcatidReq
            new Pointer(new IOPCEnumGUIDImpl()) //**ppenumClsid
            }
        ),
//  HRESULT GetClassDetails(clsid, ppszProgID, ppszUserType, ppszVerIndProgID):
        new VirtualMethodCallback(this, "getClassDetails", new HResult(), new Parameter[] {
            new Pointer.Const(GUID.class), //clsid
            new Pointer(new Pointer(new WideString())), //**ppszProgID
            new Pointer(new Pointer(new WideString())), //**ppszUserType
            new Pointer(new Pointer(new WideString())) //**ppszVerIndProgID
            }
        ),
//  HRESULT CLSIDFromProgID(szProgId, clsid):
        new VirtualMethodCallback(this, "CLSIDFromProgID", new HResult(), new Parameter[] {
            new Pointer.Const(new WideString()), //szProgId
            new Pointer(GUID.class) //*clsid
            }
        )
        }
    );
    }

}
