/*
 * Declares the vtable for a synchronous history-update COM interface: queryCapabilities followed
 * by insert, replace, insertReplace, deleteRaw and deleteAtTime, appended after the IUnknown slots
 * in that order. Each callback names a method and gives an HResult return with parameter templates
 * describing the native arguments.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_UPDATECAPABILITIES;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCHDA_SyncUpdateVTBL extends IUnknownVTBL {
	public IOPCHDA_SyncUpdateVTBL(CoClassMetaInfo classMetaInfo) {
		super(classMetaInfo);

		addMembers(new CoInterfaceVTBL.VirtualMethodCallback[]{
				new CoInterfaceVTBL.VirtualMethodCallback(this, "queryCapabilities", new HResult(),
						new Parameter[]{new Pointer(new tagOPCHDA_UPDATECAPABILITIES())}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "insert", new HResult(),
						new Parameter[]{new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(_FILETIME.class),
								new Pointer.Const(new Variant()), new Pointer.Const(new UInt32()),
								new Pointer(new Pointer(new HResult()))}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "replace", new HResult(),
						new Parameter[]{new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(_FILETIME.class),
								new Pointer.Const(new Variant()), new Pointer.Const(new UInt32()),
								new Pointer(new Pointer(new HResult()))}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "insertReplace", new HResult(),
						new Parameter[]{new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(_FILETIME.class),
								new Pointer.Const(new Variant()), new Pointer.Const(new UInt32()),
								new Pointer(new Pointer(new HResult()))}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "deleteRaw", new HResult(),
						new Parameter[]{new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class),
								new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new Pointer(new HResult()))}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "deleteAtTime", new HResult(),
						new Parameter[]{new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(_FILETIME.class),
								new Pointer(new Pointer(new HResult()))})
		});
	}
}
