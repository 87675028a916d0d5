/*
 * Mirrors the IOPCServerList calls without inheriting from it. Enumeration returns an
 * IOPCEnumGUID, and getClassDetails takes a third out pointer, ppszVerIndProgID. Both interfaces
 * derive only from IUnknown, so a caller asks for the one it needs.
 */
package com.garvozo.opccom.interop.opcenumlib;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

public interface IOPCServerList2 extends IUnknown
{
	public static final String INTERFACE_IDENTIFIER = "{9DD0B56C-AD9E-43EE-8305-487F3188BF7A}";

	void enumClassesOfCategories(UInt32 cImplemented, GUID rgcatidImpl, UInt32 cRequired, GUID rgcatidReq, IOPCEnumGUID ppenumClsid) throws ComException;

	void getClassDetails(GUID clsid, Pointer ppszProgID, Pointer ppszUserType, Pointer ppszVerIndProgID) throws ComException;

	void CLSIDFromProgID(WideString szProgId, GUID clsid) throws ComException;
}
