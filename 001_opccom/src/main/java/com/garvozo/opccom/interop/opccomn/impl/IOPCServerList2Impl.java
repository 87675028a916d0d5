/*
 * Wraps a native IOPCServerList2 pointer. enumClassesOfCategories, getClassDetails and
 * CLSIDFromProgID sit in slots 3, 4 and 5 after the IUnknown slots. Each call turns its arguments
 * into a Parameter array for invokeStandardVirtualMethod, mapping null to PTR_NULL.
 */
package com.garvozo.opccom.interop.opccomn.impl;

import com.garvozo.opccom.interop.opccomn.IOPCEnumGUID;
import com.garvozo.opccom.interop.opccomn.IOPCServerList2;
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
		// The category GUIDs go in as Pointer.Const, read-only inputs. The enumerator is wrapped
		// in a plain Pointer so the native call fills it, after a cast to Parameter that fails if
		// it does not implement Parameter. For example, cImplemented 1 with one GUID and cRequired
		// 0 with a null rgcatidReq sends PTR_NULL for the required list.
		super.invokeStandardVirtualMethod(3, (byte)2, new Parameter[] {cImplemented, rgcatidImpl == null ? PTR_NULL:new Pointer.Const(rgcatidImpl), cRequired, rgcatidReq == null ? PTR_NULL:new Pointer.Const(rgcatidReq), ppenumClsid == null ? PTR_NULL:new Pointer((Parameter)ppenumClsid)});
	}

	public void getClassDetails(GUID clsid, Pointer ppszProgID, Pointer ppszUserType, Pointer ppszVerIndProgID) throws ComException
	{
		// clsid is a const input. The three output Pointers are passed unwrapped, so each must
		// already point where the native string pointer should land.
		super.invokeStandardVirtualMethod(4, (byte)2, new Parameter[] {clsid == null ? PTR_NULL:new Pointer.Const(clsid), ppszProgID == null ? PTR_NULL:ppszProgID, ppszUserType == null ? PTR_NULL:ppszUserType, ppszVerIndProgID == null ? PTR_NULL:ppszVerIndProgID});
	}

	public void CLSIDFromProgID(WideString szProgId, GUID clsid) throws ComException
	{
		// szProgId goes in as the string itself. clsid is wrapped in a Pointer so the native call
		// writes the GUID into the caller's object.
		super.invokeStandardVirtualMethod(5, (byte)2, new Parameter[] {szProgId == null ? PTR_NULL:szProgId, clsid == null ? PTR_NULL:new Pointer(clsid)});
	}

	public IID getIID()
	{
		return _iid;
	}

	public Object clone()
	{
		// Copies this wrapper through the protected constructor.
		return new IOPCServerList2Impl(this);
	}
}
