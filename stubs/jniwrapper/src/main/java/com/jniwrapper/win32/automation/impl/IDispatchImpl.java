// Stand-in for the COM bridge's IDispatchImpl: an IDispatch proxy, bound like any IUnknownImpl.
package com.jniwrapper.win32.automation.impl;

import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * Unlike the library's proxy, it has none of the IDispatch methods, such as invoke.
 */
public class IDispatchImpl extends IUnknownImpl implements IDispatch {
    private static final IID IID_IDISPATCH = IID.create("{00020400-0000-0000-C000-000000000046}");

    public IDispatchImpl() {
    }

    protected IDispatchImpl(IUnknownImpl that) {
        super(that);
    }

    public IDispatchImpl(IUnknown that) {
        super(that);
    }

    public IDispatchImpl(CLSID clsid, ClsCtx context) {
        super(clsid, context);
    }

    public IDispatchImpl(CLSID clsid, IUnknownImpl outer, ClsCtx context) {
        super(clsid, outer, context);
    }

    @Override
    public IID getIID() {
        return IID_IDISPATCH;
    }
}
