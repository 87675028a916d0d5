/*
 * Builds the vtable for a synchronous history-read COM interface with five entries: readRaw,
 * readProcessed, readAtTime, readModified and readAttribute. The constructor hands the class meta
 * info to IUnknownVTBL and then appends the callbacks, each a method name plus an HResult return
 * and parameter templates. Four of the reads start with two tagOPCHDA_TIME pointers, while
 * readAtTime takes a count and a constant _FILETIME pointer instead.
 */
package com.garvozo.opccom.interop.opchda.server;

import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ATTRIBUTE;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ITEM;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_MODIFIEDITEM;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCHDA_SyncReadVTBL extends IUnknownVTBL {
	public IOPCHDA_SyncReadVTBL(CoClassMetaInfo classMetaInfo) {
		super(classMetaInfo);

		// Callbacks are appended in array order, so moving one changes which slot each later
		// method occupies.
		addMembers(new CoInterfaceVTBL.VirtualMethodCallback[]{
				new CoInterfaceVTBL.VirtualMethodCallback(this, "readRaw", new HResult(),
						new Parameter[]{new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class),
								new UInt32(), new Int32(), new UInt32(), new Pointer.Const(new UInt32()),
								new Pointer(new Pointer(tagOPCHDA_ITEM.class)), new Pointer(new Pointer(new HResult()))}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "readProcessed", new HResult(),
						new Parameter[]{new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class),
								new _FILETIME(), new UInt32(), new Pointer.Const(new UInt32()),
								new Pointer.Const(new UInt32()), new Pointer(new Pointer(tagOPCHDA_ITEM.class)),
								new Pointer(new Pointer(new HResult()))}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "readAtTime", new HResult(),
						new Parameter[]{new UInt32(), new Pointer.Const(_FILETIME.class), new UInt32(),
								new Pointer.Const(new UInt32()), new Pointer(new Pointer(tagOPCHDA_ITEM.class)),
								new Pointer(new Pointer(new HResult()))}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "readModified", new HResult(),
						new Parameter[]{new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class),
								new UInt32(), new UInt32(), new Pointer.Const(new UInt32()),
								new Pointer(new Pointer(tagOPCHDA_MODIFIEDITEM.class)), new Pointer(new Pointer(new HResult()))}),

				new CoInterfaceVTBL.VirtualMethodCallback(this, "readAttribute", new HResult(),
						new Parameter[]{new Pointer(tagOPCHDA_TIME.class), new Pointer(tagOPCHDA_TIME.class),
								new UInt32(), new UInt32(), new Pointer.Const(new UInt32()),
								new Pointer(new Pointer(tagOPCHDA_ATTRIBUTE.class)), new Pointer(new Pointer(new HResult()))})
		});
	}
}
