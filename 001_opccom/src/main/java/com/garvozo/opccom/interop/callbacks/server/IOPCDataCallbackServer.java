/*
 * Implements IOPCDataCallback on the receiving side. The constructor hands the class meta info to
 * IDispatchServer and then registers the methods declared by IOPCDataCallback. Each method body is
 * empty, so an incoming call returns normally without reading its count, handles or pointers.
 */
package com.garvozo.opccom.interop.callbacks.server;

import com.garvozo.opccom.interop.callbacks.IOPCDataCallback;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IDispatchServer;

public class IOPCDataCallbackServer extends IDispatchServer implements IOPCDataCallback {

    public IOPCDataCallbackServer(CoClassMetaInfo classImpl) {
        super(classImpl);
        registerMethods(IOPCDataCallback.class);
    }

    /**
     * The parameter names group and errors differ from the interface, but the types and their
     * order match it.
     */
    public void onDataChange(UInt32 dwTransid, UInt32 group, HResult hrMasterquality, HResult hrMastererror, UInt32 dwCount, Pointer.Void phClientItems, Pointer.Void pvValues, Pointer.Void pwQualities, Pointer.Void pftTimeStamps, Pointer.Void errors) throws ComException {
        
    }

    public void onReadComplete(UInt32 dwTransid, UInt32 group, HResult hrMasterquality, HResult hrMastererror, UInt32 dwCount, Pointer.Void phClientItems, Pointer.Void pvValues, Pointer.Void pwQualities, Pointer.Void pftTimeStamps, Pointer.Void errors) throws ComException {
        
    }

    public void onWriteComplete(UInt32 dwTransid, UInt32 group, HResult hrMastererr, UInt32 dwCount, Pointer.Void clienthandles, Pointer.Void errors) throws ComException {
        
    }

    public void onCancelComplete(UInt32 dwTransid, UInt32 group) throws ComException {
        
    }
}
