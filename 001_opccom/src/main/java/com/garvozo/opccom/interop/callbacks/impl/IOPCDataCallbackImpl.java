/*
 * Forwards Java calls on IOPCDataCallback to a COM object through invokeStandardVirtualMethod,
 * using the method ids declared by the interface. An instance is made either from an existing
 * interface pointer or from a CLSID and class context. Each call packs its arguments into a
 * Parameter array in the interface's order, and null pointer arguments are replaced with PTR_NULL
 * first. The static _iid is built once from the identifier string and returned by getIID.
 */
package com.garvozo.opccom.interop.callbacks.impl;

import com.garvozo.opccom.interop.callbacks.IOPCDataCallback;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.IID;

public class IOPCDataCallbackImpl
        extends IDispatchImpl
        implements IOPCDataCallback {
    /**
     * IID of interface IOPCDataCallback.
     */
    public static final String INTERFACE_IDENTIFIER = "{39C13A70-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * Created once when the class loads and shared by all instances, so getIID hands back this
     * same object every time.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Runs the no-argument superclass constructor and binds no interface pointer here.
     */
    public IOPCDataCallbackImpl() {
    }

    /**
     * Creates an instance basing on shared interface pointer.
     */
    protected IOPCDataCallbackImpl(IUnknownImpl pUnknown)
            throws ComException {
        super(pUnknown);
    }

    /**
     * Creates an instance basing on shared interface pointer.
     */
    public IOPCDataCallbackImpl(IUnknown pUnknown)
            throws ComException {
        super(pUnknown);
    }

    /**
     * Creates the COM object named by clsid in the given class context, reporting a failure as
     * ComException.
     */
    public IOPCDataCallbackImpl(CLSID clsid, com.jniwrapper.win32.com.types.ClsCtx dwClsContext)
            throws ComException {
        super(clsid, dwClsContext);
    }

    /**
     * Same as the two-argument form, but passes pUnkOuter as the outer unknown for aggregation.
     */
    public IOPCDataCallbackImpl(CLSID clsid, IUnknownImpl pUnkOuter, com.jniwrapper.win32.com.types.ClsCtx dwClsContext)
            throws ComException {
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * Passes the five pointers as given and maps any null one to PTR_NULL, so the Parameter array
     * never holds a Java null. The UInt32 and HResult values go in unchanged, and the byte 2
     * argument is the same in all four methods.
     */
    public void onDataChange(com.jniwrapper.UInt32 dwTransid, com.jniwrapper.UInt32 hGroup, com.jniwrapper.win32.HResult hrMasterquality, com.jniwrapper.win32.HResult hrMastererror, com.jniwrapper.UInt32 dwCount, com.jniwrapper.Pointer.Void phClientItems, com.jniwrapper.Pointer.Void pvValues, com.jniwrapper.Pointer.Void pwQualities, com.jniwrapper.Pointer.Void pftTimeStamps, com.jniwrapper.Pointer.Void pErrors) throws com.jniwrapper.win32.com.ComException {
        invokeStandardVirtualMethod(
                IOPCDataCallback.DISPID_onDataChange,
                (byte) 2,
                new Parameter[]{
                        dwTransid,
                        hGroup,
                        hrMasterquality,
                        hrMastererror,
                        dwCount,
                        (phClientItems == null) ? PTR_NULL : phClientItems,
                        (pvValues == null) ? PTR_NULL : pvValues,
                        (pwQualities == null) ? PTR_NULL : pwQualities,
                        (pftTimeStamps == null) ? PTR_NULL : pftTimeStamps,
                        (pErrors == null) ? PTR_NULL : pErrors
                }
        );
    }

    /**
     * Unlike onDataChange, each non-null pointer is wrapped in a new Pointer.Const before the
     * call, while a null one still becomes PTR_NULL.
     */
    public void onReadComplete(UInt32 dwTransid, UInt32 hGroup, HResult hrMasterquality, HResult hrMastererror, UInt32 dwCount, Pointer.Void phClientItems, Pointer.Void pvValues, Pointer.Void pwQualities, Pointer.Void pftTimeStamps, Pointer.Void pErrors) throws ComException {
        invokeStandardVirtualMethod(
                IOPCDataCallback.DISPID_onReadComplete,
                (byte) 2,
                new Parameter[]{
                        dwTransid,
                        hGroup,
                        hrMasterquality,
                        hrMastererror,
                        dwCount,
                        (phClientItems == null) ? PTR_NULL : new Pointer.Const(phClientItems),
                        (pvValues == null) ? PTR_NULL : new Pointer.Const(pvValues),
                        (pwQualities == null) ? PTR_NULL : new Pointer.Const(pwQualities),
                        (pftTimeStamps == null) ? PTR_NULL : new Pointer.Const(pftTimeStamps),
                        (pErrors == null) ? PTR_NULL : new Pointer.Const(pErrors)
                }
        );
    }

    /**
     * Builds six parameters in interface order, and the two pointers get the same Pointer.Const
     * wrapping and null mapping as in onReadComplete.
     */
    public void onWriteComplete(UInt32 dwTransid, UInt32 hGroup, HResult hrMastererr, UInt32 dwCount, Pointer.Void pClienthandles, Pointer.Void pErrors) throws ComException {
        invokeStandardVirtualMethod(
                IOPCDataCallback.DISPID_onWriteComplete,
                (byte) 2,
                new Parameter[]{
                        dwTransid,
                        hGroup,
                        hrMastererr,
                        dwCount,
                        (pClienthandles == null) ? PTR_NULL : new Pointer.Const(pClienthandles),
                        (pErrors == null) ? PTR_NULL : new Pointer.Const(pErrors)
                }
        );
    }

    /**
     * Takes only value arguments, so no null mapping is done and the two UInt32 objects go
     * straight into the array.
     */
    public void onCancelComplete(UInt32 dwTransid, UInt32 hGroup) throws ComException {
        invokeStandardVirtualMethod(
                IOPCDataCallback.DISPID_onCancelComplete,
                (byte) 2,
                new Parameter[]{
                        dwTransid,
                        hGroup
                }
        );
    }


    /**
     * Returns the shared _iid, so every instance reports the same identifier.
     */
    public IID getIID() {
        return _iid;
    }

    /**
     * Builds a new wrapper from this instance through a shared-interface-pointer constructor
     * instead of copying fields.
     */
    public Object clone() {
        return new IOPCDataCallbackImpl(this);
    }
}
