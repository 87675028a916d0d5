/*
 * Wraps the COM interface for synchronous reads of historical data as an IUnknownImpl subclass,
 * covering raw, processed, at-time, modified and attribute reads. Every method forwards to
 * invokeStandardVirtualMethod with a vtable slot from 3 to 7, in declaration order after
 * IUnknown's three slots. The argument order in each Parameter array must match the native
 * signature. A null argument becomes PTR_NULL. Arrays the caller supplies are passed through
 * Pointer.Const, and result pointers through plain Pointer so the native side can write results
 * through them.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_SyncRead;
import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * Wrapper class for native object <i>IOPCHDA_SyncRead</i>.
 */
public class IOPCHDA_SyncReadImpl extends IUnknownImpl implements IOPCHDA_SyncRead
{
    /**
     * String which identifies <i>IOPCHDA_SyncRead</i> interface.
     */
    public static final String INTERFACE_IDENTIFIER = "{1F1217B2-DEE0-11D2-A5E5-000086339399}";

    /**
     * Parsed once per class from INTERFACE_IDENTIFIER and shared by all instances through getIID.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    public IOPCHDA_SyncReadImpl()
    {
    }

    /**
     * Used by clone to build a second wrapper around the same native interface.
     */
    protected IOPCHDA_SyncReadImpl(IUnknownImpl that) throws ComException
    {
        super(that);
    }

    public IOPCHDA_SyncReadImpl(IUnknown that) throws ComException
    {
        super(that);
    }

    /**
     * Creates a fresh COM object of class clsid in the given context through the superclass.
     */
    public IOPCHDA_SyncReadImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException
    {
        super(clsid, dwClsContext);
    }

    /**
     * The pUnkOuter argument is the outer unknown used when this object is aggregated inside
     * another COM object.
     */
    public IOPCHDA_SyncReadImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }

    public void readRaw(tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumValues, Int32 bBounds, UInt32 dwNumItems, Pointer phServer, Pointer ppItemValues, Pointer ppErrors) throws ComException
    {
        // Slot 3: dwNumValues and the bBounds flag go by value between the time range and the item
        // count. The native call writes values through ppItemValues and per-item codes through
        // ppErrors.
        invokeStandardVirtualMethod(3,
            (byte) 2,
            new Parameter[] { 
                htStartTime == null ? PTR_NULL : new Pointer(htStartTime),
                htEndTime == null ? PTR_NULL : new Pointer(htEndTime),
                dwNumValues,
                bBounds,
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ppItemValues == null ? PTR_NULL : new Pointer(ppItemValues),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public void readProcessed(tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, _FILETIME ftResampleInterval, UInt32 dwNumItems, Pointer phServer, Pointer haAggregate, Pointer ppItemValues, Pointer ppErrors) throws ComException
    {
        // Slot 4: ftResampleInterval goes into the array itself rather than wrapped in a Pointer,
        // so the struct goes by value. The two time bounds still go by address. phServer and
        // haAggregate go read-only.
        invokeStandardVirtualMethod(4,
            (byte) 2,
            new Parameter[] { 
                htStartTime == null ? PTR_NULL : new Pointer(htStartTime),
                htEndTime == null ? PTR_NULL : new Pointer(htEndTime),
                ftResampleInterval,
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                haAggregate == null ? PTR_NULL : new Pointer.Const(haAggregate),
                ppItemValues == null ? PTR_NULL : new Pointer(ppItemValues),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public void readAtTime(UInt32 dwNumTimeStamps, Pointer ftTimeStamps, UInt32 dwNumItems, Pointer phServer, Pointer ppItemValues, Pointer ppErrors) throws ComException
    {
        // Slot 5: there is no time range here. dwNumTimeStamps gives the length of the
        // ftTimeStamps array, and dwNumItems gives the length of the phServer array.
        invokeStandardVirtualMethod(5,
            (byte) 2,
            new Parameter[] { 
                dwNumTimeStamps,
                ftTimeStamps == null ? PTR_NULL : new Pointer.Const(ftTimeStamps),
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ppItemValues == null ? PTR_NULL : new Pointer(ppItemValues),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public void readModified(tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumValues, UInt32 dwNumItems, UInt32 phServer, Pointer ppItemValues, Pointer ppErrors) throws ComException
    {
        // Slot 6 has the same layout as readRaw except that it has no bBounds. Here phServer is a
        // single UInt32 whose address is passed read-only.
        invokeStandardVirtualMethod(6,
            (byte) 2,
            new Parameter[] { 
                htStartTime == null ? PTR_NULL : new Pointer(htStartTime),
                htEndTime == null ? PTR_NULL : new Pointer(htEndTime),
                dwNumValues,
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ppItemValues == null ? PTR_NULL : new Pointer(ppItemValues),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public void readAttribute(tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 hServer, UInt32 dwNumAttributes, Pointer pdwAttributeIDs, Pointer ppAttributeValues, Pointer ppErrors) throws ComException
    {
        // Slot 7 reads attributes of one item, so hServer goes by value rather than as an array.
        // dwNumAttributes gives the length of pdwAttributeIDs.
        invokeStandardVirtualMethod(7,
            (byte) 2,
            new Parameter[] { 
                htStartTime == null ? PTR_NULL : new Pointer(htStartTime),
                htEndTime == null ? PTR_NULL : new Pointer(htEndTime),
                hServer,
                dwNumAttributes,
                pdwAttributeIDs == null ? PTR_NULL : new Pointer.Const(pdwAttributeIDs),
                ppAttributeValues == null ? PTR_NULL : new Pointer(ppAttributeValues),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public IID getIID()
    {
        // Returns the shared identifier built at class load instead of parsing the string again.
        return _iid;
    }

    public Object clone()
    {
        // The copy shares the native interface through the protected IUnknownImpl constructor.
        return new com.garvozo.opccom.interop.opchda.impl.IOPCHDA_SyncReadImpl(this);
    }
}
