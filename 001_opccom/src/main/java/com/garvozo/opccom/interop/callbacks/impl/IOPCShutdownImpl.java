/*
 * Wraps a COM object that implements IOPCShutdown and forwards shutdownRequest to it through
 * invokeStandardVirtualMethod with the interface's method id. It can be constructed in the same
 * four ways as the data callback wrapper: with no arguments, from a shared interface pointer, or
 * from a CLSID and class context with an optional outer unknown. getIID returns one IID built once
 * from the identifier string.
 */
package com.garvozo.opccom.interop.callbacks.impl;

import com.garvozo.opccom.interop.callbacks.IOPCShutdown;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.IID;

public class IOPCShutdownImpl
        extends IDispatchImpl
        implements IOPCShutdown {
    /**
     * IID of interface IOPCShutdown.
     */
    public static final String INTERFACE_IDENTIFIER = "{F31DFDE1-07B6-11D2-B2D8-0060083BA1FB}";

    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    public IOPCShutdownImpl() {
    }

    /**
     * Creates an instance basing on shared interface pointer.
     */
    protected IOPCShutdownImpl(IUnknownImpl pUnknown)
            throws ComException {
        super(pUnknown);
    }

    /**
     * Creates an instance basing on shared interface pointer.
     */
    public IOPCShutdownImpl(IUnknown pUnknown)
            throws ComException {
        super(pUnknown);
    }

    public IOPCShutdownImpl(CLSID clsid, com.jniwrapper.win32.com.types.ClsCtx dwClsContext)
            throws ComException {
        super(clsid, dwClsContext);
    }

    public IOPCShutdownImpl(CLSID clsid, IUnknownImpl pUnkOuter, com.jniwrapper.win32.com.types.ClsCtx dwClsContext)
            throws ComException {
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * A null szReason is sent as PTR_NULL, so the single-entry Parameter array never holds a Java
     * null.
     */
    public void shutdownRequest(com.jniwrapper.WideString szReason) throws com.jniwrapper.win32.com.ComException {
        invokeStandardVirtualMethod(
                IOPCShutdown.DISPID_shutdownRequest,
                (byte) 2,
                new Parameter[]{
                        (szReason == null) ? PTR_NULL : szReason
                }
        );
    }


    public IID getIID() {
        return _iid;
    }

    /**
     * Returns a new wrapper built from this one through a shared-pointer constructor.
     */
    public Object clone() {
        return new IOPCShutdownImpl(this);
    }
}
