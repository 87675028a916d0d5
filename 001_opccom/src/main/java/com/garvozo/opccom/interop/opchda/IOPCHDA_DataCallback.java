/*
 * Declares the Java view of a COM callback interface that a server calls to deliver the results of
 * asynchronous requests. Every method except onCancelComplete starts with dwTransactionID and
 * hrStatus, so a handler can match a result to the request that carried that transaction ID before
 * it looks at per-item data. The variants differ mainly in the item structure they carry.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCHDA_DataCallback extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B9-DEE0-11D2-A5E5-000086339399}";

    /**
     * phrErrors carries per-item results, separate from the call-level hrStatus.
     */
    public void onDataChange(
        UInt32 dwTransactionID,
        HResult hrStatus,
        UInt32 dwNumItems,
        tagOPCHDA_ITEM pItemValues,
        HResult phrErrors
        ) throws ComException;

   public void onReadComplete(
        UInt32 dwTransactionID,
        HResult hrStatus,
        UInt32 dwNumItems,
        tagOPCHDA_ITEM pItemValues,
        HResult phrErrors
        ) throws ComException;

    /**
     * Carries tagOPCHDA_MODIFIEDITEM records instead of the tagOPCHDA_ITEM records used by
     * onReadComplete and onDataChange.
     */
    public void onReadModifiedComplete(
        UInt32 dwTransactionID,
        HResult hrStatus,
        UInt32 dwNumItems,
        tagOPCHDA_MODIFIEDITEM pItemValues,
        HResult phrErrors
        ) throws ComException;

    /**
     * hClient is the only extra argument compared with onReadComplete.
     */
    public void onReadAttributeComplete(
        UInt32 dwTransactionID,
        HResult hrStatus,
        UInt32 hClient,
        UInt32 dwNumItems,
        tagOPCHDA_ATTRIBUTE pAttributeValues,
        HResult phrErrors
        ) throws ComException;

    public void onReadAnnotations(
        UInt32 dwTransactionID,
        HResult hrStatus,
        UInt32 dwNumItems,
        tagOPCHDA_ANNOTATION pAnnotationValues,
        HResult phrErrors
        ) throws ComException;

    /**
     * onInsertAnnotations and onUpdateComplete carry no values; dwCount and phClients identify the
     * items, and phrErrors gives their results.
     */
    public void onInsertAnnotations(
        UInt32 dwTransactionID,
        HResult hrStatus,
        UInt32 dwCount,
        UInt32 phClients,
        HResult phrErrors
        ) throws ComException;

    /**
     * The item values arrive through an untyped Pointer, so the handler must know the record
     * layout to read them.
     */
    public void onPlayback(
        UInt32 dwTransactionID,
        HResult hrStatus,
        UInt32 dwNumItems,
        Pointer ppItemValues, //Pointer to Structure, #E_FAIL
        HResult phrErrors
        ) throws ComException;

    public void onUpdateComplete(
        UInt32 dwTransactionID,
        HResult hrStatus,
        UInt32 dwCount,
        UInt32 phClients,
        HResult phrErrors
        ) throws ComException;

    public void onCancelComplete(
        UInt32 dwCancelID
        ) throws ComException;
}
