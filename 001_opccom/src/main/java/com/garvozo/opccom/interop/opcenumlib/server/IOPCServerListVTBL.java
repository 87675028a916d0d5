/*
 * Builds the COM virtual-method table for the older server-list interface, in which the
 * enumClassesOfCategories, getClassDetails and CLSIDFromProgID callbacks follow the superclass
 * entries in that slot order. String out arguments use a Pointer to a Pointer to a WideString, so
 * the Java side writes the address of a string rather than its characters.
 */
package com.garvozo.opccom.interop.opcenumlib.server;

import com.garvozo.opccom.interop.opcenumlib.impl.IEnumGUIDImpl;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;
import com.jniwrapper.win32.com.types.GUID;

	public class IOPCServerListVTBL extends IUnknownVTBL {
		/**
		 * getClassDetails declares two string outputs here, against three in IOPCServerList2VTBL,
		 * and the enumerator prototype is IEnumGUIDImpl instead of IOPCEnumGUIDImpl.
		 */
		public IOPCServerListVTBL(CoClassMetaInfo coClassMetaInfo) {

			super(coClassMetaInfo);

//      HRESULT EnumClassesOfCategories(cImplemented, rgcatidImpl, cRequired, rgcatidReq, ppenumClsid):
			addMembers(new VirtualMethodCallback[]{
				new VirtualMethodCallback(this, "enumClassesOfCategories", new HResult(), new Parameter[]{
					new UInt32(), //cImplemented
					new Pointer.Const(GUID.class), //rgcatidImpl
					new UInt32(), //cRequired
					new Pointer.Const(GUID.class), //rgcatidReq
					new Pointer(new IEnumGUIDImpl()) //**ppenumClsid
				}
				),
//    HRESULT GetClassDetails(clsid, ppszProgID, ppszUserType):
				new VirtualMethodCallback(this, "getClassDetails", new HResult(), new Parameter[]{
					new Pointer.Const(GUID.class), //clsid
					new Pointer(new Pointer(new WideString())), //**ppszProgID
					new Pointer(new Pointer(new WideString())) //**ppszUserType
				}
				),
//    HRESULT CLSIDFromProgID(szProgId, clsid):
				new VirtualMethodCallback(this, "CLSIDFromProgID", new HResult(), new Parameter[]{
					new Pointer.Const(new WideString()), //szProgId
					new Pointer(GUID.class) //*clsid
				}
				)
			}
		);
		}

	}
