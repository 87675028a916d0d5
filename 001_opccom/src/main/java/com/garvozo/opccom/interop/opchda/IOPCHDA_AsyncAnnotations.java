/*
 * Declares the Java view of a COM interface for annotation capability queries, reads and inserts
 * that are started with a transaction ID and can be cancelled. Each call reports failure by
 * throwing ComException rather than by returning an HRESULT.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCHDA_AsyncAnnotations extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B7-DEE0-11D2-A5E5-000086339399}";

    public void queryCapabilities(
            tagOPCHDA_ANNOTATIONCAPABILITIES pCapabilities
    ) throws ComException;


    public void read(
            UInt32 dwTransactionID,
            tagOPCHDA_TIME htStartTime,
            tagOPCHDA_TIME htEndTime,
            UInt32 dwNumItems,
            UInt32 phServer,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Structure, #E_FAIL
    ) throws ComException;

    /**
     * Unlike read, insert takes no time range; it pairs item handles with ftTimeStamps and the
     * annotation values to store.
     */
    public void insert(
            UInt32 dwTransactionID,
            UInt32 dwNumItems,
            UInt32 phServer,
            _FILETIME ftTimeStamps,
            tagOPCHDA_ANNOTATION pAnnotationValues,
            UInt32 pdwCancelID,
            Pointer ppErrors //Pointer to Integer, #E_FAIL
    ) throws ComException;

    public void cancel(
            UInt32 dwCancelID
    ) throws ComException;
}
