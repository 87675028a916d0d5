/*
 * Java binding of the client-side callback through which the server delivers data changes and the
 * outcomes of asynchronous reads, writes and cancels. Each call identifies the transaction and the
 * group, and the item-level pointers describe dwCount entries.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCDataCallback extends IUnknown {
    String INTERFACE_IDENTIFIER = "{39C13A70-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * onDataChange and onReadComplete share one signature, so the same handling can process both
     * kinds of delivery.
     */
    void onDataChange(
        UInt32 dwTransid,
        UInt32 hGroup,
        final HResult hrMasterquality,
        final HResult hrMastererror,
        UInt32 dwCount,
        final UInt32 phClientItems,
        final Variant pvValues,
        final UInt16 pwQualities,
        final _FILETIME pftTimeStamps,
        final HResult pErrors
    )
        throws ComException;

    void onReadComplete(
        UInt32 dwTransid,
        UInt32 hGroup,
        final HResult hrMasterquality,
        final HResult hrMastererror,
        UInt32 dwCount,
        final UInt32 phClientItems,
        final Variant pvValues,
        final UInt16 pwQualities,
        final _FILETIME pftTimeStamps,
        final HResult pErrors
    )
        throws ComException;

    /**
     * Write results carry no values, qualities or timestamps, only client handles and per-item
     * errors.
     */
    void onWriteComplete(
        UInt32 dwTransid,
        UInt32 hGroup,
        final HResult hrMastererr,
        UInt32 dwCount,
        final UInt32 pClienthandles,
        final HResult pErrors
    )
        throws ComException;

    /**
     * Carries only the transaction and the group, with no per-item data.
     */
    void onCancelComplete(
        UInt32 dwTransid,
        UInt32 hGroup
    )
        throws ComException;

}
