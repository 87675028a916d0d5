package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.CATID_OPCDAServer10;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * Component category for OPC Data Access Servers Version 1.0.
 * <i>GUID:</i> "{63D5F430-CFE4-11D1-B2C8-0060083BA1FB}"
 */
public class CATID_OPCDAServer10Impl extends IUnknownImpl implements CATID_OPCDAServer10
{
    /**
     * IUnknownImpl implementation
     */
    public CATID_OPCDAServer10Impl()
    {
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknownImpl impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    protected CATID_OPCDAServer10Impl(final IUnknownImpl that) throws ComException
    {
        // Called by clone. It is protected, so outside callers wrap an existing object through the
        // IUnknown overload instead.
        super(that);
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknown impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public CATID_OPCDAServer10Impl(final IUnknown that) throws ComException
    {
        // Wraps an existing COM reference. A ComException from the superclass reaches the caller
        // unchanged.
        super(that);
    }

    /**
     * IUnknownImpl implementation
     * @param clsid   <i>CLSID_:</i>
     * @param dwClsContext    <i>ClsCtx_:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public CATID_OPCDAServer10Impl(final CLSID clsid, final ClsCtx dwClsContext) throws ComException
    {
        // Creates a new object for clsid in the given class context instead of wrapping one.
        super(clsid, dwClsContext);
    }

    /**
     * IUnknownImpl implementation
     * @param clsid   <i>CLSID_:</i>
     * @param pUnkOuter   <i>IUnknownImpl_:</i>
     * @param dwClsContext    <i>ClsCtx_:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public CATID_OPCDAServer10Impl(final CLSID clsid, final IUnknownImpl pUnkOuter, final ClsCtx dwClsContext) throws ComException
    {
        // pUnkOuter is the controlling object for COM aggregation. Use the two-argument overload
        // when not aggregating.
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{63D5F430-CFE4-11D1-B2C8-0060083BA1FB}";

    /**
     * interface identifier
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Get IID instance.
     * @return    <i>IID:</i> <tt>IID</tt> of interface <code>CATID_OPCDAServer10</code>
     */
    public IID getIID()
    {
        // Every instance returns the same IID, parsed once when the class loads. Editing
        // INTERFACE_IDENTIFIER changes it for all of them.
        return _iid;
    }

    /**
     * Create a copy of this object.
     * @return    <i>CATID_OPCDAServer10Impl:</i> Copy of this object
     */
    public Object clone()
    {
        // Goes through the protected copy constructor, so the copy keeps this concrete type and
        // can be cast back.
        return new CATID_OPCDAServer10Impl(this);
    }

}
