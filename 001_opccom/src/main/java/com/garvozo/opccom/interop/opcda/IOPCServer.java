/*
 * Java binding of the main OPC server COM interface. Through it a caller adds, finds, removes and
 * enumerates groups, reads server status, and turns error codes into text. addGroup writes back a
 * server group handle, which removeGroup later takes. Any interface requested by a riid GUID is
 * returned through the IUnknown argument. Failed calls throw ComException.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

/** 
 * "{39C13A4D-011E-11D0-9675-0020AFD8ADB3}"
 */
public interface IOPCServer extends IUnknown {
	//
    // interface declaration
    //
    String INTERFACE_IDENTIFIER = "{39C13A4D-011E-11D0-9675-0020AFD8ADB3}";

    //
    // method declaration
    //
    void addGroup(
        WideString szName, 
        Int32 bActive, 
        UInt32 dwRequestedUpdateRate, 
        UInt32 hClientGroup, 
        Int32 pTimeBias, 
        SingleFloat pPercentDeadband, 
        UInt32 dwLCID, 
        UInt32 phServerGroup, 
        UInt32 pRevisedUpdateRate, 
        GUID riid, 
        IUnknown ppUnk) throws ComException;

    /**
     * The message text comes back through ppString and is localized by dwLocale.
     */
    void getErrorString(
        HResult dwError, 
        UInt32 dwLocale, 
        Pointer ppString) throws ComException;

    /**
     * Returns the group's interface chosen by riid through ppUnk.
     */
    void getGroupByName(
        WideString szName, 
        GUID riid, 
        IUnknown ppUnk) throws ComException;

    /**
     * The status structure comes back through ppServerStatus.
     */
    void getStatus(
        Pointer ppServerStatus) throws ComException;

    /**
     * bForce is a BOOL held as Int32.
     */
    void removeGroup(
        UInt32 hServerGroup, 
        Int32 bForce) throws ComException;

    /**
     * dwScope takes one of the tagOPCENUMSCOPE values.
     */
    void createGroupEnumerator(
        tagOPCENUMSCOPE dwScope, 
        GUID riid, 
        IUnknown ppUnk) throws ComException;
}
