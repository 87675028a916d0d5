/*
 * Forwards shutdown requests from a COM server to Java listeners over a COM connection point.
 * setOleObject stores the sink first. advise then registers that sink with the server's connection
 * point for this class's interface id and keeps the cookie. Each shutdownRequest call hands the
 * reason text to every listener in registration order. Passing null to setOleObject ends the
 * registration.
 */
package com.garvozo.opccom.wrapper.shutdown;

import com.garvozo.opccom.interop.callbacks.server.IOPCShutdownServer;
import com.garvozo.opccom.wrapper.ComUtil;
import com.jniwrapper.Int32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.IConnectionPointContainer;
import com.jniwrapper.win32.ole.impl.IConnectionPointContainerImpl;

import java.util.ArrayList;
import java.util.List;

public class ServerShutdownDispatcher extends IOPCShutdownServer {
    /**
     * Every access holds this list's monitor, so additions and removals wait until a shutdown
     * dispatch has finished.
     */
    List<ServerShutdownListener> listeners = new ArrayList<>();

    private IDispatch oleObject;

    private IConnectionPoint comShutdownCP;
    private Int32 comShutdownCPCookie;

    public ServerShutdownDispatcher(CoClassMetaInfo classImpl) {
        super(classImpl);
    }

    /**
     * Must come before advise, which does nothing without a sink; a null sink unregisters any
     * current connection.
     */
    public void setOleObject(IDispatch oleObject) throws Exception {
        this.oleObject = oleObject;
        if (oleObject == null) {
            unadvise();
        }
    }

    /**
     * Does nothing unless both the server and the sink are set; the returned cookie is needed later
     * to unadvise.
     */
    public void advise(IUnknown comServer) throws Exception {
        if (comServer != null && oleObject != null) {
            IConnectionPointContainer cpCnt;
            cpCnt = new IConnectionPointContainerImpl(comServer);

            comShutdownCP = cpCnt.findConnectionPoint(new IID(INTERFACE_IDENTIFIER));
            // The connection point holds its own reference, so the container is let go here.
            ComUtil.releaseQuiet(cpCnt);

            comShutdownCPCookie = comShutdownCP.advise(oleObject);
        }
    }

    /**
     * The fields are cleared in finally, so even a failing COM unadvise leaves the dispatcher
     * unregistered, and a later advise starts fresh.
     */
    private void unadvise() throws Exception {
        try {
            if (this.comShutdownCP != null) {
                comShutdownCP.unadvise(comShutdownCPCookie);
            }
        } finally {
            comShutdownCPCookie = null;
            comShutdownCP = null;
        }
    }

    /**
     * A listener must not add or remove listeners from inside serverShutdown, because the list is
     * still being iterated on this thread and the monitor is reentrant.
     */
    @Override
    public void shutdownRequest(WideString szReason) throws ComException {
        String reason = szReason.getValue();
        synchronized (listeners) {
            for (ServerShutdownListener l : listeners) {
                l.serverShutdown(reason);
            }
        }
    }

    public void addListener(ServerShutdownListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ServerShutdownListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
