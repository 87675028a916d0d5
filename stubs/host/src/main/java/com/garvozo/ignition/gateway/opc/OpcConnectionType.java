// Stand-in for the host SDK's legacy OpcConnectionType: a connection type configured through internal-database records.
package com.garvozo.ignition.gateway.opc;

import com.garvozo.ignition.common.config.Property;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.localdb.persistence.ReferenceField;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.web.components.ConfigPanel;
import com.garvozo.ignition.gateway.web.pages.IConfigPage;

import java.util.Collection;
import java.util.Optional;

public abstract class OpcConnectionType {
    private final String typeId;
    private final String nameKey;
    private final String descriptionKey;

    protected OpcConnectionType(String typeId, String nameKey, String descriptionKey) {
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

    public abstract OpcConnection createNewOpcConnection(OPCServerSettingsRecord profile, GatewayContext context) throws Exception;

    public abstract RecordMeta<? extends PersistentRecord> getSettingsRecordType();

    public abstract ReferenceField<?> getSettingsRecordForeignKey();

    public abstract ConfigPanel newRecordConfigPanel(PersistentRecord[] records, IConfigPage configPage, ConfigPanel parentPanel);

    public Optional<Collection<Property<?>>> getTagExtensionProperties() {
        return Optional.empty();
    }

    /** The stored settings record whose foreign key holds the profile's id, or null. */
    protected PersistentRecord findProfileSettingsRecord(GatewayContext context, OPCServerSettingsRecord profile) {
        for (PersistentRecord r : context.getRecordStore().find(getSettingsRecordType())) {
            if (getSettingsRecordForeignKey().references(r, profile)) {
                return r;
            }
        }
        return null;
    }
}
