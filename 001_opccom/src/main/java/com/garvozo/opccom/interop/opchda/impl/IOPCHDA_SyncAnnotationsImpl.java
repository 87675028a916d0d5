/*
 * Wraps the COM interface for synchronously querying, reading and inserting annotations on
 * historical data items, as an IUnknownImpl subclass. Each interface method calls
 * invokeStandardVirtualMethod with a fixed vtable slot and its argument list. Slots start at 3
 * because COM reserves slots 0 to 2 for the IUnknown methods. A null Java argument is passed as
 * PTR_NULL. Inputs are wrapped in Pointer.Const and outputs in a writable Pointer.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_SyncAnnotations;
import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATIONCAPABILITIES;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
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
 * Wrapper class for native object <i>IOPCHDA_SyncAnnotations</i>.
 */
public class IOPCHDA_SyncAnnotationsImpl extends IUnknownImpl implements IOPCHDA_SyncAnnotations
{
    /**
     * String which identifies <i>IOPCHDA_SyncAnnotations</i> interface.
     */
    public static final String INTERFACE_IDENTIFIER = "{1F1217B4-DEE0-11D2-A5E5-000086339399}";

    /**
     * Built once from INTERFACE_IDENTIFIER when the class loads and shared by every instance;
     * getIID hands back this same object.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    public IOPCHDA_SyncAnnotationsImpl()
    {
    }

    /**
     * Protected so that clone can wrap an existing IUnknownImpl without going through the public
     * IUnknown overload.
     */
    protected IOPCHDA_SyncAnnotationsImpl(IUnknownImpl that) throws ComException
    {
        super(that);
    }

    public IOPCHDA_SyncAnnotationsImpl(IUnknown that) throws ComException
    {
        super(that);
    }

    /**
     * Asks the superclass to create a new COM instance of clsid in the given context.
     */
    public IOPCHDA_SyncAnnotationsImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException
    {
        super(clsid, dwClsContext);
    }

    /**
     * pUnkOuter is the controlling unknown when the new object is created as part of a COM
     * aggregate.
     */
    public IOPCHDA_SyncAnnotationsImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }

    public void queryCapabilities(tagOPCHDA_ANNOTATIONCAPABILITIES pCapabilities) throws ComException
    {
        // Slot 3; the capabilities struct goes in by address through a writable Pointer, so the
        // native call can fill it in place.
        invokeStandardVirtualMethod(3,
            (byte) 2,
            new Parameter[] { pCapabilities == null ? PTR_NULL : new Pointer(pCapabilities) });
    }

    public void read(tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumItems, UInt32 phServer, Pointer ppAnnotationValues, Pointer ppErrors) throws ComException
    {
        // Slot 4: the start and end times go by writable address, and dwNumItems goes by value.
        // phServer is a single UInt32 whose address is passed read-only. The last two pointers
        // receive the annotation values and error codes.
        invokeStandardVirtualMethod(4,
            (byte) 2,
            new Parameter[] { 
                htStartTime == null ? PTR_NULL : new Pointer(htStartTime),
                htEndTime == null ? PTR_NULL : new Pointer(htEndTime),
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ppAnnotationValues == null ? PTR_NULL : new Pointer(ppAnnotationValues),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public void insert(UInt32 dwNumItems, UInt32 phServer, _FILETIME ftTimeStamps, tagOPCHDA_ANNOTATION pAnnotationValues, Pointer ppErrors) throws ComException
    {
        // Slot 5: every input (handles, timestamps, annotations) is wrapped in Pointer.Const, so
        // ppErrors is the only argument the native side writes through.
        invokeStandardVirtualMethod(5,
            (byte) 2,
            new Parameter[] { 
                dwNumItems,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                ftTimeStamps == null ? PTR_NULL : new Pointer.Const(ftTimeStamps),
                pAnnotationValues == null ? PTR_NULL : new Pointer.Const(pAnnotationValues),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors) });
    }

    public IID getIID()
    {
        return _iid;
    }

    public Object clone()
    {
        // Goes through the protected constructor, so the copy wraps the same native interface as
        // this one.
        return new com.garvozo.opccom.interop.opchda.impl.IOPCHDA_SyncAnnotationsImpl(this);
    }
}
