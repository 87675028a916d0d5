/*
 * Java binding of a COM enumerator over item attribute records, which are read in batches with
 * next and repositioned with skip and reset.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IEnumOPCItemAttributes extends IUnknown {
    String INTERFACE_IDENTIFIER = "{39C13A55-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * pceltFetched receives how many of the celt requested records were placed in ppItemArray.
     */
    void next(
        UInt32 celt,
        Pointer ppItemArray,
        UInt32 pceltFetched
    )
        throws ComException;

    void skip(UInt32 celt)
        throws ComException;

    void reset()
        throws ComException;

    void clone_(IEnumOPCItemAttributes ppEnumItemAttributes)
        throws ComException;

}
