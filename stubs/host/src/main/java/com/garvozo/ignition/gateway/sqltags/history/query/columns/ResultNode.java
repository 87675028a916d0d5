// Stand-in for the host SDK's history ResultNode: one query column's values, data type and error.
package com.garvozo.ignition.gateway.sqltags.history.query.columns;

import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.model.types.DataTypeClass;

import java.util.List;

public abstract class ResultNode {
    private final String columnName;

    protected ResultNode(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public abstract DataTypeClass getDataType();

    /** The values received, in the order received. */
    public abstract List<QualifiedValue> getValues();

    /** The column's error, or null. */
    public abstract QualityCode getError();

    public boolean isErrored() {
        return getError() != null;
    }

    @Override
    public String toString() {
        return String.format("%s[%s, %d values%s]", columnName, getDataType(), getValues().size(),
                isErrored() ? ", error " + getError() : "");
    }
}
