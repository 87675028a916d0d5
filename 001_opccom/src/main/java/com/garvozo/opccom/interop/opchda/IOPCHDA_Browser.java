/*
 * Declares the Java view of a COM interface for walking a server's item namespace. getEnum lists
 * entries of a browse type, and changeBrowsePosition moves by a direction and a string. getItemID
 * and getBranchPosition return strings through Pointer out arguments, and failures throw
 * ComException.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Pointer;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCHDA_Browser extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B1-DEE0-11D2-A5E5-000086339399}";

    public void getEnum(
            tagOPCHDA_BROWSETYPE dwBrowseType,
            IEnumString ppIEnumString
    ) throws ComException;


    public void changeBrowsePosition(
            tagOPCHDA_BROWSEDIRECTION dwBrowseDirection,
            WideString szString
    ) throws ComException;


    public void getItemID(
            WideString szNode,
            Pointer pszItemID //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    public void getBranchPosition(
            Pointer pszBranchPos //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

}
