/*
 * Declares the Java view of a COM interface for asynchronous history edits: a capability query,
 * three value writes, two deletions and cancel. Every edit takes a dwTransactionID and a
 * pdwCancelID, and failures surface as ComException rather than as a returned HRESULT.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCHDA_AsyncUpdate extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B6-DEE0-11D2-A5E5-000086339399}";

    /**
     * Writes into the caller's tagOPCHDA_UPDATECAPABILITIES structure, so the caller allocates it
     * before the call.
     */
    public void queryCapabilities(
            tagOPCHDA_UPDATECAPABILITIES pCapabilities
    ) throws ComException;


    /**
     * insert, replace and insertReplace have identical parameter lists, so only the method chosen
     * decides how the values, qualities and timestamps are applied.
     */
    public void insert(
            UInt32 dwTransactionID,
            UInt32 dwNumItems,
            UInt32 phServer,
            _FILETIME ftTimeStamps,
            Variant vDataValues,
            UInt32 pdwQualities,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    public void replace(
            UInt32 dwTransactionID,
            UInt32 dwNumItems,
            UInt32 phServer,
            _FILETIME ftTimeStamps,
            Variant vDataValues,
            UInt32 pdwQualities,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    public void insertReplace(
            UInt32 dwTransactionID,
            UInt32 dwNumItems,
            UInt32 phServer,
            _FILETIME ftTimeStamps,
            Variant vDataValues,
            UInt32 pdwQualities,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    /**
     * deleteRaw selects by a start and end time, while deleteAtTime takes explicit timestamps;
     * neither takes values or qualities.
     */
    public void deleteRaw(
            UInt32 dwTransactionID,
            tagOPCHDA_TIME htStartTime,
            tagOPCHDA_TIME htEndTime,
            UInt32 dwNumItems,
            UInt32 phServer,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    public void deleteAtTime(
            UInt32 dwTransactionID,
            UInt32 dwNumItems,
            UInt32 phServer,
            _FILETIME ftTimeStamps,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;


    public void cancel(
            UInt32 dwCancelID
    ) throws ComException;

}
