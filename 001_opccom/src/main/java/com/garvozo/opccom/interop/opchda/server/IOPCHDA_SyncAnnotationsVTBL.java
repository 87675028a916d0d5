/*
 * Declares the native method table for a COM server interface with three annotation entries,
 * queryCapabilities, read and insert, placed after the IUnknown slots supplied by IUnknownVTBL.
 * Each entry pairs a method name with an HResult return template and parameter templates that
 * describe how the native arguments are laid out.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATIONCAPABILITIES;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCHDA_SyncAnnotationsVTBL extends IUnknownVTBL {
	public IOPCHDA_SyncAnnotationsVTBL(CoClassMetaInfo classMetaInfo) {
		super(classMetaInfo);

		// Callbacks are appended in this array order, which fixes their vtable positions after the
		// inherited ones, so reordering or inserting here shifts every later slot.
		addMembers(new CoInterfaceVTBL.VirtualMethodCallback[]{
				new CoInterfaceVTBL.VirtualMethodCallback(this, "queryCapabilities", new HResult(),
						new Parameter[]{new Pointer(new tagOPCHDA_ANNOTATIONCAPABILITIES())}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "read", new HResult(),
						new Parameter[]{new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class),
								new UInt32(), new Pointer.Const(new UInt32()), new Pointer(new Pointer(tagOPCHDA_ANNOTATION.class)),
								new Pointer(new Pointer(new HResult()))}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "insert", new HResult(),
						new Parameter[]{new UInt32(), new Pointer.Const(new UInt32()), new Pointer.Const(_FILETIME.class),
								new Pointer.Const(tagOPCHDA_ANNOTATION.class), new Pointer(new Pointer(new HResult()))})
		});
	}
}
