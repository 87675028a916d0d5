/*
 * Java binding of a browsing interface that keeps a current position on the server.
 * changeBrowsePosition moves that position, browseOPCItemIDs lists names at it as a string
 * enumerator, and getItemID maps a name to an item ID. Call order matters, because each listing
 * depends on where earlier moves left the position.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCBrowseServerAddressSpace extends IUnknown {
    String INTERFACE_IDENTIFIER = "{39C13A4F-011E-11D0-9675-0020AFD8ADB3}";

    void queryOrganization(final tagOPCNAMESPACETYPE pNameSpaceType)
        throws ComException;

    void changeBrowsePosition(
        tagOPCBROWSEDIRECTION dwBrowseDirection,
        final WideString szString
    )
        throws ComException;

    void browseOPCItemIDs(
        tagOPCBROWSETYPE dwBrowseFilterType,
        final WideString szFilterCriteria,
        UInt16 vtDataTypeFilter,
        UInt32 dwAccessRightsFilter,
        final IEnumString ppIEnumString
    )
        throws ComException;

    void getItemID(
        final WideString szItemDataID,
        final Pointer szItemID
    )
        throws ComException;

    void browseAccessPaths(
        final WideString szItemID,
        final IEnumString ppIEnumString
    )
        throws ComException;

}
