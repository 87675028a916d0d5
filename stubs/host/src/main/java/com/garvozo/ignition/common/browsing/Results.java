// Stand-in for the host SDK's browse Results (result list plus an overall quality).
package com.garvozo.ignition.common.browsing;

import com.garvozo.ignition.common.model.values.QualityCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Results<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final QualityCode resultQuality;
    private final List<T> results;

    /** An error result with no entries. */
    public Results(QualityCode resultQuality) {
        this.resultQuality = resultQuality;
        this.results = new ArrayList<>();
    }

    public Results(List<T> results) {
        this.resultQuality = QualityCode.Good;
        this.results = new ArrayList<>(results);
    }

    public QualityCode getResultQuality() {
        return resultQuality;
    }

    public List<T> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return String.format("[quality=%s, results=%s]", resultQuality, results);
    }
}
