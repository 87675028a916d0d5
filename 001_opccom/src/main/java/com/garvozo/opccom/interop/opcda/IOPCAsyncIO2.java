/*
 * Java binding of the second asynchronous I/O interface. The caller supplies the transaction ID
 * and receives a cancel ID, which cancel2 later takes to stop that request. setEnable and
 * getEnable set and read an enable flag held as a 32-bit boolean.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCAsyncIO2 extends IUnknown {
    String INTERFACE_IDENTIFIER = "{39C13A71-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * phServer points to dwCount item handles.
     */
    void read(
        UInt32 dwCount,
        final Pointer phServer,
        UInt32 dwTransactionID,
        UInt32 pdwCancelID,
        final Pointer ppErrors
    )
        throws ComException;

    void write(
        UInt32 dwCount,
        final Pointer phServer,
        final Pointer pItemValues,
        UInt32 dwTransactionID,
        UInt32 pdwCancelID,
        final Pointer ppErrors
    )
        throws ComException;

    void refresh2(tagOPCDATASOURCE dwSource, UInt32 dwTransactionID, UInt32 pdwCancelID)
        throws ComException;

    void cancel2(UInt32 dwCancelID)
        throws ComException;

    void setEnable(Int32 bEnable)
        throws ComException;

    void getEnable(Int32 pbEnable)
        throws ComException;

}
