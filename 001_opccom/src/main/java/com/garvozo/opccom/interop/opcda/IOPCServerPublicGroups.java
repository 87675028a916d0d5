/*
 * Java binding of the COM interface for public groups. One method finds a public group by name and
 * returns the interface chosen by riid through ppUnk. The other removes a public group by its
 * server handle. Both throw ComException on failure.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

/** 
 * "{39C13A4E-011E-11D0-9675-0020AFD8ADB3}"
 */
public interface IOPCServerPublicGroups extends IUnknown {
	//
    // interface declaration
    //
    String INTERFACE_IDENTIFIER = "{39C13A4E-011E-11D0-9675-0020AFD8ADB3}";

    //
    // method declaration
    //
    void getPublicGroupByName(
        WideString szName, 
        GUID riid, 
        IUnknown ppUnk) throws ComException;

    /**
     * bForce is a BOOL held as Int32.
     */
    void removePublicGroup(
        UInt32 hServerGroup, 
        Int32 bForce) throws ComException;
}
