// Stand-in for the host historian's legacy HistorianProviderRecord: the profile row of a history provider.
package com.garvozo.historian.gateway.legacy.config;

import com.garvozo.ignition.gateway.localdb.persistence.BooleanField;
import com.garvozo.ignition.gateway.localdb.persistence.LongField;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.localdb.persistence.StringField;

import simpleorm.dataset.SFieldFlags;

public class HistorianProviderRecord extends PersistentRecord {
    public static final RecordMeta<HistorianProviderRecord> META = new RecordMeta<>(HistorianProviderRecord.class, "HistorianProviderRecord");
    public static final LongField ProfileId = new LongField(META, "ProfileId", SFieldFlags.SPRIMARY_KEY);
    public static final StringField Name = new StringField(META, "Name");
    public static final StringField Type = new StringField(META, "Type");
    public static final StringField Description = new StringField(META, "Description");
    public static final BooleanField Enabled = new BooleanField(META, "Enabled").setDefault(true);

    @Override
    public RecordMeta<?> getMeta() {
        return META;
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
