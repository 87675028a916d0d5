/*
 * Plugs an HDA history provider type into the gateway's tag history framework. It ties the type to
 * the HDAHistoryProviderSettings record, builds a provider from a profile's saved settings, offers
 * a location-choice panel limited to HDA for editing records, and reports that storage is not
 * supported.
 */
package com.garvozo.opccom.hda;

import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.sqltags.config.TagHistoryProviderRecord;
import com.garvozo.ignition.gateway.sqltags.config.TagHistoryProviderType;
import com.garvozo.ignition.gateway.sqltags.history.TagHistoryProvider;
import com.garvozo.ignition.gateway.web.components.ConfigPanel;
import com.garvozo.ignition.gateway.web.pages.IConfigPage;
import com.garvozo.opccom.config.LocationChoicePanel;
import com.garvozo.opccom.wrapper.browsing.OPCSpecification;

public class HDAHistoryProviderType extends TagHistoryProviderType {

	public HDAHistoryProviderType() {
		// "HDA" is the type id; the other two strings are resource keys for the display name and
		// description.
		super("HDA", "HDAHistoryProvider.ProviderType.Name", "HDAHistoryProvider.ProviderType.Desc");
	}

	@Override
	public RecordMeta<? extends PersistentRecord> getSettingsRecordType() {
		return HDAHistoryProviderSettings.META;
	}

	@Override
	public TagHistoryProvider createHistoryProvider(TagHistoryProviderRecord profile, GatewayContext context)
			throws Exception {
		
		// The cast relies on the profile's settings record being of the type given by
		// getSettingsRecordType; any other type throws ClassCastException.
		HDAHistoryProviderSettings settings = (HDAHistoryProviderSettings) findProfileSettingsRecord(context, profile);
		HDAHistoryProvider ret = new HDAHistoryProvider(context, profile.getName(), new HdaHistorianSettings(settings.getProgId(),
				settings.isRemote(), settings.getHost(), settings.getString(HDAHistoryProviderSettings.Clsid), settings.isFlatBrowse()));
		// A profile saved as disabled still gets a provider object, but it starts out disabled.
		ret.setEnabled(profile.isEnabled());
		return ret;
	}

    public ConfigPanel newRecordConfigPanel(PersistentRecord[] records, IConfigPage configPage, ConfigPanel parentPanel){
        return new LocationChoicePanel(records,configPage,parentPanel, OPCSpecification.HDA);
    }
    
	@Override
	public boolean supportsStorage() {
		return false;
	}

}
