/*
 * Wraps a native IOPCServerList pointer using the same slots as IOPCServerList2Impl: 3 enumerates
 * classes, 4 gets class details and 5 maps a ProgID to a GUID. The differences are that
 * enumeration fills an IEnumGUID and getClassDetails takes two output pointers instead of three.
 * Every call builds a Parameter array and sends null arguments as PTR_NULL.
 */
package com.garvozo.opccom.interop.opccomn.impl;

import com.garvozo.opccom.interop.opccomn.IEnumGUID;
import com.garvozo.opccom.interop.opccomn.IOPCServerList;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

public class IOPCServerListImpl extends IUnknownImpl implements IOPCServerList
{
	public static final String INTERFACE_IDENTIFIER = "{13486D50-4821-11D2-A494-3CB306C10000}";

	private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

	public IOPCServerListImpl()
	{
	}

	protected IOPCServerListImpl(IUnknownImpl that) throws ComException
	{
		super(that);
	}

	public IOPCServerListImpl(IUnknown that) throws ComException
	{
		super(that);
	}

	public IOPCServerListImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, dwClsContext);
	}

	public IOPCServerListImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, pUnkOuter, dwClsContext);
	}

	public void enumClassesOfCategories(UInt32 cImplemented, GUID rgcatidImpl, UInt32 cRequired, GUID rgcatidReq, IEnumGUID ppenumClsid) throws ComException
	{
		// Implemented and required category lists are passed as Pointer.Const inputs with their
		// counts. The IEnumGUID is cast to Parameter and wrapped so the native call writes the
		// enumerator into it.
		super.invokeStandardVirtualMethod(3, (byte)2, new Parameter[] {cImplemented, rgcatidImpl == null ? PTR_NULL:new Pointer.Const(rgcatidImpl), cRequired, rgcatidReq == null ? PTR_NULL:new Pointer.Const(rgcatidReq), ppenumClsid == null ? PTR_NULL:new Pointer((Parameter)ppenumClsid)});
	}

	public void getClassDetails(GUID clsid, Pointer ppszProgID, Pointer ppszUserType) throws ComException
	{
		// Only the clsid is wrapped, as a const input. ppszProgID and ppszUserType are sent as
		// given, so their own targets receive the strings.
		super.invokeStandardVirtualMethod(4, (byte)2, new Parameter[] {clsid == null ? PTR_NULL:new Pointer.Const(clsid), ppszProgID == null ? PTR_NULL:ppszProgID, ppszUserType == null ? PTR_NULL:ppszUserType});
	}

	public void CLSIDFromProgID(WideString szProgId, GUID clsid) throws ComException
	{
		// The GUID is wrapped in a Pointer so the native call can write into it. The ProgID string
		// passes directly.
		super.invokeStandardVirtualMethod(5, (byte)2, new Parameter[] {szProgId == null ? PTR_NULL:szProgId, clsid == null ? PTR_NULL:new Pointer(clsid)});
	}

	public IID getIID()
	{
		return _iid;
	}

	public Object clone()
	{
		// Copies this wrapper through the protected constructor.
		return new IOPCServerListImpl(this);
	}
}
