/*
 * Binds the IOPCCommon calls to a native interface pointer by vtable slot, from setLocaleID at
 * slot 3 to setClientName at slot 7, each called through invokeStandardVirtualMethod. Plain values
 * such as dwLcid and dwError pass straight through. UInt32 outputs are wrapped in a new Pointer so
 * the native side writes into them. Any null reference argument becomes PTR_NULL.
 */
package com.garvozo.opccom.interop.opccomn.impl;

import com.garvozo.opccom.interop.opccomn.IOPCCommon;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCCommonImpl extends IUnknownImpl implements IOPCCommon
{
	public static final String INTERFACE_IDENTIFIER = "{F31DFDE2-07B6-11D2-B2D8-0060083BA1FB}";

	private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

	public IOPCCommonImpl()
	{
	}

	protected IOPCCommonImpl(IUnknownImpl that) throws ComException
	{
		super(that);
	}

	public IOPCCommonImpl(IUnknown that) throws ComException
	{
		super(that);
	}

	public IOPCCommonImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, dwClsContext);
	}

	public IOPCCommonImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, pUnkOuter, dwClsContext);
	}

	public void setLocaleID(UInt32 dwLcid) throws ComException
	{
		super.invokeStandardVirtualMethod(3, (byte)2, new Parameter[] {dwLcid});
	}

	public void getLocaleID(UInt32 pdwLcid) throws ComException
	{
		// The caller reads the locale from pdwLcid after the call returns. Passing null sends a
		// null pointer instead.
		super.invokeStandardVirtualMethod(4, (byte)2, new Parameter[] {pdwLcid == null ? PTR_NULL:new Pointer(pdwLcid)});
	}

	public void queryAvailableLocaleIDs(UInt32 pdwCount, Pointer pdwLcid) throws ComException
	{
		// Both arguments are wrapped in a new Pointer. So pdwLcid goes in as a pointer to the
		// caller's Pointer, one level deeper than the Pointer itself.
		super.invokeStandardVirtualMethod(5, (byte)2, new Parameter[] {pdwCount == null ? PTR_NULL:new Pointer(pdwCount), pdwLcid == null ? PTR_NULL:new Pointer(pdwLcid)});
	}

	public void getErrorString(HResult dwError, Pointer ppString) throws ComException
	{
		// Unlike pdwLcid above, ppString is passed as given and not wrapped. Any extra level of
		// indirection has to be built into the caller's Pointer.
		super.invokeStandardVirtualMethod(6, (byte)2, new Parameter[] {dwError, ppString == null ? PTR_NULL:ppString});
	}

	public void setClientName(WideString szName) throws ComException
	{
		// The WideString goes in directly as an input, so no output is read back from it.
		super.invokeStandardVirtualMethod(7, (byte)2, new Parameter[] {szName == null ? PTR_NULL:szName});
	}

	public IID getIID()
	{
		return _iid;
	}

	public Object clone()
	{
		return new IOPCCommonImpl(this);
	}
}
