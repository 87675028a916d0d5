/*
 * Registers the OPC COM connection type with the gateway. It supplies a type key with resource
 * keys for the name and description, and builds a live connection from a stored server profile. It
 * also names the type-specific settings record and the reference field that links it to the
 * general server record, starts the new-record wizard and adds extra tag properties. Building a
 * connection first brings both record schemas up to date, then looks up this profile's settings
 * record and copies its fields into a connection config.
 */
package com.garvozo.opccom.config;

import com.garvozo.ignition.common.config.Property;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.localdb.persistence.ReferenceField;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.OPCServerSettingsRecord;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.opc.OpcConnectionType;
import com.garvozo.ignition.gateway.web.components.ConfigPanel;
import com.garvozo.ignition.gateway.web.pages.IConfigPage;
import com.garvozo.opccom.COMServerImpl;
import com.garvozo.opccom.wrapper.browsing.OPCSpecification;

import java.util.Collection;
import java.util.Optional;

public class COMServerType extends OpcConnectionType {
    /**
     * Passed to the superclass constructor as the type key, together with the two resource keys
     * for the display name and description.
     */
    public static final String SERVER_TYPE = "OPC_COM_ServerType";

    public COMServerType() {
        super(SERVER_TYPE, "COMServerSettingsRecord.OPC_COM_ServerType.Display",
            "COMServerSettingsRecord.OPC_COM_ServerType.Description");
    }

    public OpcConnection createNewOpcConnection(OPCServerSettingsRecord profile, GatewayContext context)
        throws Exception {
        // ensure our persistent records are registered & updated before we try and open a connection
        context.getSchemaUpdater().updatePersistentRecords(OPCServerSettingsRecord.META, COMServerSettingsRecord.META);
        // The cast assumes the record found for this profile is a COMServerSettingsRecord; any
        // other record type throws ClassCastException here.
        COMServerSettingsRecord connectionSettings =
            (COMServerSettingsRecord) findProfileSettingsRecord(context, profile);
        // The legacy type has no subscription model to hand on.
        return new COMServerImpl(context, null, profile.getName(), new OpcClassicConnectionConfig(
            connectionSettings.getProgId(), connectionSettings.getForceDA2(), connectionSettings.getUseFlatBrowse(),
            connectionSettings.useAsyncOps(), connectionSettings.getAsyncOpTimeout(), connectionSettings.useKeepalive(),
            new OpcClassicConnectionConfig.Compatibility(connectionSettings.useRequestedDataTypes(),
                connectionSettings.useGeneratedGroupNames(), connectionSettings.useUniqueGroupNames()),
            new OpcClassicConnectionConfig.Remote(connectionSettings.isRemote(), connectionSettings.getHost(), connectionSettings.getClsid())));
    }

    public RecordMeta<? extends PersistentRecord> getSettingsRecordType() {
        return COMServerSettingsRecord.META;
    }

    public ReferenceField<?> getSettingsRecordForeignKey() {
        return COMServerSettingsRecord.ServerSettings;
    }

    /**
     * The wizard always opens on the local/remote choice, fixed to the DA specification; the
     * records array travels unchanged through each later panel.
     */
    public ConfigPanel newRecordConfigPanel(PersistentRecord[] records, IConfigPage configPage, ConfigPanel parentPanel) {
        return new LocationChoicePanel(records, configPage, parentPanel, OPCSpecification.DA);
    }

    /**
     * Always returns a present Optional, so callers always get the COM tag property set.
     */
    public Optional<Collection<Property<?>>> getTagExtensionProperties() {
        return Optional.of(ComTagConfigProps.getTagProps());
    }
}
