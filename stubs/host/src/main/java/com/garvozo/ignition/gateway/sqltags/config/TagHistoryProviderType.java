// Stand-in for the host SDK's legacy TagHistoryProviderType: a history provider type configured through internal-database records.
package com.garvozo.ignition.gateway.sqltags.config;

import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.sqltags.history.TagHistoryProvider;
import com.garvozo.ignition.gateway.web.components.ConfigPanel;
import com.garvozo.ignition.gateway.web.pages.IConfigPage;

public abstract class TagHistoryProviderType {
    private final String typeId;
    private final String nameKey;
    private final String descriptionKey;

    protected TagHistoryProviderType(String typeId, String nameKey, String descriptionKey) {
        this.typeId = typeId;
        this.nameKey = nameKey;
        this.descriptionKey = descriptionKey;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getDescriptionKey() {
        return descriptionKey;
    }

    public abstract RecordMeta<? extends PersistentRecord> getSettingsRecordType();

    public abstract TagHistoryProvider createHistoryProvider(TagHistoryProviderRecord profile, GatewayContext context) throws Exception;

    public abstract boolean supportsStorage();

    public abstract ConfigPanel newRecordConfigPanel(PersistentRecord[] records, IConfigPage configPage, ConfigPanel parentPanel);

    /** The stored settings record that references the profile, or null. */
    protected PersistentRecord findProfileSettingsRecord(GatewayContext context, TagHistoryProviderRecord profile) {
        return context.getRecordStore().findReferencing(getSettingsRecordType(), profile);
    }
}
