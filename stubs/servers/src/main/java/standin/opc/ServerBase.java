// Stands in for what every OPC server object shares: its ProgID, liveness and the IOPCShutdown connection point.
package standin.opc;

import com.garvozo.opccom.interop.callbacks.impl.IOPCShutdownImpl;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.server.ConnectionPointContainerServer;

import org.apache.log4j.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Creation and every call fail with RPC_S_SERVER_UNAVAILABLE while ServerControl says the ProgID
 * is not answering. Lifetime does not depend on Release: the object lives while Java holds it.
 */
abstract class ServerBase extends ConnectionPointContainerServer {
    private static final Logger LOG = Logger.getLogger(ServerBase.class);

    static final IID IID_SHUTDOWN = IID.create("{F31DFDE1-07B6-11D2-B2D8-0060083BA1FB}");

    final String progId;
    final long startMs = System.currentTimeMillis();

    ServerBase() {
        super(IID_SHUTDOWN);
        progId = ServerControl.progIdOf(getClass());
        ServerControl.check(progId);
    }

    /** Throws RPC_S_SERVER_UNAVAILABLE while the server is not answering. */
    void check() {
        ServerControl.check(progId);
    }

    @Override
    public IConnectionPoint findConnectionPoint(IID iid) {
        check();
        return super.findConnectionPoint(iid);
    }

    /**
     * Calls shutdownRequest(reason) on every advised IOPCShutdown sink, from a server thread after
     * this returns; returns how many sinks there were.
     */
    int requestShutdown(String reason) {
        List<IUnknown> sinks = getSinks(IID_SHUTDOWN);
        String text = reason == null ? "" : reason;
        if (!sinks.isEmpty()) {
            ServerControl.EXEC.schedule(() -> {
                for (IUnknown sink : sinks) {
                    try {
                        new IOPCShutdownImpl(sink).shutdownRequest(new WideString(text));
                    } catch (Exception e) {
                        LOG.warn(progId + ": shutdown callback failed", e);
                    }
                }
            }, DaGroup.ASYNC_DELAY_MS, TimeUnit.MILLISECONDS);
        }
        return sinks.size();
    }
}
