package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.CATID_XMLDAServer10;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * Class implements interface  '{3098EDA4-A006-48B2-A27F-247453959408}'.
 */
public class CATID_XMLDAServer10Impl extends IUnknownImpl implements CATID_XMLDAServer10
{
    /**
     * IUnknownImpl implementation
     */
    public CATID_XMLDAServer10Impl()
    {
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknownImpl impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    protected CATID_XMLDAServer10Impl(final IUnknownImpl that) throws ComException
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
    public CATID_XMLDAServer10Impl(final IUnknown that) throws ComException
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
    public CATID_XMLDAServer10Impl(final CLSID clsid, final ClsCtx dwClsContext) throws ComException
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
    public CATID_XMLDAServer10Impl(final CLSID clsid, final IUnknownImpl pUnkOuter, final ClsCtx dwClsContext) throws ComException
    {
        // pUnkOuter is the controlling object for COM aggregation. Use the two-argument overload
        // when not aggregating.
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{3098EDA4-A006-48B2-A27F-247453959408}";

    /**
     * interface identifier
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Get IID instance.
     * @return    <i>IID:</i> <tt>IID</tt> of interface <code>CATID_XMLDAServer10</code>
     */
    public IID getIID()
    {
        // All instances share this IID, parsed once at class load. Editing INTERFACE_IDENTIFIER
        // changes every instance.
        return _iid;
    }

    /**
     * Create a copy of this object.
     * @return    <i>CATID_XMLDAServer10Impl:</i> Copy of this object
     */
    public Object clone()
    {
        // Uses the protected copy constructor, so the copy keeps this concrete type.
        return new CATID_XMLDAServer10Impl(this);
    }

}
