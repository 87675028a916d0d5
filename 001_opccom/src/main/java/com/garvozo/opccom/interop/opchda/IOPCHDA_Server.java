package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * Main history-server interface. Results come back through the Pointer out-arguments; every method
 * returns void and reports call failure as ComException.
 */
public interface IOPCHDA_Server extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B0-DEE0-11D2-A5E5-000086339399}";

    /**
     * Counts and parallel arrays for the attributes are written through the Pointer arguments.
     */
    public void getItemAttributes(
            UInt32 pdwCount,
            Pointer ppdwAttrID, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppszAttrName, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppszAttrDesc, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppvtAttrDataType //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    public void getAggregates(
            UInt32 pdwCount,
            Pointer ppdwAggrID, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppszAggrName, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppszAggrDesc //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    public void getHistorianStatus(
            tagOPCHDA_SERVERSTATUS pwStatus,
            Pointer pftCurrentTime, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer pftStartTime, //Uses of null/non-null on existing method(s) #E_FAIL
            UInt16 pwMajorVersion,
            UInt16 pwMinorVersion,
            UInt16 pwBuildNumber,
            UInt32 pdwMaxReturnValues, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppszStatusString, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppszVendorInfo
    ) throws ComException;

    /**
     * The server handles obtained here are the values the read and update interfaces accept as
     * item server handles.
     */
    public void getItemHandles(
            UInt32 dwCount,
            Pointer pszItemID,
            Pointer phClient,
            Pointer pphServer,
            Pointer ppErrors //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    /**
     * Releases handles obtained from getItemHandles. Per-item errors come back through ppErrors.
     */
    public void releaseItemHandles(
            UInt32 dwCount,
            Pointer phServer,
            Pointer ppErrors //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    /**
     * Shares releaseItemHandles' parameter shape. Per-item results are written to ppErrors.
     */
    public void validateItemIDs(
            UInt32 dwCount,
            Pointer pszItemID,
            Pointer ppErrors //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    /**
     * The browser is delivered through the IOPCHDA_Browser argument.
     */
    public void createBrowse(
            UInt32 dwCount,
            Pointer pdwAttrID,
            Pointer pOperator,
            Pointer vFilter,
            IOPCHDA_Browser pphBrowser,
            Pointer ppErrors //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

}
