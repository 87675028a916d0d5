// Stand-in for the host SDK's history Aggregate (an aggregation function by id and name).
package com.garvozo.ignition.common.sqltags.history;

import java.util.Collection;
import java.util.List;

public interface Aggregate {
    /** The Aggregate classes that may be deserialized from RPC payloads. */
    Collection<Class<?>> SERIALIZATION_WHITELIST = List.of(AggregateInfo.class);

    int getId();

    String getName();

    default String getDesc() {
        return null;
    }
}
