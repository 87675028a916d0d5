/*
 * Wraps the COM interface for synchronously changing and deleting historical data as an
 * IUnknownImpl subclass. Each method passes its own vtable slot, from 3 to 8, to
 * invokeStandardVirtualMethod together with an argument array whose order must match the native
 * signature. insert, replace and insertReplace share one parameter layout and differ only in slot
 * number. Null arguments are sent as PTR_NULL. Input arrays are wrapped in Pointer.Const, and
 * ppErrors is a writable Pointer that receives per-item results.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_SyncUpdate;
import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_UPDATECAPABILITIES;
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
 * Wrapper class for native object <i>IOPCHDA_SyncUpdate</i>.
 */
public class IOPCHDA_SyncUpdateImpl extends IUnknownImpl implements IOPCHDA_SyncUpdate
{
    /**
     * String which identifies <i>IOPCHDA_SyncUpdate</i> interface.
     */
    public static final String INTERFACE_IDENTIFIER = "{1F1217B3-DEE0-11D2-A5E5-000086339399}";

    /**
     * Created once from INTERFACE_IDENTIFIER and reused by every instance through getIID.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    public IOPCHDA_SyncUpdateImpl()
    {
    }

    /**
     * Reached from clone; it wraps an already existing IUnknownImpl.
     */
    protected IOPCHDA_SyncUpdateImpl(IUnknownImpl that) throws ComException
    {
        super(that);
    }

    public IOPCHDA_SyncUpdateImpl(IUnknown that) throws ComException
    {
        super(that);
    }

    /**
     * Has the superclass create a new COM instance of clsid in the requested context.
     */
    public IOPCHDA_SyncUpdateImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException
    {
        super(clsid, dwClsContext);
    }

    /**
     * Use this overload when the object is aggregated under pUnkOuter.
     */
    public IOPCHDA_SyncUpdateImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }

    public void queryCapabilities(tagOPCHDA_UPDATECAPABILITIES pCapabilities) throws ComException
    {
        // Slot 3: the capabilities struct is passed by writable address so the native call fills
        // it in.
        invokeStandardVirtualMethod(3,
            (byte) 2,
            new Parameter[] { pCapabilities == null ? PTR_NULL : new Pointer(pCapabilities) });
    }

    public void insert(UInt32 dwNumItems, Pointer phServer, Pointer ftTimeStamps, Pointer vDataValues, Pointer pdwQualities, Pointer ppErrors) throws ComException
    {
        // Slot 4: the four input arrays of handles, timestamps, values and qualities are read-only
        // and are expected to hold dwNumItems entries each. Only ppErrors is written.
        invokeStandardVirtualMethod(4,
            (byte) 2,
            new Parameter[] { 
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ftTimeStamps == null ? PTR_NULL : new Pointer.Const(ftTimeStamps),
                vDataValues == null ? PTR_NULL : new Pointer.Const(vDataValues),
                pdwQualities == null ? PTR_NULL : new Pointer.Const(pdwQualities),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public void replace(UInt32 dwNumItems, Pointer phServer, Pointer ftTimeStamps, Pointer vDataValues, Pointer pdwQualities, Pointer ppErrors) throws ComException
    {
        // Slot 5 has exactly the same argument layout as insert, so changing the slot number is
        // the only thing that makes this a different call.
        invokeStandardVirtualMethod(5,
            (byte) 2,
            new Parameter[] { 
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ftTimeStamps == null ? PTR_NULL : new Pointer.Const(ftTimeStamps),
                vDataValues == null ? PTR_NULL : new Pointer.Const(vDataValues),
                pdwQualities == null ? PTR_NULL : new Pointer.Const(pdwQualities),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public void insertReplace(UInt32 dwNumItems, Pointer phServer, Pointer ftTimeStamps, Pointer vDataValues, Pointer pdwQualities, Pointer ppErrors) throws ComException
    {
        // Slot 6, again with the insert layout; swapping the indexes of these three methods would
        // silently call the wrong operation.
        invokeStandardVirtualMethod(6,
            (byte) 2,
            new Parameter[] { 
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ftTimeStamps == null ? PTR_NULL : new Pointer.Const(ftTimeStamps),
                vDataValues == null ? PTR_NULL : new Pointer.Const(vDataValues),
                pdwQualities == null ? PTR_NULL : new Pointer.Const(pdwQualities),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public void deleteRaw(tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumItems, UInt32 phServer, Pointer ppErrors) throws ComException
    {
        // Slot 7: the time range goes by writable address as in the read calls. phServer is a
        // single UInt32 passed read-only, and only ppErrors receives output.
        invokeStandardVirtualMethod(7,
            (byte) 2,
            new Parameter[] { 
                htStartTime == null ? PTR_NULL : new Pointer(htStartTime),
                htEndTime == null ? PTR_NULL : new Pointer(htEndTime),
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public void deleteAtTime(UInt32 dwNumItems, UInt32 phServer, _FILETIME ftTimeStamps, Pointer ppErrors) throws ComException
    {
        // Slot 8: both phServer and ftTimeStamps are single values passed by read-only address,
        // and dwNumItems goes ahead of them by value.
        invokeStandardVirtualMethod(8,
            (byte) 2,
            new Parameter[] { 
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ftTimeStamps == null ? PTR_NULL : new Pointer.Const(ftTimeStamps),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public IID getIID()
    {
        return _iid;
    }

    public Object clone()
    {
        // Wraps the same native interface as this instance through the protected constructor.
        return new com.garvozo.opccom.interop.opchda.impl.IOPCHDA_SyncUpdateImpl(this);
    }
}
