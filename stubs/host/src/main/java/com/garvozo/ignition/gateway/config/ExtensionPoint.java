// Stand-in for the host SDK's ExtensionPoint: a type of configurable thing a module adds, with its settings type.
package com.garvozo.ignition.gateway.config;

import com.garvozo.ignition.common.BundleUtil;
import com.garvozo.ignition.common.gson.Gson;
import com.garvozo.ignition.common.gson.GsonBuilder;
import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonNull;
import com.garvozo.ignition.common.gson.JsonParser;

import java.util.Optional;

/**
 * @param <T> the type-specific settings of this extension point's resources
 */
public abstract class ExtensionPoint<T> {
    /** Decodes settings JSON (records included). */
    protected static final Gson GSON = new GsonBuilder().create();

    private final String typeId;
    private final String nameKey;
    private final String descriptionKey;

    protected ExtensionPoint(String typeId, String nameKey, String descriptionKey) {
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

    /** The bundle text of the name key, or the key. */
    public String getName() {
        String s = BundleUtil.get().getString(nameKey);
        return s == null ? nameKey : s;
    }

    public String getDescription() {
        String s = BundleUtil.get().getString(descriptionKey);
        return s == null ? descriptionKey : s;
    }

    /** The kind of resource this extension point's instances are stored as. */
    public abstract ResourceType resourceType();

    /** The class the settings JSON decodes into; empty when the type has no settings of its own. */
    public Optional<Class<T>> settingsType() {
        return Optional.empty();
    }

    /** Decodes settings JSON into {@link #settingsType()}; empty for null/JSON null or when there is no settings type. */
    public Optional<T> decodeSettings(JsonElement json) {
        if (json == null || json instanceof JsonNull) {
            return Optional.empty();
        }
        return settingsType().map(c -> GSON.fromJson(json, c));
    }

    public Optional<T> decodeSettings(String json) {
        return decodeSettings(json == null ? null : JsonParser.parseString(json));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + typeId + "]";
    }
}
