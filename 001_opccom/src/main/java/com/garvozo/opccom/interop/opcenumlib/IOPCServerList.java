/*
 * Declares a Java contract for a COM server list. enumClassesOfCategories writes an IEnumGUID of
 * class ids for the given implemented and required category arrays. getClassDetails fills two
 * string pointers for one class id, and CLSIDFromProgID resolves a name into the supplied GUID.
 */
package com.garvozo.opccom.interop.opcenumlib;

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
