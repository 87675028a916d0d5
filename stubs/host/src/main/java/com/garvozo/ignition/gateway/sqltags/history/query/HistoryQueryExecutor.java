// Stand-in for the host SDK's HistoryQueryExecutor: runs one history query for a provider, filling one result node per column.
package com.garvozo.ignition.gateway.sqltags.history.query;

import com.garvozo.ignition.gateway.sqltags.history.query.columns.ResultNode;

import java.util.List;

/** Called as initialize, startReading, (hasMore, processData, nextTime)*, endReading. */
public interface HistoryQueryExecutor {
    void initialize() throws Exception;

    List<? extends ResultNode> getColumnNodes();

    int getEffectiveWindowSizeMS();

    void startReading() throws Exception;

    void endReading();

    boolean hasMore();

    long nextTime();

    /** Processes the next block; returns the latest timestamp processed. */
    long processData() throws Exception;
}
