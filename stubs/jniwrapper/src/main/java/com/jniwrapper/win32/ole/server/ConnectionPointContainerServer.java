// Stand-in for a served IConnectionPointContainer: connection points for given IIDs and the sinks advised to them.
package com.jniwrapper.win32.ole.server;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.server.IUnknownServer;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.IConnectionPointContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in internal: a server object extends this (or implements IConnectionPointContainer and
 * delegates findConnectionPoint to one) to offer connection points, then calls back each sink from
 * {@link #getSinks(IID)} through a callback proxy, e.g.
 * {@code new IOPCShutdownImpl(sink).shutdownRequest(new WideString("bye"))}.
 * Cookies are unique across all connection points.
 */
public class ConnectionPointContainerServer extends IUnknownServer implements IConnectionPointContainer {
    private static final AtomicInteger COOKIES = new AtomicInteger();

    private final Map<GUID, Point> points = new LinkedHashMap<>();

    /** Offers one connection point per IID. */
    public ConnectionPointContainerServer(IID... offered) {
        for (IID iid : offered) {
            points.put(new GUID(iid), new Point());
        }
    }

    @Override
    public IConnectionPoint findConnectionPoint(IID iid) {
        Point point = iid == null ? null : points.get(iid);
        if (point == null) {
            throw new ComException(ComException.CONNECT_E_NOCONNECTION, "No connection point for " + iid);
        }
        return point;
    }

    /** The sinks currently advised for {@code iid}, in advise order; empty if none or not offered. */
    public List<IUnknown> getSinks(IID iid) {
        Point point = iid == null ? null : points.get(iid);
        if (point == null) {
            return Collections.emptyList();
        }
        synchronized (point.sinks) {
            return new ArrayList<>(point.sinks.values());
        }
    }

    private static final class Point extends IUnknownServer implements IConnectionPoint {
        private final Map<Integer, IUnknown> sinks = new LinkedHashMap<>();

        @Override
        public Int32 advise(IUnknown sink) {
            if (sink == null) {
                throw new ComException(ComException.E_POINTER, "Null sink");
            }
            int cookie = COOKIES.incrementAndGet();
            synchronized (sinks) {
                sinks.put(cookie, sink);
            }
            return new Int32(cookie);
        }

        @Override
        public void unadvise(Int32 cookie) {
            IUnknown removed;
            synchronized (sinks) {
                removed = cookie == null ? null : sinks.remove((int) cookie.getValue());
            }
            if (removed == null) {
                throw new ComException(ComException.CONNECT_E_NOCONNECTION, "Unknown cookie " + cookie);
            }
        }
    }
}
