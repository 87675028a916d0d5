// Stand-in for the host SDK's OperationAggregator (groups inputs by key, gives results back in input order).
package com.garvozo.ignition.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OperationAggregator<I, K, R> implements Iterable<AggregationSet<I, K, R>> {

    public interface KeyProvider<I, K> {
        K getKey(I value);
    }

    private final Map<K, AggregationSet<I, K, R>> sets = new LinkedHashMap<>();
    private final List<AggregationSet<I, K, R>> setOfInput = new ArrayList<>();
    private final List<Integer> indexInSet = new ArrayList<>();

    public void put(List<I> values, KeyProvider<I, K> keyProvider) {
        for (I v : values) {
            AggregationSet<I, K, R> set = sets.computeIfAbsent(keyProvider.getKey(v), AggregationSet::new);
            setOfInput.add(set);
            indexInSet.add(set.add(v));
        }
    }

    @Override
    public Iterator<AggregationSet<I, K, R>> iterator() {
        return sets.values().iterator();
    }

    /**
     * One result per input, in input order. A set whose results are null (an interrupted read) or
     * short gives null for its inputs: this class cannot make an error value of an unknown R.
     */
    public List<R> getResults() {
        List<R> out = new ArrayList<>(setOfInput.size());
        for (int i = 0; i < setOfInput.size(); i++) {
            out.add(setOfInput.get(i).resultAt(indexInSet.get(i)));
        }
        return out;
    }
}
