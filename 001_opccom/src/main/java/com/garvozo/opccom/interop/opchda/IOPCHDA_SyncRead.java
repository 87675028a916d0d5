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
     * returnBounds is a 32-bit BOOL: nonzero asks for bounding values. errorCodes receives one
     * code per handle, so it lines up with itemHandles by index.
     */
    public void readRaw(
        tagOPCHDA_TIME startTime,
        tagOPCHDA_TIME endTime,
        UInt32 maxValues,
        Int32 returnBounds,
        UInt32 itemCount, // Size of Items array
        Pointer itemHandles, // In: Pointer to an array of item server handles (Integer)
        Pointer itemValues, // Out: Pointer to an array of OPCItemHeader2 items

        Pointer errorCodes //Out: Pointer to an array of OPC error codes (Integer), #E_FAIL
    ) throws ComException;

    /**
     * updateInterval is a FILETIME span in 100 ns units; one hour is 36,000,000,000, which needs
     * the high 32-bit half (high 8, low 1,640,261,632).
     */
    public void readProcessed(
        tagOPCHDA_TIME startTime,
        tagOPCHDA_TIME endTime,
        _FILETIME updateInterval,
        UInt32 count, // Number of itemSvrHandles
        Pointer itemHandles, // Pointer to an array of item server handles (Integer)
        Pointer procTypes, // Pointer to an array of OPC_HistoryAggregates (Integer)
        Pointer ppvValues, //Pointer to an array of OPCITEMHEADER2 items (Uses of null/non-null on existing method(s))
        Pointer ppErrors //Out: Pointer to an array of DWORD error codes (#E_FAIL)
    ) throws ComException;

    /**
     * TimeStamps points to numTimeStamps FILETIME values.
     */
    public void readAtTime(
        UInt32 numTimeStamps,
        Pointer TimeStamps,
        UInt32 numItems,
        Pointer hClient, //Pointer to an array of OPCHANDLEs for each item. Array size should be equal to dwCount.
        Pointer pphServer, //Pointer to an array of HRESULT error codes, #E_FAIL
        Pointer ppErrors //Uses of null/non-null on existing method(s)

    ) throws ComException;

    public void readModified(
        tagOPCHDA_TIME startTime,
        tagOPCHDA_TIME endTime,
        UInt32 dwNumValues,
        UInt32 haAggregate,
        UInt32 hClient,
        Pointer pphServer, //Uses of null/non-null on existing method(s) #E_FAIL
        Pointer ppErrors //Uses of null/non-null on existing method(s)
    ) throws ComException;

    /**
     * pAttributeIDs points to the attribute IDs to read.
     */
    public void readAttribute(
        tagOPCHDA_TIME startTime,
        tagOPCHDA_TIME endTime,
        UInt32 hClient,
        UInt32 haAggregate,
        Pointer pAttributeIDs,
        Pointer pphServer, //Uses of null/non-null on existing method(s) #E_FAIL
        Pointer ppErrors //Uses of null/non-null on existing method(s)
    ) throws ComException;

}
