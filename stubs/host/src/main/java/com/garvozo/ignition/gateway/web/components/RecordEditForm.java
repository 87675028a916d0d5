// Stand-in for the host SDK's RecordEditForm: the config panel for a set of records, showing each record's column values.
package com.garvozo.ignition.gateway.web.components;

import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.web.pages.IConfigPage;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.IModel;

import simpleorm.dataset.SFieldMeta;
import simpleorm.dataset.SFieldScalar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the host SDK's RecordEditForm, which lets the user edit and save a record's fields, this
 * stub has no inputs and no save action; it only shows each record's scalar columns as read-only
 * labels.
 */
public class RecordEditForm extends ConfigPanel {
    private final IConfigPage configPage;
    private final ConfigPanel parentPanel;
    private final PersistentRecord[] records;

    public RecordEditForm(IConfigPage configPage, ConfigPanel parentPanel, IModel<String> title, PersistentRecord[] records) {
        super(title);
        this.configPage = configPage;
        this.parentPanel = parentPanel;
        this.records = records.clone();

        add(new Label("title", title));
        add(new ListView<PersistentRecord>("records", Arrays.asList(this.records)) {
            @Override
            protected void populateItem(ListItem<PersistentRecord> item) {
                PersistentRecord record = item.getModelObject();
                item.add(new Label("type", record.getMeta().getTableName()));
                List<SFieldMeta> columns = new ArrayList<>();
                for (SFieldMeta f : record.getMeta().getFields()) {
                    if (f instanceof SFieldScalar) {
                        columns.add(f);
                    }
                }
                item.add(new ListView<SFieldMeta>("fields", columns) {
                    @Override
                    protected void populateItem(ListItem<SFieldMeta> field) {
                        field.add(new Label("name", field.getModelObject().getFieldName()));
                        SFieldMeta column = field.getModelObject();
                        field.add(new Label("value", () -> {
                            Object v = record.getObject(column);
                            return v == null ? "" : v.toString();
                        }));
                    }
                });
            }
        });
    }

    public IConfigPage getConfigPage() {
        return configPage;
    }

    public PersistentRecord[] getRecords() {
        return records.clone();
    }

    /** The parent's location (null without a parent). */
    @Override
    public Pair<String, String> getMenuLocation() {
        return parentPanel == null ? null : parentPanel.getMenuLocation();
    }
}
