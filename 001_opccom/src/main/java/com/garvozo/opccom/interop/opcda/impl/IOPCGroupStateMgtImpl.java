/*
 * Wraps a COM interface pointer for group state and exposes four methods on vtable slots 3 to 6,
 * after the IUnknown slots 0 to 2. getState only reads: each output is wrapped in a writable
 * Pointer so the callee fills the caller's objects. setState sends requested values as const
 * pointers and gets one revised value back. setName sends a string, and cloneGroup sends a name
 * and an interface id and gets an object back. IOPCGroupStateMgt2Impl extends this class and adds
 * slots 7 and 8, so these slot numbers must stay fixed.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCGroupStateMgt;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

public class IOPCGroupStateMgtImpl extends IUnknownImpl
    implements IOPCGroupStateMgt
{

    public IOPCGroupStateMgtImpl()
    {
    }

    protected IOPCGroupStateMgtImpl(IUnknownImpl that)
        throws ComException
    {
        super(that);
    }


    public IOPCGroupStateMgtImpl(IUnknown that)
        throws ComException
    {
        super(that);
    }

    public IOPCGroupStateMgtImpl(CLSID clsid, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, dwClsContext);
    }


    public IOPCGroupStateMgtImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }


    /**
     * Calls slot 3. Every output except ppName is wrapped in a new Pointer so the callee writes
     * into the caller's object. ppName is passed through as the caller's own Pointer. A null
     * argument becomes PTR_NULL, so callers can skip an output by passing null.
     */
    @Override
    public void getState(UInt32 pUpdateRate, Int32 pActive, Pointer ppName, Int32 pTimeBias, SingleFloat pPercentDeadband, UInt32 pLCID, UInt32 phClientGroup, UInt32 phServerGroup)
        throws ComException
    {
        invokeStandardVirtualMethod(3, (byte) 2,
                                    new Parameter[]{
                                        pUpdateRate == null ? PTR_NULL : new Pointer(pUpdateRate),
                                        pActive == null ? PTR_NULL : new Pointer(pActive),
                                        ppName == null ? PTR_NULL : ppName,
                                        pTimeBias == null ? PTR_NULL : new Pointer(pTimeBias),
                                        pPercentDeadband == null ? PTR_NULL : new Pointer(pPercentDeadband),
                                        pLCID == null ? PTR_NULL : new Pointer(pLCID),
                                        phClientGroup == null ? PTR_NULL : new Pointer(phClientGroup),
                                        phServerGroup == null ? PTR_NULL : new Pointer(phServerGroup)
                                    });
    }


    /**
     * Calls slot 4. Each requested setting goes as a const pointer, so a null one sends PTR_NULL.
     * pRevisedUpdateRate alone is wrapped in a writable Pointer, so after the call it holds the
     * rate the callee reports back.
     */
    @Override
    public void setState(UInt32 pRequestedUpdateRate, UInt32 pRevisedUpdateRate, Int32 pActive, Int32 pTimeBias, SingleFloat pPercentDeadband, UInt32 pLCID, UInt32 phClientGroup)
        throws ComException
    {
        invokeStandardVirtualMethod(4, (byte) 2,
                                    new Parameter[]{
                                        pRequestedUpdateRate == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pRequestedUpdateRate),
                                        pRevisedUpdateRate == null ? PTR_NULL : new Pointer(pRevisedUpdateRate),
                                        pActive == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pActive),
                                        pTimeBias == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pTimeBias),
                                        pPercentDeadband == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pPercentDeadband),
                                        pLCID == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pLCID),
                                        phClientGroup == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phClientGroup)
                                    });
    }


    /**
     * Calls slot 5. The name goes by value, and null becomes PTR_NULL.
     */
    @Override
    public void setName(WideString szName)
        throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2,
                                    new Parameter[]{
                                        szName == null ? PTR_NULL : szName
                                    });
    }


    /**
     * Calls slot 6. riid goes as a const pointer. ppUnk is cast to Parameter and wrapped in a
     * Pointer so the callee writes the new object into it. A ppUnk that is not also a Parameter
     * makes the cast throw ClassCastException before the native call.
     */
    @Override
    public void cloneGroup(WideString szName, GUID riid, IUnknown ppUnk)
        throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2,
                                    new Parameter[]{
                                        szName == null ? PTR_NULL : szName,
                                        riid == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(riid),
                                        ppUnk == null ? PTR_NULL : new Pointer((Parameter) ppUnk)
                                    });
    }


    public static final String INTERFACE_IDENTIFIER = "{39C13A50-011E-11D0-9675-0020AFD8ADB3}";

    public IID getIID()
    {
        return _iid;
    }


    @Override
    public Object clone()
    {
        return new IOPCGroupStateMgtImpl(this);
    }


    /**
     * Built once from INTERFACE_IDENTIFIER when the class loads and shared by all instances. The
     * subclass keeps its own separate IID.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

}
