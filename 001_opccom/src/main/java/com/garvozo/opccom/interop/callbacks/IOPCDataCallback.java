/*
 * Declares the Java view of a COM callback interface with four methods. Each method is tied to a
 * fixed method id constant and can throw ComException. The wrapper in the impl package forwards
 * calls through these ids, and the server classes implement the same methods to receive them.
 */
package com.garvozo.opccom.interop.callbacks;

import com.jniwrapper.win32.automation.IDispatch;

public interface IOPCDataCallback
        extends IDispatch {
    /**
     * IID of interface IOPCDataCallback.
     */
    public static final String INTERFACE_IDENTIFIER = "{39C13A70-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * Method id.
     */
    public static final int DISPID_onDataChange = 0x0003;

    /**
     * Method id.
     */
    public static final int DISPID_onReadComplete = 0x0004;

    /**
     * Method id.
     */
    public static final int DISPID_onWriteComplete = 0x0005;

    /**
     * Method id.
     */
    public static final int DISPID_onCancelComplete = 0x0006;


    /**
     * Takes ten arguments: two UInt32 values, two HResult values, a UInt32 count and five untyped
     * pointers, which implementations see as raw Pointer.Void.
     */
    void onDataChange(com.jniwrapper.UInt32 dwTransid, com.jniwrapper.UInt32 hGroup, com.jniwrapper.win32.HResult hrMasterquality, com.jniwrapper.win32.HResult hrMastererror, com.jniwrapper.UInt32 dwCount, com.jniwrapper.Pointer.Void phClientItems, com.jniwrapper.Pointer.Void pvValues, com.jniwrapper.Pointer.Void pwQualities, com.jniwrapper.Pointer.Void pftTimeStamps, com.jniwrapper.Pointer.Void pErrors) throws com.jniwrapper.win32.com.ComException;

    void onReadComplete(com.jniwrapper.UInt32 dwTransid, com.jniwrapper.UInt32 hGroup, com.jniwrapper.win32.HResult hrMasterquality, com.jniwrapper.win32.HResult hrMastererror, com.jniwrapper.UInt32 dwCount, com.jniwrapper.Pointer.Void phClientItems, com.jniwrapper.Pointer.Void pvValues, com.jniwrapper.Pointer.Void pwQualities, com.jniwrapper.Pointer.Void pftTimeStamps, com.jniwrapper.Pointer.Void pErrors) throws com.jniwrapper.win32.com.ComException;

    /**
     * Carries one HResult and two pointers, four fewer arguments than onDataChange and
     * onReadComplete.
     */
    void onWriteComplete(com.jniwrapper.UInt32 dwTransid, com.jniwrapper.UInt32 hGroup, com.jniwrapper.win32.HResult hrMastererr, com.jniwrapper.UInt32 dwCount, com.jniwrapper.Pointer.Void pClienthandles, com.jniwrapper.Pointer.Void pErrors) throws com.jniwrapper.win32.com.ComException;

    void onCancelComplete(com.jniwrapper.UInt32 dwTransid, com.jniwrapper.UInt32 hGroup) throws com.jniwrapper.win32.com.ComException;

}
