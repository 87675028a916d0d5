/*
 * Calls a native GUID enumerator through its method table. Each method packs its Java arguments
 * into JNIWrapper parameters and invokes a numbered slot. The numbers start after the three
 * IUnknown slots, so 3 is next and 6 is clone_. Null arguments become PTR_NULL, and getIID
 * supplies the identifier used when an object is queried for this interface.
 */
package com.garvozo.opccom.interop.opcenumlib.impl;

import com.garvozo.opccom.interop.opcenumlib.IEnumGUID;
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
	 * Built once from INTERFACE_IDENTIFIER and shared by every instance through getIID.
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
		// rgelt and pceltFetched are passed by pointer, so the native call writes the fetched GUID
		// and count into the caller's own objects. celt goes by value.
		invokeStandardVirtualMethod(3, (byte) 2, new Parameter[] {celt, rgelt == null ? PTR_NULL : new Pointer(rgelt), pceltFetched == null ? PTR_NULL : new Pointer(pceltFetched)});
	}

	public void skip(UInt32 celt) throws ComException
	{
		invokeStandardVirtualMethod(4, (byte) 2, new Parameter[] {celt});
	}

	public void reset() throws ComException
	{
		invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{});
	}

	public void clone_(IEnumGUID ppenum) throws ComException
	{
		// ppenum is wrapped as a pointer to the wrapper object, so the new enumerator is written
		// into it. A null argument sends PTR_NULL instead.
		invokeStandardVirtualMethod(6, (byte) 2, new Parameter[] {ppenum == null ? PTR_NULL : new Pointer((Parameter) ppenum)});
	}

	public IID getIID()
	{
		return _iid;
	}

	public Object clone()
	{
		return new IEnumGUIDImpl(this);
	}
}
