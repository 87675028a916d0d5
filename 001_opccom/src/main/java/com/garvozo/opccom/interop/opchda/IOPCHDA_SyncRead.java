package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * Synchronous history reads. Each call blocks until data is written to its out-pointers and throws
 * ComException on call-level failure.
 */
public interface IOPCHDA_SyncRead extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B2-DEE0-11D2-A5E5-000086339399}";

    /**
     * bBounds is a 32-bit BOOL: nonzero asks for bounding values. ppErrors receives one
     * code per handle, so it lines up with phServer by index.
     */
    public void readRaw(
        tagOPCHDA_TIME htStartTime,
        tagOPCHDA_TIME htEndTime,
        UInt32 dwNumValues,
        Int32 bBounds,
        UInt32 dwNumItems, // Size of Items array
        Pointer phServer, // In: Pointer to an array of item server handles (Integer)
        Pointer ppItemValues, // Out: Pointer to an array of OPCItemHeader2 items

        Pointer ppErrors //Out: Pointer to an array of OPC error codes (Integer), #E_FAIL
    ) throws ComException;

    /**
     * ftResampleInterval is a FILETIME span in 100 ns units; one hour is 36,000,000,000, which needs
     * the high 32-bit half (high 8, low 1,640,261,632).
     */
    public void readProcessed(
        tagOPCHDA_TIME htStartTime,
        tagOPCHDA_TIME htEndTime,
        _FILETIME ftResampleInterval,
        UInt32 dwNumItems, // Number of itemSvrHandles
        Pointer phServer, // Pointer to an array of item server handles (Integer)
        Pointer haAggregate, // Pointer to an array of OPC_HistoryAggregates (Integer)
        Pointer ppItemValues, //Pointer to an array of OPCITEMHEADER2 items (Uses of null/non-null on existing method(s))
        Pointer ppErrors //Out: Pointer to an array of DWORD error codes (#E_FAIL)
    ) throws ComException;

    /**
     * ftTimeStamps points to dwNumTimeStamps FILETIME values.
     */
    public void readAtTime(
        UInt32 dwNumTimeStamps,
        Pointer ftTimeStamps,
        UInt32 dwNumItems,
        Pointer phServer, //Pointer to an array of OPCHANDLEs for each item. Array size should be equal to dwCount.
        Pointer ppItemValues, //Pointer to an array of HRESULT error codes, #E_FAIL
        Pointer ppErrors //Uses of null/non-null on existing method(s)

    ) throws ComException;

    public void readModified(
        tagOPCHDA_TIME htStartTime,
        tagOPCHDA_TIME htEndTime,
        UInt32 dwNumValues,
        UInt32 dwNumItems,
        UInt32 phServer,
        Pointer ppItemValues, //Uses of null/non-null on existing method(s) #E_FAIL
        Pointer ppErrors //Uses of null/non-null on existing method(s)
    ) throws ComException;

    /**
     * pdwAttributeIDs points to the attribute IDs to read.
     */
    public void readAttribute(
        tagOPCHDA_TIME htStartTime,
        tagOPCHDA_TIME htEndTime,
        UInt32 hServer,
        UInt32 dwNumAttributes,
        Pointer pdwAttributeIDs,
        Pointer ppAttributeValues, //Uses of null/non-null on existing method(s) #E_FAIL
        Pointer ppErrors //Uses of null/non-null on existing method(s)
    ) throws ComException;

}
