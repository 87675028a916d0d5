/*
 * Extends the second asynchronous I/O interface with reads bounded by a maximum age and with
 * writes that carry value, quality and timestamp records. Each new call also returns a cancel ID
 * that the inherited cancel2 accepts.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;

public interface IOPCAsyncIO3 extends IOPCAsyncIO2 {
    String INTERFACE_IDENTIFIER = "{0967B97B-36EF-423E-B6F8-6BFF1E40D39D}";

    void readMaxAge(
        UInt32 dwCount,
        UInt32 phServer,
        final UInt32 pdwMaxAge,
        UInt32 dwTransactionID,
        final UInt32 pdwCancelID,
        final Pointer ppErrors
    )
        throws ComException;

    void writeVQT(
        UInt32 dwCount,
        UInt32 phServer,
        tagOPCITEMVQT pItemVQT,
        UInt32 dwTransactionID,
        final UInt32 pdwCancelID,
        final Pointer ppErrors
    )
        throws ComException;

    void refreshMaxAge(
        UInt32 dwMaxAge,
        UInt32 dwTransactionID,
        UInt32 pdwCancelID
    )
        throws ComException;

}
