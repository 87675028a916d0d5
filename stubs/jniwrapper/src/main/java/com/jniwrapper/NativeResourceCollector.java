// Stand-in for the COM bridge's NativeResourceCollector: there is no native memory to collect.
package com.jniwrapper;

public class NativeResourceCollector {
    private static final NativeResourceCollector INSTANCE = new NativeResourceCollector();

    /** The collector thread; none runs in the stand-in. The host's cleanup looks this field up. */
    private Thread b;

    private NativeResourceCollector() {
    }

    public static NativeResourceCollector getInstance() {
        return INSTANCE;
    }

    public void start() {
    }

    public void stop() {
    }

    /** Releases what the collector holds: nothing. */
    public static void c(NativeResourceCollector collector) {
    }
}
