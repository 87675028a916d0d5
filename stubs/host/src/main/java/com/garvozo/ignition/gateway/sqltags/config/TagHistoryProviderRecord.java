// Stand-in for the host SDK's legacy TagHistoryProviderRecord: the profile row of a tag history provider.
package com.garvozo.ignition.gateway.sqltags.config;

import com.garvozo.ignition.gateway.localdb.persistence.BooleanField;
import com.garvozo.ignition.gateway.localdb.persistence.LongField;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.localdb.persistence.StringField;

import simpleorm.dataset.SFieldFlags;

public class TagHistoryProviderRecord extends PersistentRecord {
    public static final RecordMeta<TagHistoryProviderRecord> META = new RecordMeta<>(TagHistoryProviderRecord.class, "TagHistoryProviderRecord");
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
