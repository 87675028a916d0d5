/*
 * Java binding for property access by item ID. It lists the available properties with their IDs,
 * descriptions and data types, and those IDs are then used to fetch property values or to look up
 * related item IDs.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCItemProperties extends IUnknown {
    String INTERFACE_IDENTIFIER = "{39C13A72-011E-11D0-9675-0020AFD8ADB3}";


    /**
     * These output arrays are filled by the callee and sized by the count written to pdwCount.
     */
    void queryAvailableProperties(
        final WideString szItemID,
        final UInt32 pdwCount,
        final Pointer ppPropertyIDs,
        final Pointer ppDescriptions,
        final Pointer ppvtDataTypes
    )
        throws ComException;


    void getItemProperties(
        final WideString szItemID,
        UInt32 dwCount,
        final UInt32 pdwPropertyIDs,
        final Pointer ppvData,
        final Pointer ppErrors
    )
        throws ComException;


    void lookupItemIDs(
        final WideString szItemID,
        UInt32 dwCount,
        final UInt32 pdwPropertyIDs,
        final Pointer ppszNewItemIDs,
        final Pointer ppErrors
    )
        throws ComException;

}
