/*
 * Java binding of the synchronous read/write COM interface. Each call returns only when the server
 * has filled its Pointer out-parameters with values or per-item errors, and ComException signals a
 * failed call.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/** 
 * "{39C13A52-011E-11D0-9675-0020AFD8ADB3}"
 */
public interface IOPCSyncIO extends IUnknown {
	//
    // interface declaration
    //
    String INTERFACE_IDENTIFIER = "{39C13A52-011E-11D0-9675-0020AFD8ADB3}";

    //
    // method declaration
    //
    void read(
        tagOPCDATASOURCE dwSource, 
        UInt32 dwCount, 
        Pointer phServer, 
        Pointer ppItemValues, 
        Pointer ppErrors) throws ComException;

    /**
     * Unlike read, takes no tagOPCDATASOURCE; values go in through pItemValues.
     */
    void write(
        UInt32 dwCount, 
        Pointer phServer, 
        Pointer pItemValues, 
        Pointer ppErrors) throws ComException;
}
