/*
 * Adds a keep-alive time to group state management, and setKeepAlive also reports the revised time
 * that was accepted.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;

public interface IOPCGroupStateMgt2 extends IOPCGroupStateMgt {
    String INTERFACE_IDENTIFIER = "{8E368666-D72E-4F78-87ED-647611C61C9F}";

    void setKeepAlive(UInt32 dwKeepAliveTime, UInt32 pdwRevisedKeepAliveTime) throws ComException;

    void getKeepAlive(UInt32 pdwKeepAliveTime) throws ComException;
}
