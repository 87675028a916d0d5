// Stand-in for the host SDK's ExtensionPointRecordMigrationStrategy: turns a legacy profile record and its settings record into a resource's JSON.
package com.garvozo.ignition.gateway.config.migration;

import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.gateway.config.ResourceType;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.localdb.persistence.ReferenceField;

import simpleorm.dataset.SFieldMeta;

import java.util.List;
import java.util.function.Consumer;

public class ExtensionPointRecordMigrationStrategy implements IdbMigrationStrategy {
    private final String legacyTypeId;
    private final ResourceType resourceType;
    private final RecordMeta<?> profileMeta;
    private final RecordMeta<?> settingsMeta;
    private final ReferenceField<?> settingsRecordForeignKey;
    private final RecordJsonEncoder profileEncoder = new RecordJsonEncoder();
    private final RecordJsonEncoder settingsEncoder = new RecordJsonEncoder();

    private ExtensionPointRecordMigrationStrategy(Builder b) {
        this.legacyTypeId = b.legacyTypeId;
        this.resourceType = b.resourceType;
        this.profileMeta = b.profileMeta;
        this.settingsMeta = b.settingsMeta;
        this.settingsRecordForeignKey = b.settingsRecordForeignKey;
        if (b.profileEncoder != null) {
            b.profileEncoder.accept(profileEncoder);
        }
        if (b.settingsEncoder != null) {
            b.settingsEncoder.accept(settingsEncoder);
        }
    }

    public static Builder newBuilder(String legacyTypeId) {
        return new Builder(legacyTypeId);
    }

    @Override
    public String getLegacyTypeId() {
        return legacyTypeId;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public RecordMeta<?> getProfileMeta() {
        return profileMeta;
    }

    public RecordMeta<?> getSettingsMeta() {
        return settingsMeta;
    }

    /**
     * Migrates one legacy profile and its settings record (settings may be null when the strategy has no settings
     * type). Returns {"legacyTypeId", "resourceType", "profile": {..}, "settings": {..}}. The settings record must
     * reference the profile (through the foreign key given, else its reference column to the profile's type), and
     * a profile with a "Type" column must be of this strategy's legacy type.
     */
    public JsonObject migrate(PersistentRecord profile, PersistentRecord settings) {
        if (profile.getMeta() != profileMeta) {
            throw new IllegalArgumentException("Profile is a " + profile.getMeta() + ", not a " + profileMeta);
        }
        SFieldMeta typeColumn = profileMeta.getField("Type");
        if (typeColumn != null && profile.getObject(typeColumn) != null && !legacyTypeId.equals(profile.getObject(typeColumn))) {
            throw new IllegalArgumentException("Profile type '" + profile.getObject(typeColumn) + "' is not migrated by the '" + legacyTypeId + "' strategy");
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("legacyTypeId", legacyTypeId);
        ret.addProperty("resourceType", String.valueOf(resourceType));
        ret.add("profile", profileEncoder.encode(profile, List.of()));
        if (settingsMeta != null) {
            if (settings == null || settings.getMeta() != settingsMeta) {
                throw new IllegalArgumentException("Settings record must be a " + settingsMeta + ", got " + (settings == null ? null : settings.getMeta()));
            }
            ReferenceField<?> fk = settingsRecordForeignKey;
            if (fk == null) {
                List<ReferenceField<?>> refs = settingsMeta.getReferencesTo(profileMeta);
                fk = refs.isEmpty() ? null : refs.get(0);
            }
            if (fk != null && !fk.references(settings, profile)) {
                throw new IllegalArgumentException("Settings record " + settings + " does not belong to profile " + profile);
            }
            ret.add("settings", settingsEncoder.encode(settings, fk == null ? List.of() : fk.getKeyFields()));
        }
        return ret;
    }

    @Override
    public String toString() {
        return "ExtensionPointRecordMigrationStrategy[" + legacyTypeId + " -> " + resourceType + "]";
    }

    public static class Builder {
        private final String legacyTypeId;
        private ResourceType resourceType;
        private RecordMeta<?> profileMeta;
        private RecordMeta<?> settingsMeta;
        private ReferenceField<?> settingsRecordForeignKey;
        private Consumer<RecordJsonEncoder> profileEncoder;
        private Consumer<RecordJsonEncoder> settingsEncoder;

        private Builder(String legacyTypeId) {
            this.legacyTypeId = legacyTypeId;
        }

        public Builder resourceType(ResourceType resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public Builder profileMeta(RecordMeta<?> profileMeta) {
            this.profileMeta = profileMeta;
            return this;
        }

        public Builder settingsMeta(RecordMeta<?> settingsMeta) {
            this.settingsMeta = settingsMeta;
            return this;
        }

        public Builder settingsRecordForeignKey(ReferenceField<?> foreignKey) {
            this.settingsRecordForeignKey = foreignKey;
            return this;
        }

        public Builder profileEncoder(Consumer<RecordJsonEncoder> configure) {
            this.profileEncoder = configure;
            return this;
        }

        public Builder settingsEncoder(Consumer<RecordJsonEncoder> configure) {
            this.settingsEncoder = configure;
            return this;
        }

        /** Needs the resource type and the profile type. */
        public ExtensionPointRecordMigrationStrategy build() {
            if (resourceType == null || profileMeta == null) {
                throw new IllegalStateException("Migration strategy '" + legacyTypeId + "' needs a resource type and a profile type");
            }
            return new ExtensionPointRecordMigrationStrategy(this);
        }
    }
}
