/*
 * Declares the common server calls for setting and reading the locale, listing the available
 * locales, looking up error text and naming the client. Outputs come back through the UInt32 and
 * Pointer holders the caller passes in, not as return values, and every method may throw
 * ComException.
 */
package com.garvozo.opccom.interop.opccomn;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCCommon extends IUnknown
{
	public static final String INTERFACE_IDENTIFIER = "{F31DFDE2-07B6-11D2-B2D8-0060083BA1FB}";

	void setLocaleID(UInt32 dwLcid) throws ComException;

	void getLocaleID(UInt32 pdwLcid) throws ComException;

	void queryAvailableLocaleIDs(UInt32 pdwCount, Pointer pdwLcid) throws ComException;

	void getErrorString(HResult dwError, Pointer ppString) throws ComException;

	void setClientName(WideString szName) throws ComException;
}
