/*
 * Wraps a COM interface pointer for per-item deadband values and exposes three methods on vtable
 * slots 3 to 5, after the IUnknown slots 0 to 2. All three take a count and a const pointer to
 * server handles. set sends the deadband values as a const pointer, get gets them back through a
 * writable Pointer, and clear sends only the handles. In every method, errors come back through
 * ppErrors wrapped in a Pointer, and null arguments become PTR_NULL.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCItemDeadbandMgt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCItemDeadbandMgtImpl extends IUnknownImpl
    implements IOPCItemDeadbandMgt
{

    public IOPCItemDeadbandMgtImpl()
    {
    }

    protected IOPCItemDeadbandMgtImpl(IUnknownImpl that)
        throws ComException
    {
        super(that);
    }


    public IOPCItemDeadbandMgtImpl(IUnknown that)
        throws ComException
    {
        super(that);
    }

    public IOPCItemDeadbandMgtImpl(CLSID clsid, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, dwClsContext);
    }


    public IOPCItemDeadbandMgtImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }


    /**
     * Calls slot 3. phServer and pPercentDeadband are read by the callee as const pointers, and
     * dwCount is the only count it gets. ppErrors is wrapped in a new Pointer so the error result
     * is written into the caller's Pointer.
     */
    @Override
    public void setItemDeadband(UInt32 dwCount, UInt32 phServer, SingleFloat pPercentDeadband, Pointer ppErrors)
        throws ComException
    {
        invokeStandardVirtualMethod(3, (byte) 2,
                                    new Parameter[]{
                                        dwCount,
                                        phServer == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phServer),
                                        pPercentDeadband == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pPercentDeadband),
                                        ppErrors == null ? PTR_NULL : new Pointer(ppErrors)
                                    });
    }


    /**
     * Calls slot 4. The layout is the same as setItemDeadband, except that the deadband argument
     * is an output: ppPercentDeadband is wrapped in a writable Pointer so the callee can write the
     * result into it.
     */
    @Override
    public void getItemDeadband(UInt32 dwCount, UInt32 phServer, Pointer ppPercentDeadband, Pointer ppErrors)
        throws ComException
    {
        invokeStandardVirtualMethod(4, (byte) 2,
                                    new Parameter[]{
                                        dwCount,
                                        phServer == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phServer),
                                        ppPercentDeadband == null ? PTR_NULL : new Pointer(ppPercentDeadband),
                                        ppErrors == null ? PTR_NULL : new Pointer(ppErrors)
                                    });
    }


    /**
     * Calls slot 5 with only the count, the const handle pointer and the error output, since
     * clearing needs no values.
     */
    @Override
    public void clearItemDeadband(UInt32 dwCount, UInt32 phServer, Pointer ppErrors)
        throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2,
                                    new Parameter[]{
                                        dwCount,
                                        phServer == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phServer),
                                        ppErrors == null ? PTR_NULL : new Pointer(ppErrors)
                                    });
    }


    public static final String INTERFACE_IDENTIFIER = "{5946DA93-8B39-4EC8-AB3D-AA73DF5BC86F}";

    public IID getIID()
    {
        return _iid;
    }


    @Override
    public Object clone()
    {
        return new IOPCItemDeadbandMgtImpl(this);
    }


    /**
     * Parsed once when the class loads, so every instance returns the same IID from getIID.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

}
