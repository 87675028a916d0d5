/*
 * Declares the Java view of a COM interface for reads that keep delivering updates.
 * readRawWithUpdate takes dwNumValues and an update duration, while readProcessedWithUpdate takes
 * a resample interval, an interval count and an aggregate handle. Both take an update interval,
 * and cancel takes a dwCancelID.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCHDA_Playback extends IUnknown {

    public static final String INTERFACE_IDENTIFIER = "{1F1217B8-DEE0-11D2-A5E5-000086339399}"; 

    public void readRawWithUpdate(
        UInt32  dwTransactionID,
        tagOPCHDA_TIME htStartTime,
        tagOPCHDA_TIME htEndTime,
        UInt32 dwNumValues,
        _FILETIME  ftUpdateDuration,
        _FILETIME  ftUpdateInterval,
        UInt32   dwNumItems,
        UInt32     phServer,
        UInt32   pdwCancelID,
        Pointer ppErrors

        ) throws ComException;

    /**
     * ftResampleInterval and ftUpdateInterval are both _FILETIME values at different positions;
     * swapping them still compiles, so argument order must be checked by hand.
     */
    public void readProcessedWithUpdate(
        UInt32  dwTransactionID,
        tagOPCHDA_TIME htStartTime,
        tagOPCHDA_TIME htEndTime,
        _FILETIME   ftResampleInterval,
        UInt32 dwNumIntervals,
        _FILETIME   ftUpdateInterval,
        UInt32     dwNumItems,
        UInt32   phServer,
        UInt32  haAggregate,
        UInt32 pdwCancelID,
        Pointer ppErrors
        ) throws ComException;

    public void cancel(
        UInt32 dwCancelID
        ) throws ComException;

}
