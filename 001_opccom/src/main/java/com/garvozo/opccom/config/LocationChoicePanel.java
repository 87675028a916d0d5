/*
 * First step of the new-server wizard: a required radio choice between a local and a remote
 * server. On submit the panel swaps itself on the config page for the next step. Local goes
 * straight to the prog id list and remote goes to the address entry panel. The two records are
 * wrapped in a list model and rebuilt as an array on submit, then passed on with the parent panel
 * and OPC spec. The menu location is borrowed from the parent panel, so every step appears under
 * the same menu entry.
 */
package com.garvozo.opccom.config;

import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.web.components.ConfigPanel;
import com.garvozo.ignition.gateway.web.components.DescriptiveRadioChoice;
import com.garvozo.ignition.gateway.web.models.DirectRecordListModel;
import com.garvozo.ignition.gateway.web.models.IDescriptiveChoiceRenderer;
import com.garvozo.ignition.gateway.web.pages.IConfigPage;
import com.garvozo.opccom.wrapper.browsing.OPCSpecification;

import java.util.Arrays;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.wicket.markup.html.form.AbstractSingleSelectChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

/**
 * Lets the user choose whether the server is local or on a remote host.
 */
public class LocationChoicePanel extends ConfigPanel {

	/**
	 * These values are the radio options and also form part of resource keys, e.g.
	 * "opccom.LocationChoice.REMOTE.title".
	 */
	protected static final String LOCAL = "LOCAL";
	protected static final String REMOTE = "REMOTE";

	IConfigPage configPage;
	ConfigPanel parentPanel;
	DirectRecordListModel<PersistentRecord>   recordModel;
	OPCSpecification spec;

	protected AbstractSingleSelectChoice<String> choice;

	public LocationChoicePanel(PersistentRecord[] records, IConfigPage configPage, ConfigPanel parentPanel, OPCSpecification spec) {
		super("opccom.LocationChoice.Title");

		// Only checked when assertions are enabled; later steps build a two-slot array from these
		// records and index both slots.
		assert records.length == 2;

		recordModel = new DirectRecordListModel<PersistentRecord>(Arrays.asList(records));
		this.configPage = configPage;
		this.parentPanel = parentPanel;
		this.spec = spec;

		Form form = new Form("form") {
			@Override
			protected void onSubmit() {
				// The choice field is assigned after this form is created but is read only at
				// submit time, so it is set by then.
				final String location = choice.getModelObject();
				LocationChoicePanel.this.onSubmit(location);
			}
		};

		choice = new DescriptiveRadioChoice("choice",
				Model.of((String)null),
				Model.ofList(Arrays.asList(LOCAL, REMOTE)),
				new LocationRenderer());
		// With null not valid and a value required, form validation rejects an empty selection, so
		// onSubmit only runs with an option chosen.
		choice.setNullValid(false);
		choice.setRequired(true);

		form.add(choice);
		add(form);
	}

	private void onSubmit(String location) {
		PersistentRecord[] records
				= recordModel.getObject().toArray(new PersistentRecord[2]);
		// switch for next page based on choice
		if (REMOTE.equals(location)) {
			configPage.setConfigPanel(new RemoteServerPanel(records, configPage, parentPanel, spec));
		} else {
			configPage.setConfigPanel(new ProgidChoicePanel(records, configPage, parentPanel, spec));
		}

	}

	private class LocationRenderer implements IDescriptiveChoiceRenderer<String> {

		@Override
		public Object getDescriptionValue(String key) {
			return getString("opccom.LocationChoice." + key + ".desc");
		}

		@Override
		public Object getDisplayValue(String key) {
			return getString("opccom.LocationChoice." + key + ".title");
		}

		@Override
		public String getIdValue(String object, int index) {
			// The id comes from list position, so it matches only while the options keep the order
			// LOCAL then REMOTE; index 0 gives LOCAL and any other index gives REMOTE.
			return index == 0 ? LOCAL : REMOTE;
		}
	}

	@Override
	public Pair<String, String> getMenuLocation() {
		return parentPanel.getMenuLocation();
	}
}
