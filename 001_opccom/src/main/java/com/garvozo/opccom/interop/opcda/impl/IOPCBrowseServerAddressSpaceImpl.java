/*
 * Wraps a COM interface pointer and exposes five methods, which call vtable slots 3 to 7 in order
 * after the IUnknown slots 0 to 2. Each method builds a Parameter array in native order, turns
 * null arguments into PTR_NULL, and calls invokeStandardVirtualMethod. Results come back only
 * through arguments wrapped in Pointer or passed in as Pointer, and the caller reads them after
 * the call returns. The interface id is held in a static IID for getIID.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCBrowseServerAddressSpace;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSEDIRECTION;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSETYPE;
import com.garvozo.opccom.interop.opcda.tagOPCNAMESPACETYPE;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCBrowseServerAddressSpaceImpl extends IUnknownImpl
    implements IOPCBrowseServerAddressSpace
{

    public IOPCBrowseServerAddressSpaceImpl()
    {
    }

    protected IOPCBrowseServerAddressSpaceImpl(IUnknownImpl that)
        throws ComException
    {
        super(that);
    }


    public IOPCBrowseServerAddressSpaceImpl(IUnknown that)
        throws ComException
    {
        super(that);
    }

    public IOPCBrowseServerAddressSpaceImpl(CLSID clsid, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, dwClsContext);
    }


    public IOPCBrowseServerAddressSpaceImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
        throws ComException
    {
        super(clsid, pUnkOuter, dwClsContext);
    }


    /**
     * Calls slot 3. The enum object is wrapped in a Pointer so the callee writes the result into
     * it. A null argument sends PTR_NULL instead.
     */
    @Override
    public void queryOrganization(tagOPCNAMESPACETYPE pNameSpaceType)
        throws ComException
    {
        invokeStandardVirtualMethod(3, (byte) 2,
                                    new Parameter[]{
                                        pNameSpaceType == null ? PTR_NULL : new Pointer(pNameSpaceType)
                                    });
    }


    /**
     * Calls slot 4. The direction goes by value. A null szString becomes PTR_NULL, so callers that
     * pass no string send a null pointer rather than an empty one.
     */
    @Override
    public void changeBrowsePosition(tagOPCBROWSEDIRECTION dwBrowseDirection, WideString szString)
        throws ComException
    {
        invokeStandardVirtualMethod(4, (byte) 2,
                                    new Parameter[]{
                                        dwBrowseDirection,
                                        szString == null ? PTR_NULL : szString
                                    });
    }


    /**
     * Calls slot 5. The filter type, data type filter and access rights filter go by value. The
     * enumerator argument is cast to Parameter before it is wrapped in a Pointer, so the object
     * passed must also be a Parameter or the cast throws ClassCastException before any native
     * call. The callee writes the result into that object.
     */
    @Override
    public void browseOPCItemIDs(tagOPCBROWSETYPE dwBrowseFilterType, WideString szFilterCriteria,
                                 UInt16 vtDataTypeFilter, UInt32 dwAccessRightsFilter, IEnumString ppIEnumString)
        throws ComException
    {
        invokeStandardVirtualMethod(5, (byte) 2,
                                    new Parameter[]{
                                        dwBrowseFilterType,
                                        szFilterCriteria == null ? PTR_NULL : szFilterCriteria,
                                        vtDataTypeFilter,
                                        dwAccessRightsFilter,
                                        ppIEnumString == null ? PTR_NULL : new Pointer((Parameter) ppIEnumString)
                                    });
    }


    /**
     * Calls slot 6. szItemID is the caller's own Pointer passed through as given, so the caller
     * must build the output pointer. The result is read from it after the call.
     */
    @Override
    public void getItemID(WideString szItemDataID, Pointer szItemID)
        throws ComException
    {
        invokeStandardVirtualMethod(6, (byte) 2,
                                    new Parameter[]{
                                        szItemDataID == null ? PTR_NULL : szItemDataID,
                                        szItemID == null ? PTR_NULL : szItemID
                                    });
    }


    /**
     * Calls slot 7. The enumerator is cast to Parameter and wrapped in a Pointer, just as in
     * browseOPCItemIDs, so the same ClassCastException rule holds.
     */
    @Override
    public void browseAccessPaths(WideString szItemID, IEnumString ppIEnumString)
        throws ComException
    {
        invokeStandardVirtualMethod(7, (byte) 2,
                                    new Parameter[]{
                                        szItemID == null ? PTR_NULL : szItemID,
                                        ppIEnumString == null ? PTR_NULL : new Pointer((Parameter) ppIEnumString)
                                    });
    }


    public static final String INTERFACE_IDENTIFIER = "{39C13A4F-011E-11D0-9675-0020AFD8ADB3}";

    public IID getIID()
    {
        return _iid;
    }


    @Override
    public Object clone()
    {
        return new IOPCBrowseServerAddressSpaceImpl(this);
    }


    /**
     * Created once from INTERFACE_IDENTIFIER when the class loads and shared by all instances.
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

}
