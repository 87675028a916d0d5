// Stand-in for the host SDK's AggregationSet (the inputs of one key and their results).
package com.garvozo.ignition.common.util;

import java.util.ArrayList;
import java.util.List;

public class AggregationSet<I, K, R> {
    private final K key;
    private final List<I> values = new ArrayList<>();
    private List<R> results;

    AggregationSet(K key) {
        this.key = key;
    }

    public K getKey() {
        return key;
    }

    public List<I> getValues() {
        return values;
    }

    /** Results parallel to getValues(); may be null (then every input of this set has a null result). */
    public void setResults(List<R> results) {
        this.results = results;
    }

    int add(I value) {
        values.add(value);
        return values.size() - 1;
    }

    R resultAt(int index) {
        return results == null || index >= results.size() ? null : results.get(index);
    }
}
