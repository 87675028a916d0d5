// Stand-in for the host SDK's OPCServerSettingsRecord: the legacy profile row of an OPC connection.
package com.garvozo.ignition.gateway.opc;

import com.garvozo.ignition.gateway.localdb.persistence.BooleanField;
import com.garvozo.ignition.gateway.localdb.persistence.LongField;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.localdb.persistence.StringField;

import simpleorm.dataset.SFieldFlags;

public class OPCServerSettingsRecord extends PersistentRecord {
    public static final RecordMeta<OPCServerSettingsRecord> META = new RecordMeta<>(OPCServerSettingsRecord.class, "OPCServerSettingsRecord");
    public static final LongField ServerSettingsId = new LongField(META, "ServerSettingsId", SFieldFlags.SPRIMARY_KEY);
    public static final StringField Name = new StringField(META, "Name");
    public static final StringField Type = new StringField(META, "Type");
    public static final StringField Description = new StringField(META, "Description");
    public static final BooleanField Enabled = new BooleanField(META, "Enabled").setDefault(true);

    @Override
    public RecordMeta<?> getMeta() {
        return META;
    }

    public Long getId() {
        return getLong(ServerSettingsId);
    }

    public String getName() {
        return getString(Name);
    }

    public String getType() {
        return getString(Type);
    }

    public boolean isEnabled() {
        return getBoolean(Enabled);
    }
}
