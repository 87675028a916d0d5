/*
 * Java binding of the COM interface named by the GUID constant: getState reports into pPublic
 * whether a group is public, and moveToPublic makes it public, each throwing ComException on
 * failure.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/** 
 * "{39C13A51-011E-11D0-9675-0020AFD8ADB3}"
 */
public interface IOPCPublicGroupStateMgt extends IUnknown {
	//
    // interface declaration
    //
    String INTERFACE_IDENTIFIER = "{39C13A51-011E-11D0-9675-0020AFD8ADB3}";

    //
    // method declaration
    //
    void getState(
        Int32 pPublic) throws ComException;

    void moveToPublic() throws ComException;
}
