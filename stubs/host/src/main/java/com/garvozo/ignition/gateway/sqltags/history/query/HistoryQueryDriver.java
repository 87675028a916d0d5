// Stand-in for the host historian's query engine: runs a tag history query against a provider's executor, as the host does.
package com.garvozo.ignition.gateway.sqltags.history.query;

import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.model.types.DataTypeClass;
import com.garvozo.ignition.gateway.sqltags.history.TagHistoryProvider;
import com.garvozo.ignition.gateway.sqltags.history.query.columns.ResultNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class HistoryQueryDriver {
    /** One column's outcome: its values (empty when errored), data type and error (null when none). */
    public record ColumnResult(String columnName, DataTypeClass dataType, List<QualifiedValue> values, QualityCode error) {
    }

    private static final AtomicLong QUERY_IDS = new AtomicLong();

    private HistoryQueryDriver() {
    }

    /**
     * createQuery, then initialize → startReading → while hasMore(): processData(), nextTime() → endReading
     * (endReading runs whenever startReading was entered). Returns one result per column node of the executor.
     *
     * @param blockSize 0 or less for a raw query, else the interval in ms
     */
    public static List<ColumnResult> run(TagHistoryProvider provider, List<ColumnQueryDefinition> columns,
                                         Date start, Date end, long blockSize) throws Exception {
        QueryParameters params = new QueryParameters(start, end);
        String queryId = "query-" + QUERY_IDS.incrementAndGet();
        QueryController controller = new QueryController() {
            @Override
            public long getBlockSize() {
                return blockSize;
            }

            @Override
            public String getQueryId() {
                return queryId;
            }

            @Override
            public QueryParameters getQueryParameters() {
                return params;
            }
        };
        HistoryQueryExecutor executor = provider.createQuery(new ArrayList<>(columns), controller);
        if (executor == null) {
            throw new IllegalStateException("Provider '" + provider.getName() + "' returned no query executor");
        }
        executor.initialize();
        try {
            executor.startReading();
            while (executor.hasMore()) {
                executor.processData();
                executor.nextTime();
            }
        } finally {
            executor.endReading();
        }
        List<ColumnResult> ret = new ArrayList<>();
        for (ResultNode n : executor.getColumnNodes()) {
            ret.add(new ColumnResult(n.getColumnName(), n.getDataType(), n.getValues(), n.getError()));
        }
        return ret;
    }
}
