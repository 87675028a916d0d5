/*
 * Wraps a native IEnumGUID interface pointer so Java can call it. Each method packs its arguments
 * into a Parameter array and invokes a vtable slot through invokeStandardVirtualMethod. Slots 3 to
 * 6 follow the three IUnknown slots 0 to 2, so the order of next, skip, reset and clone_ must
 * match the native interface. The constructors either build on an existing wrapper or create the
 * object from a class id and context.
 */
package com.garvozo.opccom.interop.opccomn.impl;

import com.garvozo.opccom.interop.opccomn.IEnumGUID;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

public class IEnumGUIDImpl extends IUnknownImpl implements IEnumGUID
{
	public static final String INTERFACE_IDENTIFIER = "{0002E000-0000-0000-C000-000000000046}";

	/**
	 * Parsed once when the class loads and returned by getIID for every instance.
	 */
	private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

	public IEnumGUIDImpl()
	{
	}

	protected IEnumGUIDImpl(IUnknownImpl that) throws ComException
	{
		super(that);
	}

	public IEnumGUIDImpl(IUnknown that) throws ComException
	{
		super(that);
	}

	public IEnumGUIDImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, dwClsContext);
	}

	public IEnumGUIDImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, pUnkOuter, dwClsContext);
	}

	public void next(UInt32 celt, GUID rgelt, UInt32 pceltFetched) throws ComException
	{
		// The GUID and count are wrapped in a Pointer so the native call writes into the caller's
		// objects. A null argument is sent as PTR_NULL.
		super.invokeStandardVirtualMethod(3, (byte)2, new Parameter[] {celt, rgelt == null ? PTR_NULL:new Pointer(rgelt), pceltFetched == null ? PTR_NULL:new Pointer(pceltFetched)});
	}

	public void skip(UInt32 celt) throws ComException
	{
		super.invokeStandardVirtualMethod(4, (byte)2, new Parameter[] {celt});
	}

	public void reset() throws ComException
	{
		super.invokeStandardVirtualMethod(5, (byte)2, new Parameter[0]);
	}

	public void clone_(IEnumGUID ppenum) throws ComException
	{
		// ppenum is cast to Parameter and wrapped in a Pointer so the native copy is written into
		// it. It must therefore implement Parameter, or the cast throws ClassCastException.
		super.invokeStandardVirtualMethod(6, (byte)2, new Parameter[] {ppenum == null ? PTR_NULL:new Pointer((Parameter)ppenum)});
	}

	public IID getIID()
	{
		return _iid;
	}

	public Object clone()
	{
		// Builds a new wrapper from this one through the protected constructor.
		return new IEnumGUIDImpl(this);
	}
}
