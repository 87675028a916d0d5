/*
 * Wraps a COM interface pointer so Java code can call its two methods, getProperties and browse,
 * by vtable slot. Each method puts its arguments in a Parameter array in native order and turns
 * every null argument into PTR_NULL. It then hands the array and a slot number to
 * invokeStandardVirtualMethod, inherited from IUnknownImpl. Slots 3 and 4 come right after the
 * three standard IUnknown slots 0 to 2, so the numbers must match the method order of the native
 * interface. The interface id string is parsed once into a static IID that getIID returns.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCBrowse;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSEFILTER;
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
import com.jniwrapper.win32.com.types.IID;

public class IOPCBrowseImpl extends IUnknownImpl
    implements IOPCBrowse
{

    public IOPCBrowseImpl()
    {
    }

    protected IOPCBrowseImpl(IUnknownImpl that)
        throws ComException
    {
        super(that);
    }


    public IOPCBrowseImpl(IUnknown that)
        throws ComException
    {
        super(that);
    }

    public IOPCBrowseImpl(CLSID clsid, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, dwClsContext);
    }


    public IOPCBrowseImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }


    /**
     * Calls slot 3. pdwPropertyIDs is wrapped in Pointer.Const because the callee only reads it.
     * ppItemProperties is wrapped in a plain Pointer so the callee can write into the caller's
     * object. pszItemIDs is passed exactly as given, so the caller must already supply it as a
     * Pointer. The counts go by value, and nothing here checks them against the data behind the
     * pointers.
     */
    @Override
    public void getProperties(UInt32 dwItemCount, Pointer pszItemIDs, Int32 bReturnPropertyValues, UInt32 dwPropertyCount, UInt32 pdwPropertyIDs, Pointer ppItemProperties)
        throws ComException
    {
        invokeStandardVirtualMethod(3, (byte) 2,
                                    new Parameter[]{
                                        dwItemCount,
                                        pszItemIDs == null ? PTR_NULL : pszItemIDs,
                                        bReturnPropertyValues,
                                        dwPropertyCount,
                                        pdwPropertyIDs == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pdwPropertyIDs),
                                        ppItemProperties == null ? PTR_NULL : new Pointer(ppItemProperties)
                                    });
    }


    /**
     * Calls slot 4 with thirteen arguments in native order. The name and filter strings, the flags
     * and dwPropertyCount go by value. pdwPropertyIDs is a const input pointer. pbMoreElements,
     * pdwCount and ppBrowseElements are wrapped in Pointer so values the callee writes end up in
     * the caller's objects. pszContinuationPoint is passed through unchanged, and any null becomes
     * PTR_NULL rather than failing here.
     */
    @Override
    public void browse(WideString szItemID, Pointer pszContinuationPoint, UInt32 dwMaxElementsReturned, tagOPCBROWSEFILTER dwBrowseFilter, WideString szElementNameFilter, WideString szVendorFilter, Int32 bReturnAllProperties, Int32 bReturnPropertyValues, UInt32 dwPropertyCount, UInt32 pdwPropertyIDs, Int32 pbMoreElements,
                       UInt32 pdwCount, Pointer ppBrowseElements)
        throws ComException
    {
        invokeStandardVirtualMethod(4, (byte) 2,
                                    new Parameter[]{
                                        szItemID == null ? PTR_NULL : szItemID,
                                        pszContinuationPoint == null ? PTR_NULL : pszContinuationPoint,
                                        dwMaxElementsReturned,
                                        dwBrowseFilter,
                                        szElementNameFilter == null ? PTR_NULL : szElementNameFilter,
                                        szVendorFilter == null ? PTR_NULL : szVendorFilter,
                                        bReturnAllProperties,
                                        bReturnPropertyValues,
                                        dwPropertyCount,
                                        pdwPropertyIDs == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pdwPropertyIDs),
                                        pbMoreElements == null ? PTR_NULL : new Pointer(pbMoreElements),
                                        pdwCount == null ? PTR_NULL : new Pointer(pdwCount),
                                        ppBrowseElements == null ? PTR_NULL : new Pointer(ppBrowseElements)
                                    });
    }


    public static final String INTERFACE_IDENTIFIER = "{39227004-A18F-4B57-8B0A-5235670F4468}";

    public IID getIID()
    {
        return _iid;
    }


    /**
     * Builds a new wrapper from this one through the protected constructor, so the copy keeps this
     * class's type and interface id.
     */
    @Override
    public Object clone()
    {
        return new IOPCBrowseImpl(this);
    }


    /**
     * Parsed once when the class loads, so every instance returns this same IID object from
     * getIID.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

}
