// Stand-in for the host SDK's ErroredResultNode: a column that could not be queried; it carries no values.
package com.garvozo.ignition.gateway.sqltags.history.query.columns;

import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.model.types.DataTypeClass;

import java.util.List;

public class ErroredResultNode extends ResultNode {
    private final DataTypeClass dataType;
    private final QualityCode error;

    public ErroredResultNode(String columnName, DataTypeClass dataType, QualityCode error) {
        super(columnName);
        this.dataType = dataType;
        this.error = error;
    }

    @Override
    public DataTypeClass getDataType() {
        return dataType;
    }

    @Override
    public List<QualifiedValue> getValues() {
        return List.of();
    }

    @Override
    public QualityCode getError() {
        return error;
    }
}
