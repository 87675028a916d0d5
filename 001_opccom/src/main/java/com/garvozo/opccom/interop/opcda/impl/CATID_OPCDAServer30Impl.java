package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.CATID_OPCDAServer30;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * Component category for OPC Data Access Servers Version 3.0.
 * <i>GUID:</i> "{CC603642-66D7-48F1-B69A-B625E73652D7}"
 */
public class CATID_OPCDAServer30Impl extends IUnknownImpl implements CATID_OPCDAServer30
{
    /**
     * IUnknownImpl implementation
     */
    public CATID_OPCDAServer30Impl()
    {
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknownImpl impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    protected CATID_OPCDAServer30Impl(final IUnknownImpl that) throws ComException
    {
        // Called by clone. It is protected, so outside callers wrap an existing object through the
        // IUnknown overload.
        super(that);
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknown impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public CATID_OPCDAServer30Impl(final IUnknown that) throws ComException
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
    public CATID_OPCDAServer30Impl(final CLSID clsid, final ClsCtx dwClsContext) throws ComException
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
    public CATID_OPCDAServer30Impl(final CLSID clsid, final IUnknownImpl pUnkOuter, final ClsCtx dwClsContext) throws ComException
    {
        // pUnkOuter is the controlling object for COM aggregation. Use the two-argument overload
        // when not aggregating.
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{CC603642-66D7-48F1-B69A-B625E73652D7}";

    /**
     * interface identifier
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Get IID instance.
     * @return    <i>IID:</i> <tt>IID</tt> of interface <code>CATID_OPCDAServer30</code>
     */
    public IID getIID()
    {
        // All instances share this IID, parsed once at class load. Editing INTERFACE_IDENTIFIER
        // changes what every instance reports.
        return _iid;
    }

    /**
     * Create a copy of this object.
     * @return    <i>CATID_OPCDAServer30Impl:</i> Copy of this object
     */
    public Object clone()
    {
        // Uses the protected copy constructor, so the copy keeps this concrete type and can be
        // cast back.
        return new CATID_OPCDAServer30Impl(this);
    }

}
