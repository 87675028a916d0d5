/*
 * Names the COM class behind CLASS_ID and offers two ways to reach its IOPCServerList2 interface.
 * create makes and runs a new instance, while queryInterface asks an existing object for the
 * interface.
 */
package com.garvozo.opccom.interop.opcenumlib;

import com.garvozo.opccom.interop.opcenumlib.impl.IOPCServerList2Impl;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.CoClass;
import com.jniwrapper.win32.ole.OleFunctions;

public class OpcServerList extends CoClass
{
	public final static CLSID CLASS_ID = CLSID.create("{13486D51-4821-11D2-A494-3CB306C10000}");

	public OpcServerList()
	{
	}

	public OpcServerList(OpcServerList that)
	{
		super(that);
	}

	public static IOPCServerList2 create(ClsCtx dwClsContext) throws ComException
	{
		IOPCServerList2Impl intf = new IOPCServerList2Impl(CLASS_ID, dwClsContext);
		// oleRun puts the new object into the running state before it is returned. If that step
		// throws, the ComException propagates and the wrapper never reaches the caller.
		OleFunctions.oleRun(intf);
		return intf;
	}

	public static IOPCServerList2 queryInterface(IUnknown unknown) throws ComException
	{
		IOPCServerList2Impl result = new IOPCServerList2Impl();
		unknown.queryInterface(result.getIID(), result);
		return result;
	}

	public CLSID getCLSID()
	{
		return CLASS_ID;
	}

	public Object clone()
	{
		return new OpcServerList(this);
	}
}
