/*
 * Builds the native method table for a COM interface served from Java. The IUnknown entries come
 * from the superclass, and two callbacks, read and write, are added after them.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda.tagOPCDATASOURCE;
import com.garvozo.opccom.interop.opcda.tagOPCITEMSTATE;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCSyncIOVTBL extends IUnknownVTBL
{
	public IOPCSyncIOVTBL(CoClassMetaInfo classMetaInfo)
	{
		super(classMetaInfo);
	    // Entries follow array order, so read takes the slot before write. Each callback binds a
	    // named method to an HResult return and a native parameter layout. The Pointer-to-Pointer
	    // arguments are out parameters through which arrays are handed back.
	    addMembers(new CoInterfaceVTBL.VirtualMethodCallback[] {
	        new CoInterfaceVTBL.VirtualMethodCallback(this, "read", new HResult(), new Parameter[] {new tagOPCDATASOURCE(), new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new Pointer(tagOPCITEMSTATE.class)), new Pointer(new Pointer(new HResult()))}), 
	        new CoInterfaceVTBL.VirtualMethodCallback(this, "write", new HResult(), new Parameter[] {new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(new Variant()), new Pointer(new Pointer(new HResult()))})});
	}
}
