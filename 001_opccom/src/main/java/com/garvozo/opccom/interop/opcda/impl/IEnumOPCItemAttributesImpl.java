package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IEnumOPCItemAttributes;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * Interface for enumerating a list of items.
 * <i>GUID:</i> "{39C13A55-011E-11D0-9675-0020AFD8ADB3}"
 * <i>Comments:</i><br><tt>
 * The IEnumOPCItemAttributes interface is a standard COM enumerator interface
 * used to enumerate attributes of the specified items.
 * </tt>
 */
public class IEnumOPCItemAttributesImpl extends IUnknownImpl implements IEnumOPCItemAttributes
{
    /**
     * IUnknownImpl implementation
     */
    public IEnumOPCItemAttributesImpl()
    {
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknownImpl impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    protected IEnumOPCItemAttributesImpl(final IUnknownImpl that) throws ComException
    {
        // Called by clone. It is protected, so outside code wraps an existing enumerator through
        // the IUnknown overload.
        super(that);
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknown impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IEnumOPCItemAttributesImpl(final IUnknown that) throws ComException
    {
        // Wraps an enumerator reference obtained elsewhere. A ComException from the superclass
        // reaches the caller unchanged.
        super(that);
    }

    /**
     * IUnknownImpl implementation
     * @param clsid   <i>CLSID_:</i>
     * @param dwClsContext    <i>ClsCtx_:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IEnumOPCItemAttributesImpl(final CLSID clsid, final ClsCtx dwClsContext) throws ComException
    {
        super(clsid, dwClsContext);
    }

    /**
     * IUnknownImpl implementation
     * @param clsid   <i>CLSID_:</i>
     * @param pUnkOuter   <i>IUnknownImpl_:</i>
     * @param dwClsContext    <i>ClsCtx_:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IEnumOPCItemAttributesImpl(final CLSID clsid, final IUnknownImpl pUnkOuter, final ClsCtx dwClsContext) throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{39C13A55-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * interface identifier
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Retrieves the specified number of item attributes from the enumerator.
     * <i>Native declaration:</i><pre>
     *  [local] HRESULT Next(
     *         [in] ULONG celt,
     *         [out] POPCITEMATTRIBUTES** ppItemArray,
     *         [out] ULONG* pceltFetched);
     * </pre>
     * @param celt    <i>ULONG_:</i>
     * @param ppItemArray    <i>Pointer (POPCITEMATTRIBUTES**):</i>
     * @param pceltFetched    <i>ULONG_:</i>
     */
    public void next(final UInt32 celt, final Pointer ppItemArray, final UInt32 pceltFetched) throws ComException
    {
        // Slots 0 to 2 belong to IUnknown, so Next is slot 3. Slots 3 to 6 follow the declaration
        // order Next, Skip, Reset, Clone, and renumbering any of them calls the wrong native
        // method. A null ppItemArray or pceltFetched is sent as a null pointer.
        invokeStandardVirtualMethod(3, ( byte ) 0x02,
                new Parameter[]{ 
                    celt,
                    ( ppItemArray == null ) ? PTR_NULL : new Pointer(ppItemArray),
                    ( pceltFetched == null ) ? PTR_NULL : new Pointer(pceltFetched) });
    }

    /**
     * Skips a specified number of item attributes.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Skip([in] ULONG celt);
     * </pre>
     * @param celt    <i>ULONG_:</i>
     */
    public void skip(final UInt32 celt) throws ComException
    {
        // celt goes by value, so no pointer wrapping is needed.
        invokeStandardVirtualMethod(4, ( byte ) 0x02,
                new Parameter[]{ 
                    celt });
    }

    /**
     * Resets the enumeration objects to the beginning of the enumeration.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Reset();
     * </pre>
     */
    public void reset() throws ComException
    {
        // The parameter array is empty because Reset takes no arguments.
        invokeStandardVirtualMethod(5, ( byte ) 0x02,
                new Parameter[]{  });
    }

    /**
     * Creates a copy of the current enumerator object.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Clone([out] IEnumOPCItemAttributes** ppEnumItemAttributes);
     * </pre>
     * @param ppEnumItemAttributes    <i>IEnumOPCItemAttributes**:</i>
     */
    public void clone_(final IEnumOPCItemAttributes ppEnumItemAttributes) throws ComException
    {
        // This is the native Clone. The trailing underscore keeps it apart from Java's clone
        // below. A null target is sent as a null pointer.
        invokeStandardVirtualMethod(6, ( byte ) 0x02,
                new Parameter[]{ 
                    ( ppEnumItemAttributes == null ) ? PTR_NULL : new Pointer(( Parameter ) ppEnumItemAttributes) });
    }

    /**
     * Get IID instance.
     * @return    <i>IID:</i> <tt>IID</tt> of interface <code>IEnumOPCItemAttributes</code>
     */
    public IID getIID()
    {
        // Every instance returns the same IID, parsed once at class load.
        return _iid;
    }

    /**
     * Create a copy of this object.
     * @return    <i>IEnumOPCItemAttributesImpl:</i> Copy of this object
     */
    public Object clone()
    {
        // Unlike clone_, this makes no native call. It only wraps this object again through the
        // copy constructor.
        return new IEnumOPCItemAttributesImpl(this);
    }

}
