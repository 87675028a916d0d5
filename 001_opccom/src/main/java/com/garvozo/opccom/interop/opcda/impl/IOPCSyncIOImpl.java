/*
 * Wraps a COM object's IOPCSyncIO interface, giving Java calls to its read and write methods at
 * vtable slots 3 and 4. Constructors pass through to IUnknownImpl to wrap an existing interface or
 * create a new instance. Unlike IOPCSyncIO2Impl, the input arrays arrive as Pointer arguments and
 * are placed in the call as given, while result locations are wrapped in a new writable Pointer.
 * IOPCSyncIO2Impl extends this class and relies on these two slot numbers staying fixed.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCSyncIO;
import com.garvozo.opccom.interop.opcda.tagOPCDATASOURCE;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCSyncIOImpl extends IUnknownImpl implements IOPCSyncIO {

    public static final String INTERFACE_IDENTIFIER = "{39C13A52-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * Private, so a subclass keeps its own identifier and overrides getIID.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Constructs IOPCSyncIOImpl class.
     */
    public IOPCSyncIOImpl() {
    }

    protected IOPCSyncIOImpl(IUnknownImpl that) throws ComException {
        super(that);
    }

    /**
     * Constructs IOPCSyncIOImpl class from other IUnknown object.
     *
     * @param that pointer to IUnknown object
     */
    public IOPCSyncIOImpl(IUnknown that) throws ComException {
        super(that);
    }

    public IOPCSyncIOImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException {
        super(clsid, dwClsContext);
    }

    public IOPCSyncIOImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException {
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * dwSource and dwCount go by value. phServer is already a pointer to the caller's array and is
     * passed unchanged; ppItemValues and ppErrors get an extra Pointer level so the server can
     * return arrays through them. Null arguments become PTR_NULL.
     */
    public void read(tagOPCDATASOURCE dwSource, UInt32 dwCount, Pointer phServer, Pointer ppItemValues, Pointer ppErrors) throws ComException {
        invokeStandardVirtualMethod(3,
            (byte) 2,
            new Parameter[]{
                dwSource,
                dwCount,
                phServer == null ? PTR_NULL : phServer,
                ppItemValues == null ? PTR_NULL : new Pointer(ppItemValues),
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors)
                });
    }

    /**
     * Slot 4 follows read. phServer and pItemValues are the callers' pointers to the input arrays
     * and go as given, as in read; only ppErrors is written by the server.
     */
    public void write(UInt32 dwCount, Pointer phServer, Pointer pItemValues, Pointer ppErrors) throws ComException {
        invokeStandardVirtualMethod(4,
            (byte) 2,
            new Parameter[]{
                dwCount,
                phServer == null ? PTR_NULL : phServer,
                pItemValues == null ? PTR_NULL : pItemValues,
                ppErrors == null ? PTR_NULL : new Pointer(ppErrors)
                });
    }

    public IID getIID() {
        return _iid;
    }

    /**
     * Built through the protected constructor from this wrapper, so the copy is of this exact
     * class.
     */
    public Object clone() {
        return new IOPCSyncIOImpl(this);
    }
}
