/*
 * Middle wizard step for remote servers. The panel collects a host address in a text field bound
 * to its own address property. On submit it passes the same two records, parent panel, spec and
 * that address to the prog id list, which browses servers at that address. The menu location is
 * borrowed from the parent panel so the step stays under the same menu entry.
 */
package com.garvozo.opccom.config;

import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.web.components.ConfigPanel;
import com.garvozo.ignition.gateway.web.components.NotePanel;
import com.garvozo.ignition.gateway.web.models.DirectRecordListModel;
import com.garvozo.ignition.gateway.web.models.LenientResourceModel;
import com.garvozo.ignition.gateway.web.pages.IConfigPage;
import com.garvozo.opccom.wrapper.browsing.OPCSpecification;

import java.util.Arrays;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.PropertyModel;

public class RemoteServerPanel extends ConfigPanel {

    IConfigPage configPage;
    ConfigPanel parentPanel;
    DirectRecordListModel<PersistentRecord> recordModel;
    String address;
    OPCSpecification spec;

    public RemoteServerPanel(PersistentRecord[] records, IConfigPage configPage, ConfigPanel parentPanel, OPCSpecification spec) {
        super("opccom.RemoteServer.Title");

        assert records.length == 2;

        recordModel = new DirectRecordListModel<PersistentRecord>(Arrays.asList(records));
        this.configPage = configPage;
        this.parentPanel = parentPanel;
        this.spec = spec;

        Form form = new Form("form") {
            @Override
            protected void onSubmit() {
                RemoteServerPanel.this.onSubmit();
            }
        };

        // The property model reads and writes this panel's "address" property, so the typed value
        // is stored in address before onSubmit runs.
        form.add(new TextField("addr-field", new PropertyModel(this, "address")));

        form.add(new NotePanel("notepanel", new LenientResourceModel("opccom.RemoteServer.Address.Tip")));

        form.add(new Button("submit-button", new LenientResourceModel("opccom.SubmitButton.text")));

        add(form);
    }

    /**
     * Accessors used by the property model bound to the address field.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private void onSubmit() {
        // go off to the next screen for selecting a progID on the remote server
        PersistentRecord[] records
                = recordModel.getObject().toArray(new PersistentRecord[2]);
        // If the address is left blank, the prog id panel does not mark the settings remote.
        configPage.setConfigPanel(new ProgidChoicePanel(records, configPage, parentPanel, spec, address));

    }

    @Override
    public Pair<String, String> getMenuLocation() {
        // Borrowed from the parent so this step stays under the same menu entry as the rest of the
        // wizard.
        return parentPanel.getMenuLocation();

    }
}
