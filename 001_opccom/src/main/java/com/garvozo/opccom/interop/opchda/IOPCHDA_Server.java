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
            UInt32 szItemID,
            Pointer pCount, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer pAttributeID, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppwType, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppszName //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    public void getAggregates(
            UInt32 dwAttributeID,
            Pointer pbIsReadable, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer pbIsWritable, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppwDataType //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    public void getHistorianStatus(
            tagOPCHDA_SERVERSTATUS pwStatus,
            Pointer pbIsWriteable, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppwDataType, //Uses of null/non-null on existing method(s) #E_FAIL
            UInt16 pwAttrTypeID,
            UInt16 pwAttrStatus,
            UInt16 ftStartTime,
            UInt32 ppwMasterError, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer ppwMasterQuality, //Uses of null/non-null on existing method(s) #E_FAIL
            Pointer todo_ppEnumString
    ) throws ComException;

    /**
     * The server handles obtained here are the values the read and update interfaces accept as
     * item server handles.
     */
    public void getItemHandles(
            UInt32 pbIsReadable,
            Pointer hType,
            Pointer pphServer,
            Pointer pphClient,
            Pointer ppwDataType //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    /**
     * Releases handles obtained from getItemHandles. Per-item errors come back through ppErrors.
     */
    public void releaseItemHandles(
            UInt32 pbIsFrequency,
            Pointer hResolution,
            Pointer ppErrors //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    /**
     * Shares releaseItemHandles' parameter shape. Per-item results are written to ppErrors.
     */
    public void validateItemIDs(
            UInt32 pbIsFrequency,
            Pointer hResolution,
            Pointer ppErrors //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    /**
     * The browser is delivered through the IOPCHDA_Browser argument.
     */
    public void createBrowse(
            UInt32 pbIsFrequency,
            Pointer hResolution,
            Pointer pbFromPrecise,
            Pointer pbToPrecise,
            IOPCHDA_Browser ppIUnknown,
            Pointer ppErrors //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

}
