package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

/**
 * Manages the items of one group. Server handles returned by addItems identify items in every
 * later call.
 */
public interface IOPCItemMgt extends IUnknown {
    String INTERFACE_IDENTIFIER = "{39C13A54-011E-11D0-9675-0020AFD8ADB3}";


    /**
     * ppAddResults and ppErrors receive dwCount entries in request order. A failed item shows up in
     * its ppErrors entry while the call itself can still succeed.
     */
    void addItems(
        UInt32 dwCount,
        final Pointer pItemArray,
        final Pointer ppAddResults,
        final Pointer ppErrors
    )
        throws ComException;


    void validateItems(
        UInt32 dwCount,
        tagOPCITEMDEF pItemArray,
        Int32 bBlobUpdate,
        final Pointer ppValidationResults,
        final Pointer ppErrors
    )
        throws ComException;


    void removeItems(UInt32 dwCount, final Pointer phServer, final Pointer ppErrors)
        throws ComException;


    void setActiveState(
        UInt32 dwCount,
        final Pointer phServer,
        Int32 bActive,
        final Pointer ppErrors
    )
        throws ComException;


    void setClientHandles(
        UInt32 dwCount,
        UInt32 phServer,
        UInt32 phClient,
        final Pointer ppErrors
    )
        throws ComException;


    void setDatatypes(
        UInt32 dwCount,
        UInt32 phServer,
        UInt16 pRequestedDatatypes,
        final Pointer ppErrors
    )
        throws ComException;


    /**
     * Returns an enumerator over the group's items as the interface named by riid.
     */
    void createEnumerator(final GUID riid, final IUnknown ppUnk)
        throws ComException;
}
