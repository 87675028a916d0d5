// Stand-in for the host SDK's ExecutionManager: schedules periodic and one-off tasks on a small daemon thread pool.
package com.garvozo.ignition.gateway.model;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Periodic tasks are keyed by (owner, name): registering the same key again replaces the task. They first run
 * right away. A task that throws is logged and keeps its schedule.
 */
public class ExecutionManager {
    private static final Logger LOG = LogManager.getLogger(ExecutionManager.class);

    private final ScheduledExecutorService pool;
    private final Map<String, Map<String, ScheduledFuture<?>>> tasks = new ConcurrentHashMap<>();

    public ExecutionManager() {
        this(4);
    }

    public ExecutionManager(int threads) {
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newScheduledThreadPool(threads, r -> {
            Thread t = new Thread(r, "gateway-exec-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    public void registerAtFixedRate(String owner, String name, Runnable command, long period, TimeUnit unit) {
        put(owner, name, () -> pool.scheduleAtFixedRate(guard(owner + "/" + name, command), 0, period, unit));
    }

    /** Runs every periodMs, measured from the end of one run to the start of the next. */
    public void register(String owner, String name, Runnable command, int periodMs) {
        put(owner, name, () -> pool.scheduleWithFixedDelay(guard(owner + "/" + name, command), 0, periodMs, TimeUnit.MILLISECONDS));
    }

    public void unRegister(String owner, String name) {
        Map<String, ScheduledFuture<?>> byName = tasks.get(owner);
        ScheduledFuture<?> f = byName == null ? null : byName.remove(name);
        if (f != null) {
            f.cancel(false);
        }
    }

    public void unRegisterAll(String owner) {
        Map<String, ScheduledFuture<?>> byName = tasks.remove(owner);
        if (byName != null) {
            byName.values().forEach(f -> f.cancel(false));
        }
    }

    /** The names of the periodic tasks the owner has registered. */
    public Set<String> getRegisteredTasks(String owner) {
        Map<String, ScheduledFuture<?>> byName = tasks.get(owner);
        return byName == null ? Set.of() : new TreeSet<>(byName.keySet());
    }

    public void executeOnce(Runnable command) {
        try {
            pool.execute(guard("executeOnce", command));
        } catch (RejectedExecutionException e) {
            LOG.warn("Execution manager is shut down; task not run: " + command);
        }
    }

    public void executeOnce(Runnable command, long delayMs) {
        try {
            pool.schedule(guard("executeOnce", command), delayMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            LOG.warn("Execution manager is shut down; task not run: " + command);
        }
    }

    /** Cancels every task and stops the threads. */
    public void shutdown() {
        tasks.clear();
        pool.shutdownNow();
    }

    private interface Scheduling {
        ScheduledFuture<?> schedule();
    }

    private void put(String owner, String name, Scheduling scheduling) {
        Map<String, ScheduledFuture<?>> byName = tasks.computeIfAbsent(owner, k -> new ConcurrentHashMap<>());
        synchronized (byName) {
            ScheduledFuture<?> old = byName.put(name, scheduling.schedule());
            if (old != null) {
                old.cancel(false);
            }
        }
    }

    private static Runnable guard(String what, Runnable command) {
        return () -> {
            try {
                command.run();
            } catch (Throwable t) {
                LOG.error("Task '" + what + "' failed", t);
            }
        };
    }
}
