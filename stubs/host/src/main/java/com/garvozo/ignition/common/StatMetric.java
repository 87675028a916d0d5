// Stand-in for the host SDK's StatMetric (operation count and time).
package com.garvozo.ignition.common;

public class StatMetric {
    private long operations, items, totalMillis;

    public void update(long startMillis) {
        update(startMillis, 1);
    }

    public synchronized void update(long startMillis, int count) {
        operations++;
        items += count;
        totalMillis += System.currentTimeMillis() - startMillis;
    }

    @Override
    public synchronized String toString() {
        return String.format("[operations=%d, items=%d, total=%d ms]", operations, items, totalMillis);
    }
}
