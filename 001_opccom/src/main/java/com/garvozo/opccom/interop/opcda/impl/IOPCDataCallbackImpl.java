/*
 * Wraps a COM interface pointer whose four methods take notification data and pass it on through
 * vtable slots 3 to 6, after the IUnknown slots 0 to 2. onDataChange and onReadComplete build the
 * same ten-argument layout. onWriteComplete sends a shorter list of handles and errors, and
 * onCancelComplete sends only the transaction id and group handle. Every per-item argument is
 * wrapped in Pointer.Const and nothing is wrapped in a writable Pointer, so these calls only send
 * data and return nothing through their arguments. Null arguments become PTR_NULL.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCDataCallback;
import com.garvozo.opccom.interop.opcda._FILETIME;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCDataCallbackImpl extends IUnknownImpl
    implements IOPCDataCallback
{

    public IOPCDataCallbackImpl()
    {
    }

    protected IOPCDataCallbackImpl(IUnknownImpl that)
        throws ComException
    {
        super(that);
    }


    public IOPCDataCallbackImpl(IUnknown that)
        throws ComException
    {
        super(that);
    }

    public IOPCDataCallbackImpl(CLSID clsid, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, dwClsContext);
    }


    public IOPCDataCallbackImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }


    /**
     * Calls slot 3. The transaction id, group handle, both master HResults and dwCount go by
     * value. Client handles, values, qualities, timestamps and errors each go as a const pointer
     * to the object supplied. dwCount is the only count the callee receives, and nothing here
     * checks it against the objects behind those pointers.
     */
    @Override
    public void onDataChange(UInt32 dwTransid, UInt32 hGroup, HResult hrMasterquality, HResult hrMastererror, UInt32 dwCount, UInt32 phClientItems, Variant pvValues, UInt16 pwQualities, _FILETIME
    pftTimeStamps, HResult pErrors)
        throws ComException
    {
        invokeStandardVirtualMethod(3, (byte) 2,
                                    new Parameter[]{
                                        dwTransid,
                                        hGroup,
                                        hrMasterquality,
                                        hrMastererror,
                                        dwCount,
                                        phClientItems == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phClientItems),
                                        pvValues == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pvValues),
                                        pwQualities == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pwQualities),
                                        pftTimeStamps == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pftTimeStamps),
                                        pErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pErrors)
                                    });
    }


    /**
     * Calls slot 4, with an argument list laid out exactly like onDataChange. The two methods
     * differ only in slot number, so swapping the slots would send the data to the wrong native
     * method.
     */
    @Override
    public void onReadComplete(UInt32 dwTransid, UInt32 hGroup, HResult hrMasterquality, HResult hrMastererror, UInt32 dwCount, UInt32 phClientItems, Variant pvValues, UInt16 pwQualities, _FILETIME pftTimeStamps,
                               HResult pErrors)
        throws ComException
    {
        invokeStandardVirtualMethod(4, (byte) 2,
                                    new Parameter[]{
                                        dwTransid,
                                        hGroup,
                                        hrMasterquality,
                                        hrMastererror,
                                        dwCount,
                                        phClientItems == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phClientItems),
                                        pvValues == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pvValues),
                                        pwQualities == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pwQualities),
                                        pftTimeStamps == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pftTimeStamps),
                                        pErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pErrors)
                                    });
    }


    /**
     * Calls slot 5 with six arguments. There are no values, qualities or timestamps, only the
     * master error, the count, a const pointer to the client handles and a const pointer to the
     * per-item errors.
     */
    @Override
    public void onWriteComplete(UInt32 dwTransid, UInt32 hGroup, HResult hrMastererr, UInt32 dwCount, UInt32 pClienthandles, HResult pErrors)
        throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2,
                                    new Parameter[]{
                                        dwTransid,
                                        hGroup,
                                        hrMastererr,
                                        dwCount,
                                        pClienthandles == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pClienthandles),
                                        pErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pErrors)
                                    });
    }


    /**
     * Calls slot 6 with just two values passed by value. No argument is checked for null, so a
     * null here goes straight into the Parameter array.
     */
    @Override
    public void onCancelComplete(UInt32 dwTransid, UInt32 hGroup)
        throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2,
                                    new Parameter[]{
                                        dwTransid,
                                        hGroup
                                    });
    }


    public static final String INTERFACE_IDENTIFIER = "{39C13A70-011E-11D0-9675-0020AFD8ADB3}";

    public IID getIID()
    {
        return _iid;
    }


    /**
     * Returns a new wrapper made through the protected constructor, keeping this class's type.
     */
    @Override
    public Object clone()
    {
        return new IOPCDataCallbackImpl(this);
    }


    /**
     * Parsed once when the class loads and returned by getIID for every instance.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

}
