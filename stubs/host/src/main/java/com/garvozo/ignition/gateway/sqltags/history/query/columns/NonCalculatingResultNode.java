// Stand-in for the host SDK's NonCalculatingResultNode: keeps the values a provider delivers, as delivered.
package com.garvozo.ignition.gateway.sqltags.history.query.columns;

import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.model.types.DataTypeClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonCalculatingResultNode extends ResultNode {
    private final boolean rawQuery;
    private final List<QualifiedValue> values = new ArrayList<>();
    private DataTypeClass dataType;
    private QualityCode error;

    public NonCalculatingResultNode(String columnName, boolean rawQuery) {
        super(columnName);
        this.rawQuery = rawQuery;
    }

    public boolean isRawQuery() {
        return rawQuery;
    }

    public synchronized void setDataType(DataTypeClass dataType) {
        this.dataType = dataType;
    }

    @Override
    public synchronized DataTypeClass getDataType() {
        return dataType;
    }

    public synchronized void setErrored(QualityCode error) {
        this.error = error;
    }

    @Override
    public synchronized QualityCode getError() {
        return error;
    }

    /** Appends the values (expected in ascending time order). */
    public synchronized void put(List<QualifiedValue> newValues) {
        values.addAll(newValues);
    }

    @Override
    public synchronized List<QualifiedValue> getValues() {
        return Collections.unmodifiableList(new ArrayList<>(values));
    }
}
