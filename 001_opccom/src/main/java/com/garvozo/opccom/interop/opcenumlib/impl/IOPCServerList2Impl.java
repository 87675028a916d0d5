/*
 * Calls the native server-list interface by slot number. Slot 3 enumerates classes by category,
 * slot 4 reads class details, and slot 5 maps a name to a class id. OpcServerList.create and
 * OpcServerList.queryInterface both produce this wrapper. Every reference argument may be null and
 * is then sent as PTR_NULL.
 */
package com.garvozo.opccom.interop.opcenumlib.impl;

import com.garvozo.opccom.interop.opcenumlib.IOPCEnumGUID;
import com.garvozo.opccom.interop.opcenumlib.IOPCServerList2;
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

public class IOPCServerList2Impl extends IUnknownImpl implements IOPCServerList2
{
	public static final String INTERFACE_IDENTIFIER = "{9DD0B56C-AD9E-43EE-8305-487F3188BF7A}";

	/**
	 * Returned by getIID, so OpcServerList.queryInterface asks the target object for this
	 * identifier.
	 */
	private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

	public IOPCServerList2Impl()
	{
	}

	protected IOPCServerList2Impl(IUnknownImpl that) throws ComException
	{
		super(that);
	}

	public IOPCServerList2Impl(IUnknown that) throws ComException
	{
		super(that);
	}

	public IOPCServerList2Impl(CLSID clsid, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, dwClsContext);
	}

	public IOPCServerList2Impl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException
	{
		super(clsid, pUnkOuter, dwClsContext);
	}

	public void enumClassesOfCategories(UInt32 cImplemented, GUID rgcatidImpl, UInt32 cRequired, GUID rgcatidReq, IOPCEnumGUID ppenumClsid) throws ComException
	{
		// The category GUIDs go as const pointers because the callee only reads them, while
		// cImplemented and cRequired travel by value as the array lengths. ppenumClsid is wrapped
		// so the resulting enumerator is written into it.
		invokeStandardVirtualMethod(3, (byte) 2, new Parameter[]{cImplemented, rgcatidImpl == null? PTR_NULL : new Pointer.Const(rgcatidImpl), cRequired, rgcatidReq == null? PTR_NULL : new Pointer.Const(rgcatidReq), ppenumClsid == null? PTR_NULL : new Pointer((Parameter) ppenumClsid)});
	}

	public void getClassDetails(GUID clsid, Pointer ppszProgID, Pointer ppszUserType, Pointer ppszVerIndProgID) throws ComException
	{
		// The three string arguments are already Pointer objects and go through unchanged, so the
		// caller supplies the holders that receive the string addresses. clsid goes as a const
		// pointer.
		invokeStandardVirtualMethod(4, (byte) 2, new Parameter[]{clsid == null? PTR_NULL : new Pointer.Const(clsid), ppszProgID == null? PTR_NULL : ppszProgID, ppszUserType == null? PTR_NULL : ppszUserType, ppszVerIndProgID == null? PTR_NULL : ppszVerIndProgID});
	}

	public void CLSIDFromProgID(WideString szProgId, GUID clsid) throws ComException
	{
		// szProgId is passed as it is, while clsid is wrapped in a pointer so the resolved class
		// id is written into the caller's GUID.
		invokeStandardVirtualMethod(5, (byte) 2, new Parameter[]{szProgId == null? PTR_NULL : szProgId, clsid == null? PTR_NULL : new Pointer(clsid)});
	}

	public IID getIID()
	{
		return _iid;
	}

	public Object clone()
	{
		return new IOPCServerList2Impl(this);
	}
}
