/*
 * Declares a lookup of server classes. It enumerates class GUIDs that match implemented and
 * required category GUIDs into an IEnumGUID, reads a class's ProgID and user type through caller
 * pointers, and maps a ProgID string to a GUID.
 */
package com.garvozo.opccom.interop.opccomn;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

public interface IOPCServerList extends IUnknown
{
	public static final String INTERFACE_IDENTIFIER = "{13486D50-4821-11D2-A494-3CB306C10000}";

	void enumClassesOfCategories(UInt32 cImplemented, GUID rgcatidImpl, UInt32 cRequired, GUID rgcatidReq, IEnumGUID ppenumClsid) throws ComException;

	void getClassDetails(GUID clsid, Pointer ppszProgID, Pointer ppszUserType) throws ComException;

	void CLSIDFromProgID(WideString szProgId, GUID clsid) throws ComException;
}
