// Stands in for acting on a running OPC server from outside (an operator changing values, stopping or cutting off a server).
package standin.opc;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The control surface of the stand-in servers, keyed by ProgID (case-insensitive, as registered in
 * com/jniwrapper/registry.properties). It also holds the state shared by all instances of one
 * ProgID: the DA address space or HDA store, the answering flag and the reported server state.
 * Every method throws IllegalArgumentException for an unknown ProgID or item, or a value that does
 * not convert to the item's type.
 */
public final class ServerControl {

    /** The server threads: data-change ticks, async completions, shutdown requests, simulation. */
    static final ScheduledExecutorService EXEC;

    static {
        AtomicInteger n = new AtomicInteger();
        ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(2, r -> {
            Thread t = new Thread(r, "opc-standin-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        exec.setRemoveOnCancelPolicy(true);
        EXEC = exec;
    }

    private static final Map<String, DaSpace> DA = new HashMap<>();
    private static final Map<String, HdaStore> HDA = new HashMap<>();
    private static final Map<String, Boolean> ANSWERING = new HashMap<>();
    private static final Map<String, Integer> STATE = new HashMap<>();
    private static final Map<String, Long> ASYNC_DELAY = new HashMap<>();

    /** One DA group as its server holds it: items as "ID", or "ID@Type" when the client asked for another type. */
    public record GroupInfo(String name, long rateMs, boolean active, long keepAliveMs, List<String> items) {
    }

    private ServerControl() {
    }

    // ---- public API (the launcher's commands, tests) ----

    /**
     * Sets a DA item's value (text parsed to the item's type, e.g. "12.5", "true",
     * "2024-01-01T00:00:00Z") with good quality and a new timestamp, as if the device changed it:
     * every client of the ProgID sees it, subscriptions get a data change.
     */
    public static void setValue(String progId, String itemId, String value) {
        DaSpace space = da(progId);
        DaSpace.DaItem item = daItem(space, itemId);
        try {
            space.write(item, item.type.parse(value), DaSpace.QUALITY_GOOD);
        } catch (ValueType.CoerceException e) {
            throw new IllegalArgumentException(itemId + ": " + e.getMessage());
        }
    }

    /** Sets a DA item's quality word (e.g. 0xC0 good, 0x40 uncertain, 0x18 comm failure), keeping its value. */
    public static void setQuality(String progId, String itemId, int quality) {
        DaSpace space = da(progId);
        DaSpace.DaItem item = daItem(space, itemId);
        space.write(item, space.state(item).value, quality & 0xFFFF);
    }

    /** A DA item's current value as the server holds it (Boolean, Byte, Short, Integer, Long, Float, Double, String or Date). */
    public static Object getValue(String progId, String itemId) {
        DaSpace space = da(progId);
        return space.state(daItem(space, itemId)).value;
    }

    /**
     * Every live instance of the ProgID sends shutdownRequest(reason) to its advised IOPCShutdown
     * sinks, from a server thread after this returns. Returns the number of sinks called.
     */
    public static int shutdown(String progId, String reason) {
        int n = 0;
        for (Object o : entry(progId).getInstances()) {
            if (o instanceof ServerBase) {
                n += ((ServerBase) o).requestShutdown(reason);
            }
        }
        return n;
    }

    /**
     * While not answering, creating the ProgID fails and every call on its live instances (getStatus
     * included) fails with RPC_S_SERVER_UNAVAILABLE 0x800706BA, and no callbacks are sent; answering
     * again makes live instances and creation work.
     */
    public static void setAnswering(String progId, boolean answering) {
        String key = key(entry(progId).getProgID());
        synchronized (ANSWERING) {
            ANSWERING.put(key, answering);
        }
    }

    public static boolean isAnswering(String progId) {
        synchronized (ANSWERING) {
            return !Boolean.FALSE.equals(ANSWERING.get(key(progId)));
        }
    }

    /**
     * The state getStatus / getHistorianStatus report: DA 1 RUNNING, 2 FAILED, 3 NOCONFIG, 4
     * SUSPENDED, 5 TEST, 6 COMM_FAULT; HDA 1 UP, 2 DOWN, 3 INDETERMINATE. Default 1.
     */
    public static void setServerState(String progId, int state) {
        String key = key(entry(progId).getProgID());
        synchronized (STATE) {
            STATE.put(key, state);
        }
    }

    /** How long the ProgID's DA groups take to send async read/write completions (a slow device); default 20 ms. */
    public static void setAsyncDelay(String progId, long ms) {
        String key = key(entry(progId).getProgID());
        synchronized (ASYNC_DELAY) {
            ASYNC_DELAY.put(key, ms);
        }
    }

    /** The groups of every live instance of the DA ProgID, in the order they were added. */
    public static List<GroupInfo> groups(String progId) {
        da(progId);
        List<GroupInfo> out = new ArrayList<>();
        for (Object o : entry(progId).getInstances()) {
            if (o instanceof DaServer) {
                for (DaGroup g : ((DaServer) o).groupList()) {
                    out.add(g.info());
                }
            }
        }
        return out;
    }

    /** Restores the ProgID's values (DA) or samples (HDA) from its data file; answering, state and async delay back to default. */
    public static void reset(String progId) {
        String canonical = entry(progId).getProgID();
        synchronized (ANSWERING) {
            ANSWERING.remove(key(canonical));
        }
        synchronized (STATE) {
            STATE.remove(key(canonical));
        }
        synchronized (ASYNC_DELAY) {
            ASYNC_DELAY.remove(key(canonical));
        }
        Class<?> c = serverClass(canonical);
        if (DaServer.class.isAssignableFrom(c)) {
            daSpace(canonical).reset();
        } else if (HdaServer.class.isAssignableFrom(c)) {
            hdaStore(canonical).reset();
        }
    }

    // ---- internal ----

    static int serverState(String progId) {
        synchronized (STATE) {
            return STATE.getOrDefault(key(progId), 1);
        }
    }

    static long asyncDelay(String progId) {
        synchronized (ASYNC_DELAY) {
            return ASYNC_DELAY.getOrDefault(key(progId), DaGroup.ASYNC_DELAY_MS);
        }
    }

    static void check(String progId) {
        if (!isAnswering(progId)) {
            throw new ComException(Hr.RPC_S_SERVER_UNAVAILABLE, "The RPC server is unavailable (" + progId + " is not answering)");
        }
    }

    /** The ProgID registered for a server class; the class name when it is not registered. */
    static String progIdOf(Class<?> serverClass) {
        for (ComRegistry.Entry e : ComRegistry.getEntries()) {
            if (e.getClassName().equals(serverClass.getName())) {
                return e.getProgID();
            }
        }
        return serverClass.getName();
    }

    static DaSpace daSpace(String progId) {
        synchronized (DA) {
            return DA.computeIfAbsent(key(progId), k -> new DaSpace(progId, DaServer.DATA_RESOURCE));
        }
    }

    static HdaStore hdaStore(String progId) {
        synchronized (HDA) {
            return HDA.computeIfAbsent(key(progId), k -> new HdaStore(progId, HdaServer.DATA_RESOURCE));
        }
    }

    private static DaSpace da(String progId) {
        String canonical = entry(progId).getProgID();
        if (!DaServer.class.isAssignableFrom(serverClass(canonical))) {
            throw new IllegalArgumentException(canonical + " is not a DA server");
        }
        return daSpace(canonical);
    }

    private static DaSpace.DaItem daItem(DaSpace space, String itemId) {
        DaSpace.DaItem item = space.item(itemId);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item '" + itemId + "' in " + space.progId);
        }
        return item;
    }

    private static ComRegistry.Entry entry(String progId) {
        ComRegistry.Entry e = ComRegistry.find(progId);
        if (e == null) {
            throw new IllegalArgumentException("No server registered as '" + progId + "'");
        }
        return e;
    }

    private static Class<?> serverClass(String progId) {
        try {
            return Class.forName(entry(progId).getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Class of " + progId + " not found", e);
        }
    }

    private static String key(String progId) {
        return progId.toLowerCase(Locale.ROOT);
    }
}
