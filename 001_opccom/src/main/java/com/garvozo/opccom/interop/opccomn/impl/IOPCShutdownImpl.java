/*
 * Wraps a native IOPCShutdown pointer with a single call, shutdownRequest, placed at vtable slot 3
 * after the three IUnknown slots. The constructors share an existing wrapper or create the object
 * from a class id and context.
 */
package com.garvozo.opccom.interop.opccomn.impl;

import com.garvozo.opccom.interop.opccomn.IOPCShutdown;
import com.jniwrapper.Parameter;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCShutdownImpl extends IUnknownImpl implements IOPCShutdown
{
	public static final String INTERFACE_IDENTIFIER = "{F31DFDE1-07B6-11D2-B2D8-0060083BA1FB}";

	/**
	 * Parsed once when the class loads and returned by getIID.
	 */
	private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

	public IOPCShutdownImpl()
	{
	}

	protected IOPCShutdownImpl(IUnknownImpl that) throws ComException
	{
		super(that);
	}

	public IOPCShutdownImpl(IUnknown that) throws ComException
	{
		super(that);
	}

	public IOPCShutdownImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, dwClsContext);
	}

	public IOPCShutdownImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, pUnkOuter, dwClsContext);
	}

	public void shutdownRequest(WideString szReason) throws ComException
	{
		// The reason string is sent as an input. A null reason is sent as PTR_NULL rather than as
		// an empty string.
		super.invokeStandardVirtualMethod(3, (byte)2, new Parameter[] {szReason == null ? PTR_NULL:szReason});
	}

	public IID getIID()
	{
		return _iid;
	}

	public Object clone()
	{
		return new IOPCShutdownImpl(this);
	}
}
