// Stand-in for the host historian's HistorianExtensionPoint: a historian type, building historians from decoded resources.
package com.garvozo.historian.gateway.api;

import com.garvozo.historian.gateway.api.config.HistorianSettings;
import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.gateway.config.DecodedResource;
import com.garvozo.ignition.gateway.config.ExtensionPoint;
import com.garvozo.ignition.gateway.config.ExtensionPointConfig;
import com.garvozo.ignition.gateway.config.ResourceType;
import com.garvozo.ignition.gateway.model.GatewayContext;

import java.util.Optional;

/**
 * @param <S> the settings type, decoded from a resource's settings JSON through {@link #settingsType()}
 */
public abstract class HistorianExtensionPoint<S extends HistorianSettings> extends ExtensionPoint<S> {
    private static final ResourceType RESOURCE_TYPE = new ResourceType("historian", "historian-provider");

    protected HistorianExtensionPoint(String typeId, String nameKey, String descriptionKey) {
        super(typeId, nameKey, descriptionKey);
    }

    public static ResourceType getResourceType() {
        return RESOURCE_TYPE;
    }

    @Override
    public ResourceType resourceType() {
        return RESOURCE_TYPE;
    }

    public abstract Historian<S> createHistorianProvider(GatewayContext context,
                                                         DecodedResource<ExtensionPointConfig<HistorianProvider, HistorianSettings>> resource);

    /** The resource's settings decoded into {@link #settingsType()}; empty when it has none. */
    public Optional<S> getSettings(ExtensionPointConfig<HistorianProvider, HistorianSettings> config) {
        return config == null ? Optional.empty() : decodeSettings(config.getSettings());
    }

    /** Builds the historian (not started) from a resource named {@code name} whose settings are the given JSON. */
    public Historian<S> createFromJson(GatewayContext context, String name, boolean enabled, JsonElement settingsJson) {
        ExtensionPointConfig<HistorianProvider, HistorianSettings> config =
                new ExtensionPointConfig<>(new HistorianProvider(name, getTypeId(), enabled), settingsJson);
        return createHistorianProvider(context, new DecodedResource<>(name, enabled, config));
    }
}
