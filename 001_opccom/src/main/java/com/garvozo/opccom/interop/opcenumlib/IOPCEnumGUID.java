/*
 * Uses the same enumerator contract as IEnumGUID under its own interface identifier. clone_ takes
 * an IOPCEnumGUID, and IOPCServerList2.enumClassesOfCategories hands one out.
 */
package com.garvozo.opccom.interop.opcenumlib;

import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

public interface IOPCEnumGUID extends IUnknown
{
	public static final String INTERFACE_IDENTIFIER = "{55C382C8-21C7-4E88-96C1-BECFB1E3F483}";

	void next(UInt32 celt, GUID rgelt, UInt32 pceltFetched) throws ComException;

	void skip(UInt32 celt) throws ComException;

	void reset() throws ComException;

	void clone_(IOPCEnumGUID ppenum) throws ComException;
}
