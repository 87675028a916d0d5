/*
 * Receives IOPCShutdown calls. The constructor passes the meta info to IDispatchServer and
 * registers the interface's methods, and shutdownRequest has an empty body, so a request returns
 * without using szReason.
 */
package com.garvozo.opccom.interop.callbacks.server;

import com.garvozo.opccom.interop.callbacks.IOPCShutdown;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IDispatchServer;

public class IOPCShutdownServer extends IDispatchServer implements IOPCShutdown {

    public IOPCShutdownServer(CoClassMetaInfo classImpl) {
        super(classImpl);
        registerMethods(IOPCShutdown.class);
    }

    public void shutdownRequest(WideString szReason) throws ComException {
        
    }
}
