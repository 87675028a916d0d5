/*
 * Wraps a native IOPCEnumGUID pointer with the same slot layout as IEnumGUIDImpl. next, skip,
 * reset and clone_ occupy slots 3 to 6, right after IUnknown's three. Each method builds a
 * Parameter array and calls invokeStandardVirtualMethod. Null reference arguments are sent as
 * PTR_NULL.
 */
package com.garvozo.opccom.interop.opccomn.impl;

import com.garvozo.opccom.interop.opccomn.IOPCEnumGUID;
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

public class IOPCEnumGUIDImpl extends IUnknownImpl implements IOPCEnumGUID
{
	public static final String INTERFACE_IDENTIFIER = "{55C382C8-21C7-4E88-96C1-BECFB1E3F483}";

	/**
	 * Parsed once when the class loads and returned by getIID.
	 */
	private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

	public IOPCEnumGUIDImpl()
	{
	}

	protected IOPCEnumGUIDImpl(IUnknownImpl that) throws ComException
	{
		super(that);
	}

	public IOPCEnumGUIDImpl(IUnknown that) throws ComException
	{
		super(that);
	}

	public IOPCEnumGUIDImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, dwClsContext);
	}

	public IOPCEnumGUIDImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, pUnkOuter, dwClsContext);
	}

	public void next(UInt32 celt, GUID rgelt, UInt32 pceltFetched) throws ComException
	{
		// rgelt and pceltFetched are outputs wrapped in a Pointer. For example, celt 1 lets the
		// native side fill one GUID and set the fetched count to 1 or 0.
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

	public void clone_(IOPCEnumGUID ppenum) throws ComException
	{
		// The target is cast to Parameter before being wrapped. It must implement Parameter, or
		// the cast throws ClassCastException.
		super.invokeStandardVirtualMethod(6, (byte)2, new Parameter[] {ppenum == null ? PTR_NULL:new Pointer((Parameter)ppenum)});
	}

	public IID getIID()
	{
		return _iid;
	}

	public Object clone()
	{
		// Copies this wrapper through the protected constructor.
		return new IOPCEnumGUIDImpl(this);
	}
}
