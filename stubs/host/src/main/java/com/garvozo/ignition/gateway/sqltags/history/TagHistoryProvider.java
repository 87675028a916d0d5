// Stand-in for the host SDK's legacy tag history provider: a named source of tag history that can be queried and browsed.
package com.garvozo.ignition.gateway.sqltags.history;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.browsing.BrowseFilter;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.ignition.common.sqltags.history.annotations.Annotation;
import com.garvozo.ignition.common.sqltags.history.annotations.TypeFilter;
import com.garvozo.ignition.common.util.TimelineSet;
import com.garvozo.ignition.gateway.model.ProfileStatus;
import com.garvozo.ignition.gateway.sqltags.history.query.ColumnQueryDefinition;
import com.garvozo.ignition.gateway.sqltags.history.query.HistoryQueryExecutor;
import com.garvozo.ignition.gateway.sqltags.history.query.QueryController;

import java.util.Date;
import java.util.List;

public interface TagHistoryProvider {
    String getName();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void startup();

    void shutdown();

    ProfileStatus getStatus();

    HistoryQueryExecutor createQuery(List<ColumnQueryDefinition> columns, QueryController controller);

    /** May be null when the aggregates are not known. */
    List<Aggregate> getAvailableAggregates();

    @SuppressWarnings("rawtypes")
    Results browse(QualifiedPath root, BrowseFilter filter);

    TimelineSet queryDensity(List<QualifiedPath> paths, Date start, Date end, String queryId) throws Exception;

    List<Annotation> queryAnnotations(List<QualifiedPath> paths, Date start, Date end, TypeFilter filter, String queryId) throws Exception;
}
