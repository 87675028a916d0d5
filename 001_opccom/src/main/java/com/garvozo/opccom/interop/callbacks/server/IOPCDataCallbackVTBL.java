/*
 * Builds the method table for IOPCDataCallback on top of IUnknownVTBL by appending one
 * VirtualMethodCallback for each interface method. Each entry has an HResult return and a list of
 * parameter templates.
 */
package com.garvozo.opccom.interop.callbacks.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IOPCDataCallbackVTBL extends IUnknownVTBL {


    public IOPCDataCallbackVTBL(CoClassMetaInfo classMetaInfo) {
        super(classMetaInfo);

        // The entries follow the order of method ids 3 to 6, and each Parameter list mirrors the
        // Java signature: ten arguments for onDataChange and onReadComplete, six for
        // onWriteComplete and two for onCancelComplete.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "onDataChange", new HResult(), new Parameter[]{new UInt32(), new UInt32(), new HResult(), new HResult(), new UInt32(), new Pointer.Void(), new Pointer.Void(), new Pointer.Void(), new Pointer.Void(), new Pointer.Void()}),
                new VirtualMethodCallback(this, "onReadComplete", new HResult(), new Parameter[]{new UInt32(), new UInt32(), new HResult(), new HResult(), new UInt32(), new Pointer.Void(), new Pointer.Void(), new Pointer.Void(), new Pointer.Void(), new Pointer.Void()}),
                new VirtualMethodCallback(this, "onWriteComplete", new HResult(), new Parameter[]{new UInt32(), new UInt32(), new HResult(), new UInt32(), new Pointer.Void(), new Pointer.Void()}),
                new VirtualMethodCallback(this, "onCancelComplete", new HResult(), new Parameter[]{new UInt32(), new UInt32()}),
        });

    }
}
