/*
 * Declares the Java binding of the COM interface named by the GUID constant, which sets, reads and
 * clears per-item sampling rates and turns item buffering on or off. Every method takes an item
 * count and server handle values and returns per-item results through its Pointer out-parameters.
 * A failed call throws ComException.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/** 
 * "{3E22D313-F08B-41A5-86C8-95E95CB49FFC}"
 */
public interface IOPCItemSamplingMgt extends IUnknown {
	//
    // interface declaration
    //
    String INTERFACE_IDENTIFIER = "{3E22D313-F08B-41A5-86C8-95E95CB49FFC}";

    //
    // method declaration
    //
    void setItemSamplingRate(
        UInt32 dwCount, 
        UInt32 phServer, 
        UInt32 pdwRequestedSamplingRate, 
        Pointer ppdwRevisedSamplingRate, 
        Pointer ppErrors) throws ComException;

    /**
     * Current rates come back through ppdwSamplingRate, and per-item outcomes come back through
     * ppErrors.
     */
    void getItemSamplingRate(
        UInt32 dwCount, 
        UInt32 phServer, 
        Pointer ppdwSamplingRate, 
        Pointer ppErrors) throws ComException;

    /**
     * Returns only per-item errors; no rate is passed in or out.
     */
    void clearItemSamplingRate(
        UInt32 dwCount, 
        UInt32 phServer, 
        Pointer ppErrors) throws ComException;

    /**
     * pbEnable is a BOOL held as Int32.
     */
    void setItemBufferEnable(
        UInt32 dwCount, 
        UInt32 phServer, 
        Int32 pbEnable, 
        Pointer ppErrors) throws ComException;

    /**
     * Reads the buffer flags back through ppbEnable.
     */
    void getItemBufferEnable(
        UInt32 dwCount, 
        UInt32 phServer, 
        Pointer ppbEnable, 
        Pointer ppErrors) throws ComException;
}
