/*
 * Java binding of the address-space browsing interface that returns elements and their properties
 * from a single call, starting at a given item ID. getProperties fetches properties for a list of
 * item IDs, optionally with their values.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCBrowse extends IUnknown {
    String INTERFACE_IDENTIFIER = "{39227004-A18F-4B57-8B0A-5235670F4468}";

    /**
     * dwPropertyCount and pdwPropertyIDs choose which properties are returned.
     * bReturnPropertyValues is a 32-bit boolean that decides whether values are filled in as well.
     */
    void getProperties(
        UInt32 dwItemCount,
        Pointer pszItemIDs,
        Int32 bReturnPropertyValues,
        UInt32 dwPropertyCount,
        final UInt32 pdwPropertyIDs,
        final Pointer ppItemProperties
    )
        throws ComException;

    /**
     * Results are paged. pszContinuationPoint carries where a previous call stopped, and
     * pbMoreElements reports whether more elements remain beyond dwMaxElementsReturned.
     */
    void browse(
        final WideString szItemID,
        final Pointer pszContinuationPoint,
        UInt32 dwMaxElementsReturned,
        tagOPCBROWSEFILTER dwBrowseFilter,
        final WideString szElementNameFilter,
        final WideString szVendorFilter,
        Int32 bReturnAllProperties,
        Int32 bReturnPropertyValues,
        UInt32 dwPropertyCount,
        final UInt32 pdwPropertyIDs,
        Int32 pbMoreElements,
        final UInt32 pdwCount,
        final Pointer ppBrowseElements
    )
        throws ComException;

}
