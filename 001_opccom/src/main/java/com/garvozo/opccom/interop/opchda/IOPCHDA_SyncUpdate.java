package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * Synchronous history writes. Results come back through out-pointers, and call-level failure
 * throws ComException.
 */
public interface IOPCHDA_SyncUpdate extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B3-DEE0-11D2-A5E5-000086339399}";

    /**
     * Writes the capabilities into the structure argument.
     */
    public void queryCapabilities(
            tagOPCHDA_UPDATECAPABILITIES pCapabilities
    ) throws ComException;


    /**
     * insert, replace and insertReplace share one signature. Timestamps, values and qualities are
     * parallel arrays addressed by the Pointer arguments.
     */
    public void insert(
            UInt32 dwNumItems,
            Pointer phServer, //Uses of null/non-null on existing method(s)
            Pointer ftTimeStamps, //Uses of null/non-null on existing method(s)
            Pointer vDataValues, //Uses of null/non-null on existing method(s)
            Pointer pdwQualities, //Pointer to Integer (DWORD), #E_FAIL
            Pointer ppErrors //Uses of null/non-null on existing method(s)
    ) throws ComException;

    public void replace(
            UInt32 dwNumItems,
            Pointer phServer, //Uses of null/non-null on existing method(s)
            Pointer ftTimeStamps, //Uses of null/non-null on existing method(s)
            Pointer vDataValues, //Uses of null/non-null on existing method(s)
            Pointer pdwQualities, //Pointer to Integer (DWORD), #E_FAIL
            Pointer ppErrors //Uses of null/non-null on existing method(s)
    ) throws ComException;

    public void insertReplace(
            UInt32 dwNumItems,
            Pointer phServer, //Uses of null/non-null on existing method(s)
            Pointer ftTimeStamps, //Uses of null/non-null on existing method(s)
            Pointer vDataValues, //Uses of null/non-null on existing method(s)
            Pointer pdwQualities, //Pointer to Integer (DWORD), #E_FAIL
            Pointer ppErrors //Uses of null/non-null on existing method(s)
    ) throws ComException;

    /**
     * Removes values in a time range.
     */
    public void deleteRaw(
        tagOPCHDA_TIME htStartTime,
        tagOPCHDA_TIME htEndTime,
        UInt32 dwNumItems,
        UInt32 phServer,
        Pointer ppErrors
    ) throws ComException;

    /**
     * Per-item error codes are written to ppErrors.
     */
    public void deleteAtTime(
        UInt32 dwNumItems,
        UInt32 phServer,
        _FILETIME ftTimeStamps,
        Pointer ppErrors // Pointer to an array of error codes (HRESULT)
    ) throws ComException;

}
