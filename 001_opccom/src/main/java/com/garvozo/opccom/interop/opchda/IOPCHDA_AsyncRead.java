package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * Asynchronous history reads. Every request takes a dwTransactionID, and IOPCHDA_DataCallback
 * methods carry the same ID, so a caller needs a distinct value per outstanding request to tell
 * results apart.
 */
public interface IOPCHDA_AsyncRead extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B5-DEE0-11D2-A5E5-000086339399}";

    /**
     * bBounds is a 32-bit Win32 BOOL: zero means false and any other value means true.
     */
    public void readRaw(
            UInt32 dwTransactionID,
            tagOPCHDA_TIME htStartTime,
            tagOPCHDA_TIME htEndTime,
            UInt32 dwNumValues,
            Int32 bBounds,
            UInt32 dwNumItems,
            Pointer phServer, // Pointer to an array of OPCITEMRESULT structs
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    /**
     * Unlike readRaw, this takes no end time. ftUpdateInterval is a FILETIME span in 100 ns units,
     * so 5 seconds is 50,000,000.
     */
    public void adviseRaw(
            UInt32 dwTransactionID,
            tagOPCHDA_TIME htStartTime,
            _FILETIME ftUpdateInterval,
            UInt32 dwNumItems,
            UInt32 phServer,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    /**
     * ftResampleInterval is a span in 100 ns units; one minute is 600,000,000.
     */
    public void readProcessed(
            UInt32 dwTransactionID,
            tagOPCHDA_TIME htStartTime,
            tagOPCHDA_TIME htEndTime,
            _FILETIME ftResampleInterval,
            UInt32 dwNumItems,
            UInt32 phServer,
            UInt32 haAggregate,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    /**
     * The advise form of readProcessed takes a start time only, plus dwNumIntervals.
     */
    public void adviseProcessed(
            UInt32 dwTransactionID,
            tagOPCHDA_TIME htStartTime,
            _FILETIME ftResampleInterval,
            UInt32 dwNumItems,
            UInt32 phServer,
            UInt32 haAggregate,
            UInt32 dwNumIntervals,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    /**
     * ftTimeStamps is a FILETIME value, with dwNumTimeStamps giving the count.
     */
    public void readAtTime(
            UInt32 dwTransactionID,
            UInt32 dwNumTimeStamps,
            _FILETIME ftTimeStamps,
            UInt32 dwNumItems,
            UInt32 phServer,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL

    ) throws ComException;

    public void readModified(
            UInt32 dwTransactionID,
            tagOPCHDA_TIME htStartTime,
            tagOPCHDA_TIME htEndTime,
            UInt32 dwNumValues,
            UInt32 dwNumItems,
            UInt32 phServer,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Structure, #E_FAIL
    ) throws ComException;

    public void readAttribute(
            UInt32 dwTransactionID,
            tagOPCHDA_TIME htStartTime,
            tagOPCHDA_TIME htEndTime,
            UInt32 hServer,
            UInt32 dwNumAttributes,
            UInt32 dwAttributeIDs,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    /**
     * The ID passed here comes back through IOPCHDA_DataCallback.onCancelComplete.
     */
    public void cancel(
            UInt32 dwCancelID
    ) throws ComException;

}
