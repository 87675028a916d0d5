/*
 * Declares a Java view of a COM enumerator over GUIDs. next fills caller-supplied GUID and count
 * holders, skip and reset move the position, and clone_ yields a second enumerator.
 */
package com.garvozo.opccom.interop.opcenumlib;

import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

public interface IEnumGUID extends IUnknown
{
	public static final String INTERFACE_IDENTIFIER = "{0002E000-0000-0000-C000-000000000046}";

	void next(UInt32 celt, GUID rgelt, UInt32 pceltFetched) throws ComException;

	void skip(UInt32 celt) throws ComException;

	void reset() throws ComException;

	void clone_(IEnumGUID ppenum) throws ComException;
}
