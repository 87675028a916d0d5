/*
 * Extends the IOPCSyncIO wrapper with the two methods of IOPCSyncIO2, keeping read and write at
 * slots 3 and 4 from the parent and adding readMaxAge and writeVQT at slots 5 and 6. Construction
 * passes through IOPCSyncIOImpl to IUnknownImpl. Input arrays go as read-only pointers and output
 * locations as writable pointers, and any null argument becomes PTR_NULL. getIID is overridden so
 * this wrapper reports the IOPCSyncIO2 identifier rather than the parent's.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCSyncIO2;
import com.garvozo.opccom.interop.opcda.tagOPCITEMVQT;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCSyncIO2Impl extends IOPCSyncIOImpl implements IOPCSyncIO2 {

    public static final String INTERFACE_IDENTIFIER = "{730F5F0F-55B1-4C81-9E18-FF8A0904E1FA}";

    /**
     * Separate from the parent's _iid, which is private to IOPCSyncIOImpl; getIID here returns
     * this one.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Constructs IOPCSyncIO2Impl class.
     */
    public IOPCSyncIO2Impl() {
    }

    protected IOPCSyncIO2Impl(IUnknownImpl that) throws ComException {
        super(that);
    }

    /**
     * Constructs IOPCSyncIO2Impl class from other IUnknown object.
     *
     * @param that pointer to IUnknown object
     */
    public IOPCSyncIO2Impl(IUnknown that) throws ComException {
        super(that);
    }

    public IOPCSyncIO2Impl(CLSID clsid, ClsCtx dwClsContext) throws ComException {
        super(clsid, dwClsContext);
    }

    public IOPCSyncIO2Impl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException {
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * Slot 5 comes right after the inherited write at slot 4. dwCount goes by value; phServer and
     * pdwMaxAge are wrapped as read-only input pointers, while the four pp arguments are wrapped
     * again in writable pointers so the server can store the addresses of the arrays it returns
     * into them.
     */
    public void readMaxAge(UInt32 dwCount, UInt32 phServer, UInt32 pdwMaxAge, Pointer ppvValues, Pointer ppwQualities, Pointer ppftTimeStamps, Pointer ppErrors) throws ComException {
        invokeStandardVirtualMethod(5,
            (byte) 2,
            new Parameter[]{
                dwCount,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                pdwMaxAge == null ? PTR_NULL : new Pointer.Const(pdwMaxAge),
                ppvValues == null ? PTR_NULL : new Pointer(ppvValues),
                ppwQualities == null ? PTR_NULL : new Pointer(ppwQualities),
                ppftTimeStamps == null ? PTR_NULL : new Pointer(ppftTimeStamps),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors)
                });
    }

    /**
     * Slot 6 follows readMaxAge. phServer and pItemVQT go as read-only pointers; only ppErrors is
     * wrapped for the server to write into.
     */
    public void writeVQT(UInt32 dwCount, UInt32 phServer, tagOPCITEMVQT pItemVQT, Pointer ppErrors) throws ComException {
        invokeStandardVirtualMethod(6,
            (byte) 2,
            new Parameter[]{
                dwCount,
                phServer == null ? PTR_NULL : new Pointer.Const(phServer),
                pItemVQT == null ? PTR_NULL : new Pointer.Const(pItemVQT),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors)
                });
    }

    public IID getIID() {
        return _iid;
    }

    /**
     * Returns an IOPCSyncIO2Impl, so the copy keeps the added methods and this class's IID.
     */
    public Object clone() {
        return new IOPCSyncIO2Impl(this);
    }
}
