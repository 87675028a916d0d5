/*
 * Wraps a COM object's IOPCServerPublicGroups interface so Java code can call its two methods
 * through the object's vtable. Each constructor hands its arguments to IUnknownImpl, either
 * wrapping an existing interface or creating an instance from a CLSID and class context. Both
 * methods pack their arguments into a Parameter array and call invokeStandardVirtualMethod with a
 * fixed slot number, so the array order must match the native parameter order. getIID reports the
 * identifier this wrapper stands for, and clone builds a new wrapper from this one.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCServerPublicGroups;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

public class IOPCServerPublicGroupsImpl extends IUnknownImpl implements IOPCServerPublicGroups {

    public static final String INTERFACE_IDENTIFIER = "{39C13A4E-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * Parsed once at class load and shared by every instance; getIID returns this same object.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Constructs IOPCServerPublicGroupsImpl class.
     */
    public IOPCServerPublicGroupsImpl() {
    }

    /**
     * Used by clone, so a copy is built from an existing wrapper rather than created anew from a
     * CLSID.
     */
    protected IOPCServerPublicGroupsImpl(IUnknownImpl that) throws ComException {
        super(that);
    }

    /**
     * Constructs IOPCServerPublicGroupsImpl class from other IUnknown object.
     *
     * @param that pointer to IUnknown object
     */
    public IOPCServerPublicGroupsImpl(IUnknown that) throws ComException {
        super(that);
    }

    public IOPCServerPublicGroupsImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException {
        super(clsid, dwClsContext);
    }

    public IOPCServerPublicGroupsImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException {
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * Slot 3 is the first slot after the three IUnknown slots. A null argument is sent as
     * PTR_NULL; riid goes as a read-only pointer, and ppUnk is wrapped in a writable pointer so
     * the callee can store the interface into it.
     */
    public void getPublicGroupByName(WideString szName, GUID riid, IUnknown ppUnk) throws ComException {
        invokeStandardVirtualMethod(3,
            (byte) 2,
            new Parameter[]{
                szName == null ? PTR_NULL : szName,
                riid == null ? PTR_NULL : new Pointer.Const(riid),
                ppUnk == null ? PTR_NULL : new Pointer((Parameter) ppUnk)
                });
    }

    /**
     * Slot 4 follows getPublicGroupByName; both arguments go by value, with no pointer wrapping.
     */
    public void removePublicGroup(UInt32 hServerGroup, Int32 bForce) throws ComException {
        invokeStandardVirtualMethod(4,
            (byte) 2,
            new Parameter[]{
                hServerGroup,
                bForce
                });
    }

    public IID getIID() {
        return _iid;
    }

    public Object clone() {
        return new IOPCServerPublicGroupsImpl(this);
    }
}
