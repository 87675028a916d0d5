package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

/**
 * Synchronous annotation access. Results return through out-pointers instead of a callback.
 */
public interface IOPCHDA_SyncAnnotations extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B4-DEE0-11D2-A5E5-000086339399}";

    /**
     * Fills the structure argument.
     */
    public void queryCapabilities(
            tagOPCHDA_ANNOTATIONCAPABILITIES pCapabilities
    ) throws ComException;


    /**
     * Each record in ppAnnotationValues carries its own value count.
     */
    public void read(
            tagOPCHDA_TIME htStartTime,
            tagOPCHDA_TIME htEndTime,
            UInt32     dwNumItems,
            UInt32 phServer,
            Pointer ppAnnotationValues, //Pointer to Integer, #E_FAIL
            Pointer ppErrors //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;

    /**
     * ftTimeStamps is a FILETIME. Per-entry errors land in ppErrors.
     */
    public void insert(
            UInt32 dwNumItems,
            UInt32 phServer,
            _FILETIME  ftTimeStamps,
            tagOPCHDA_ANNOTATION pAnnotationValues,
            Pointer ppErrors //Uses of null/non-null on existing method(s) #E_FAIL
    ) throws ComException;
}
