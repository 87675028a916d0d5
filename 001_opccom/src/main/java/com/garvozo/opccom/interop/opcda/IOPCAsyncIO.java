/*
 * Java binding of an asynchronous item I/O interface. Read, write and refresh take a connection
 * handle and report a transaction ID through an output, and cancel takes that ID back. Per-item
 * failures come back through ppErrors, and failures of the call itself come back as ComException.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCAsyncIO extends IUnknown {
    String INTERFACE_IDENTIFIER = "{39C13A53-011E-11D0-9675-0020AFD8ADB3}";

    void read(
        UInt32 dwConnection,
        tagOPCDATASOURCE dwSource,
        UInt32 dwCount,
        final UInt32 phServer,
        final UInt32 pTransactionID,
        final Pointer ppErrors
    )
        throws ComException;

    void write(
        UInt32 dwConnection,
        UInt32 dwCount,
        final UInt32 phServer,
        final Variant pItemValues,
        final UInt32 pTransactionID,
        final Pointer ppErrors
    )
        throws ComException;

    /**
     * Unlike read and write, refresh takes no item count or handles.
     */
    void refresh(
        final UInt32 dwConnection,
        tagOPCDATASOURCE dwSource,
        final UInt32 pTransactionID
    )
        throws ComException;

    void cancel(UInt32 dwTransactionID)
        throws ComException;

}
