/*
 * Extends the group state wrapper with two more methods on vtable slots 7 and 8. These follow the
 * parent's slots 3 to 6, so the parent's methods keep working on this wrapper. setKeepAlive sends
 * a requested time by value and gets the revised time back through a Pointer, and getKeepAlive
 * reads the current time the same way. getIID and clone are overridden so an instance reports this
 * interface's id and copies keep this subclass type.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCGroupStateMgt2;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCGroupStateMgt2Impl extends IOPCGroupStateMgtImpl
    implements IOPCGroupStateMgt2
{

    public IOPCGroupStateMgt2Impl()
    {
    }

    protected IOPCGroupStateMgt2Impl(IUnknownImpl that)
        throws ComException
    {
        super(that);
    }


    public IOPCGroupStateMgt2Impl(IUnknown that)
        throws ComException
    {
        super(that);
    }

    public IOPCGroupStateMgt2Impl(CLSID clsid, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, dwClsContext);
    }


    public IOPCGroupStateMgt2Impl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }


    /**
     * Calls slot 7. The requested time goes by value, and the revised time is written into the
     * caller's UInt32 through a Pointer.
     */
    @Override
    public void setKeepAlive(UInt32 dwKeepAliveTime, UInt32 pdwRevisedKeepAliveTime)
        throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2,
                                    new Parameter[]{
                                        dwKeepAliveTime,
                                        pdwRevisedKeepAliveTime == null ? PTR_NULL : new Pointer(pdwRevisedKeepAliveTime)
                                    });
    }


    /**
     * Calls slot 8. The result lands in pdwKeepAliveTime, and a null argument sends PTR_NULL.
     */
    @Override
    public void getKeepAlive(UInt32 pdwKeepAliveTime)
        throws ComException
    {
        invokeStandardVirtualMethod(8, (byte) 2,
                                    new Parameter[]{
                                        pdwKeepAliveTime == null ? PTR_NULL : new Pointer(pdwKeepAliveTime)
                                    });
    }


    public static final String INTERFACE_IDENTIFIER = "{8E368666-D72E-4F78-87ED-647611C61C9F}";

    @Override
    public IID getIID()
    {
        return _iid;
    }


    @Override
    public Object clone()
    {
        return new IOPCGroupStateMgt2Impl(this);
    }


    /**
     * Separate from the parent's static IID, so getIID here returns this interface's id.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

}
