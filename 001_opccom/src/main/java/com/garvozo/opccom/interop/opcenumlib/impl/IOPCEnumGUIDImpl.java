/*
 * Forwards each IOPCEnumGUID call to the native object's method table. Slots 3 to 6 hold next,
 * skip, reset and clone_, after the IUnknown entries. Arguments are wrapped as JNIWrapper
 * parameters, and a null reference becomes PTR_NULL. getIID returns the identifier that queries
 * for this interface rely on.
 */
package com.garvozo.opccom.interop.opcenumlib.impl;

import com.garvozo.opccom.interop.opcenumlib.IOPCEnumGUID;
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
	 * Created once from INTERFACE_IDENTIFIER. A mismatch with the native interface would make
	 * queries return the wrong table.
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
		// The GUID and count holders travel as pointers so the native side can fill them. For
		// example, asking for celt 1 leaves the GUID in rgelt and the number actually fetched in
		// pceltFetched.
		invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{celt, rgelt == null ? PTR_NULL : new Pointer(rgelt), pceltFetched == null ? PTR_NULL : new Pointer(pceltFetched)});
	}

	public void skip(UInt32 celt) throws ComException
	{
		invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{celt});
	}

	public void reset() throws ComException
	{
		invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{});
	}

	public void clone_(IOPCEnumGUID ppenum) throws ComException
	{
		// Passes a pointer to ppenum so the native copy is written into that wrapper.
		invokeStandardVirtualMethod(6, (byte) 2, new Parameter[]{ppenum == null ? PTR_NULL : new Pointer((Parameter) ppenum)});
	}

	public IID getIID()
	{
		return _iid;
	}

	public Object clone()
	{
		// clone copies only this Java wrapper through the protected IUnknownImpl constructor,
		// whereas clone_ asks the native enumerator for a copy.
		return new IOPCEnumGUIDImpl(this);
	}
}
