// Stand-in for the host SDK's QueryMetrics: a history provider's query timer and counts, kept in the gateway's metric registry.
package com.garvozo.ignition.gateway.historian.metric;

import com.codahale.metrics.Counter;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Timer;
import com.garvozo.ignition.gateway.model.GatewayContext;

public class QueryMetrics {
    private final Timer operationTimer;
    private final Counter queries;
    private final Counter values;
    private volatile long lastQueryNanos = -1;

    private QueryMetrics(MetricRegistry registry, String providerName) {
        String base = MetricRegistry.name("historian", providerName, "query");
        this.operationTimer = registry.timer(base + ".operation");
        this.queries = registry.counter(base + ".count");
        this.values = registry.counter(base + ".values");
    }

    /** The provider's metrics; registering the same name again shares them. */
    public static QueryMetrics register(GatewayContext context, String providerName) {
        return new QueryMetrics(context.getMetricRegistry(), providerName);
    }

    public Timer operationTimer() {
        return operationTimer;
    }

    /** Records one finished query: its duration and how many values it read. */
    public void update(long elapsedNanos, long count) {
        lastQueryNanos = elapsedNanos;
        queries.inc();
        values.inc(count);
    }

    public long getQueryCount() {
        return queries.getCount();
    }

    public long getValueCount() {
        return values.getCount();
    }

    /** -1 before the first query. */
    public long getLastQueryNanos() {
        return lastQueryNanos;
    }
}
