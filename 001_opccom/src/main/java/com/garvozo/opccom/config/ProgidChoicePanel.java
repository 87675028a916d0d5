/*
 * Lists the OPC servers returned by browsing for the given spec, at the given address or with
 * none, followed by one extra "other server" entry. The user picks one entry. On submit the panel
 * fills a default name into the first record and the prog id into the second. When an address was
 * given it marks the settings as remote with that address. It then replaces itself with the
 * standard record edit form, where both records are finished. The panel is reached from the
 * location choice with no address, or from the remote address panel with one.
 */
package com.garvozo.opccom.config;

import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.web.components.ConfigPanel;
import com.garvozo.ignition.gateway.web.components.DescriptiveRadioChoice;
import com.garvozo.ignition.gateway.web.components.RecordEditForm;
import com.garvozo.ignition.gateway.web.models.DirectRecordListModel;
import com.garvozo.ignition.gateway.web.models.IDescriptiveChoiceRenderer;
import com.garvozo.ignition.gateway.web.models.RecordTypeNameModel;
import com.garvozo.ignition.gateway.web.pages.IConfigPage;
import com.garvozo.opccom.wrapper.ServerInfo;
import com.garvozo.opccom.wrapper.browsing.OPCSpecification;
import com.garvozo.opccom.wrapper.browsing.OpcEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.wicket.markup.html.form.AbstractSingleSelectChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

import simpleorm.dataset.SFieldMeta;

/**
 * The panel for choosing a particular progid from the servers that are registered
 * - either locally, or on a remote server.
 */
public class ProgidChoicePanel extends ConfigPanel {

	/**
	 * Sentinel prog id for the extra entry; the renderer shows resource text for it, and onSubmit
	 * replaces it with an empty prog id.
	 */
	private static final String OTHER_SERVER_CHOICE_PROGID = "OTHER_SERVER_CHOICE_PROGID";

	String serverAddress;
	IConfigPage configPage;
	ConfigPanel parentPanel;
	DirectRecordListModel<PersistentRecord> recordModel;
	protected AbstractSingleSelectChoice<ServerInfo> choice;
	protected OPCSpecification spec;

	public ProgidChoicePanel(PersistentRecord[] records, IConfigPage configPage, ConfigPanel parentPanel, OPCSpecification spec) {
		// No address is passed, so onSubmit leaves the remote fields of the settings untouched.
		this(records, configPage, parentPanel, spec, null);
	}

	public ProgidChoicePanel(PersistentRecord[] records,
	                         IConfigPage configPage,
	                         ConfigPanel parentPanel,
	                         OPCSpecification spec,
	                         String serverAddress) {
		// The title key includes the spec name, e.g. for DA it is "opccom.ProgIdChoice.DA.Title".
		super("opccom.ProgIdChoice." + spec.name() + ".Title");

		assert records.length == 2;

		recordModel = new DirectRecordListModel<PersistentRecord>(Arrays.asList(records));
		this.configPage = configPage;
		this.parentPanel = parentPanel;
		this.serverAddress = serverAddress;
		this.spec = spec;

		Form form = new Form("form") {
			@Override
			protected void onSubmit() {
				final ServerInfo server = choice.getModelObject();
				ProgidChoicePanel.this.onSubmit(server);
			}
		};

		// Copied into a new list so the sentinel can be appended after the browsed servers and
		// always appears last.
		List<ServerInfo> servers = new ArrayList<ServerInfo>(OpcEnum.browseServers(serverAddress, spec));
		servers.add(new ServerInfo("", OTHER_SERVER_CHOICE_PROGID, ""));

		choice = new DescriptiveRadioChoice("choice",
				Model.of((ServerInfo)null),
				Model.ofList(servers),
				new ServerInfoRenderer());
		choice.setNullValid(false);
		choice.setRequired(true);

		form.add(choice);
		add(form);
	}

	private class ServerInfoRenderer implements IDescriptiveChoiceRenderer<ServerInfo> {

		@Override
		public Object getDescriptionValue(ServerInfo object) {
            // The sentinel shows a resource description; a real server shows its prog id.
            String progid = object.getProgId();
            if (OTHER_SERVER_CHOICE_PROGID.equals(progid))
                return getString("opccom.ProgIdChoice.OtherServer.Description");
            else
                return progid;
        }

		@Override
		public Object getDisplayValue(ServerInfo object) {
			// Display order of preference: sentinel title, then a non-blank description, then the
			// prog id.
			final String progid = object.getProgId();
			final String desc = object.getDescription();
			if (OTHER_SERVER_CHOICE_PROGID.equals(progid))
				return getString("opccom.ProgIdChoice.OtherServer.Title");
			else if (desc != null && ! desc.trim().equals(""))
				return desc;
			else
				return progid;
		}

		@Override
		public String getIdValue(ServerInfo object, int index) {
			// The id is the list index in binary, e.g. index 5 gives "101", so each position gets
			// a distinct id.
			return Integer.toBinaryString(index);
		}
	}

	private void onSubmit(ServerInfo server) {
		PersistentRecord[] records
				= recordModel.getObject().toArray(new PersistentRecord[2]);

		String progId = server.getProgId();
		String friendlyName = "";

		// Choosing the sentinel leaves the prog id empty in the record.
		if (OTHER_SERVER_CHOICE_PROGID.equals(progId))
			progId = "";

		// The default name is the text before the first dot, e.g. "Acme.Server.1" gives "Acme". An
		// empty prog id, no dot, or a leading dot all leave the name empty.
		int dotNdx = progId.indexOf(".");
		if (dotNdx > 0)
			friendlyName = progId.substring(0, dotNdx);

		// The first record must have a field called "Name". The second record must be a
		// CoreOpcServerSettings, or the cast below throws ClassCastException.
		SFieldMeta nameMeta = records[0].getMeta().getField("Name");
		records[0].setString(nameMeta, friendlyName);

		CoreOpcServerSettings serverSettings = (CoreOpcServerSettings)records[1];
		serverSettings.setProgId(progId);

		// Only a non-blank address marks the server remote; with a null or blank address the
		// record keeps its existing remote fields.
		if (!StringUtils.isBlank(serverAddress)) {
			serverSettings.setIsRemote(true);
			serverSettings.setServerAddress(serverAddress);
		}

		// The edit form receives both records and takes its title from the second record's type.
		configPage.setConfigPanel(new RecordEditForm(configPage,
				parentPanel,
				new RecordTypeNameModel(records[1].getMeta(),
						"RecordActionTable.NewRecordAction.PanelTitle"),
				records));
	}

	@Override
	public Pair<String, String> getMenuLocation() {
		return parentPanel.getMenuLocation();
	}
}
