/*
 * Declares one COM call, shutdownRequest, which carries a wide-string reason. Like the other
 * interfaces here, it extends IUnknown.
 */
package com.garvozo.opccom.interop.opccomn;

import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCShutdown extends IUnknown
{
	public static final String INTERFACE_IDENTIFIER = "{F31DFDE1-07B6-11D2-B2D8-0060083BA1FB}";

	void shutdownRequest(WideString szReason) throws ComException;
}
