// Stand-in for the host SDK's ColumnQueryDefinition: one column of a history query (tag path, column name, aggregate).
package com.garvozo.ignition.gateway.sqltags.history.query;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.sqltags.history.Aggregate;

public class ColumnQueryDefinition {
    private final QualifiedPath path;
    private final String columnName;
    private final Aggregate aggregate;

    public ColumnQueryDefinition(QualifiedPath path, String columnName, Aggregate aggregate) {
        this.path = path;
        this.columnName = columnName;
        this.aggregate = aggregate;
    }

    public QualifiedPath getPath() {
        return path;
    }

    public String getColumnName() {
        return columnName;
    }

    public Aggregate getAggregate() {
        return aggregate;
    }

    @Override
    public String toString() {
        return columnName + "=" + path + (aggregate == null ? "" : " (" + aggregate.getName() + ")");
    }
}
