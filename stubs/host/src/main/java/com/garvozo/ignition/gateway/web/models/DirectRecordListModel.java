// Stand-in for the host SDK's DirectRecordListModel: a model holding a list of records directly.
package com.garvozo.ignition.gateway.web.models;

import org.apache.wicket.model.IModel;

import java.util.List;

public class DirectRecordListModel<T> implements IModel<List<T>> {
    private List<T> records;

    public DirectRecordListModel(List<T> records) {
        this.records = records;
    }

    @Override
    public List<T> getObject() {
        return records;
    }

    @Override
    public void setObject(List<T> records) {
        this.records = records;
    }
}
