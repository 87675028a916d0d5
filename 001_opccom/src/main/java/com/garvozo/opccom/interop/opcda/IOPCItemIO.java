/*
 * Java binding for reading and writing items by item ID string rather than by group handle. read
 * takes a maximum age per item, and writeVQT writes value, quality and timestamp records.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCItemIO extends IUnknown {
    String INTERFACE_IDENTIFIER = "{85C0B427-2893-4CBC-BD78-E5FC5146F08F}";


    void read(
        UInt32 dwCount,
        final Pointer pszItemIDs,
        final Pointer pdwMaxAge,
        final Pointer ppvValues,
        final Pointer ppwQualities,
        final Pointer ppftTimeStamps,
        final Pointer ppErrors
    )
        throws ComException;


    void writeVQT(UInt32 dwCount, Pointer pszItemIDs, tagOPCITEMVQT pItemVQT, Pointer ppErrors)
        throws ComException;

}
