// Stand-in for the COM bridge's OleMessageLoop: one Java thread running submitted jobs in order, in place of an OLE apartment thread.
package com.jniwrapper.win32.automation;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A call from the loop's own thread runs inline; a call while the loop is not running fails with
 * IllegalStateException. Anything the job throws is rethrown to the caller. Jobs accepted before
 * a stop still run.
 */
public class OleMessageLoop {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final OleMessageLoop INSTANCE = new OleMessageLoop(true);

    private final boolean daemon;
    private final Object lock = new Object();
    private final ThreadLocal<Boolean> onLoopThread = new ThreadLocal<>();
    private BlockingQueue<Job> queue;
    private Thread thread;

    public OleMessageLoop(boolean daemon) {
        this.daemon = daemon;
    }

    /** The module-wide loop. */
    public static OleMessageLoop getInstance() {
        return INSTANCE;
    }

    public static void start() {
        INSTANCE.doStart();
    }

    public static void stop() {
        INSTANCE.doStop();
    }

    public static void invokeAndWait(Runnable job) {
        INSTANCE.doInvokeAndWait(job);
    }

    public void doStart() {
        synchronized (lock) {
            if (thread != null) {
                return;
            }
            BlockingQueue<Job> jobs = new LinkedBlockingQueue<>();
            queue = jobs;
            thread = new Thread(() -> loop(jobs), "OleMessageLoop-" + COUNT.incrementAndGet());
            thread.setDaemon(daemon);
            thread.start();
        }
    }

    /** Lets the queued jobs finish, then ends the thread; waits for it unless called on it. */
    public void doStop() {
        Thread t;
        synchronized (lock) {
            t = thread;
            if (t == null) {
                return;
            }
            queue.add(new Job(null));
            queue = null;
            thread = null;
        }
        if (Thread.currentThread() != t) {
            boolean interrupted = false;
            while (t.isAlive()) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs {@code job} on the loop thread and waits for it; inline when already on that thread. */
    public void doInvokeAndWait(Runnable job) {
        if (Boolean.TRUE.equals(onLoopThread.get())) {
            job.run();
            return;
        }
        Job j = new Job(job);
        synchronized (lock) {
            if (thread == null) {
                throw new IllegalStateException("OLE message loop is not running");
            }
            queue.add(j);
        }
        j.await();
    }

    private void loop(BlockingQueue<Job> jobs) {
        onLoopThread.set(Boolean.TRUE);
        while (true) {
            Job job;
            try {
                job = jobs.take();
            } catch (InterruptedException e) {
                continue;
            }
            if (job.runnable == null) {
                return;
            }
            job.run();
        }
    }

    private static final class Job {
        final Runnable runnable;
        final CountDownLatch done = new CountDownLatch(1);
        Throwable failure;

        Job(Runnable runnable) {
            this.runnable = runnable;
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                failure = t;
            } finally {
                done.countDown();
            }
        }

        void await() {
            boolean interrupted = false;
            while (true) {
                try {
                    done.await();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            if (failure instanceof RuntimeException) {
                throw (RuntimeException) failure;
            }
            if (failure instanceof Error) {
                throw (Error) failure;
            }
            if (failure != null) {
                throw new RuntimeException(failure);
            }
        }
    }
}
