/*
 * Declares a one-method COM callback interface whose shutdownRequest takes a wide string and is
 * reached through the method id constant.
 */
package com.garvozo.opccom.interop.callbacks;

import com.jniwrapper.win32.automation.IDispatch;

public interface IOPCShutdown
        extends IDispatch {
    /**
     * IID of interface IOPCShutdown.
     */
    public static final String INTERFACE_IDENTIFIER = "{F31DFDE1-07B6-11D2-B2D8-0060083BA1FB}";

    /**
     * Method id.
     */
    public static final int DISPID_shutdownRequest = 0x0003;


    void shutdownRequest(com.jniwrapper.WideString szReason) throws com.jniwrapper.win32.com.ComException;

}
