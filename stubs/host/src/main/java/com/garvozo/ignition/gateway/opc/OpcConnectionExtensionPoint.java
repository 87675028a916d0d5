// Stand-in for the host SDK's OpcConnectionExtensionPoint: a type of OPC connection, built from its decoded config.
package com.garvozo.ignition.gateway.opc;

import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.gateway.config.ExtensionPoint;
import com.garvozo.ignition.gateway.config.ResourceType;
import com.garvozo.ignition.gateway.model.GatewayContext;

import java.util.Optional;

/**
 * @param <C> the type-specific config, decoded from the resource's settings JSON
 */
public abstract class OpcConnectionExtensionPoint<C> extends ExtensionPoint<C> {
    public static final ResourceType RESOURCE_TYPE = new ResourceType("opc", "opc-connection");

    private final Class<C> configClass;

    protected OpcConnectionExtensionPoint(String typeId, String nameKey, String descriptionKey, Class<C> configClass) {
        super(typeId, nameKey, descriptionKey);
        this.configClass = configClass;
    }

    public abstract OpcConnection create(GatewayContext context, OpcSubscriptionModel subscriptionModel, String connectionName,
                                         OpcConnectionConfig profileConfig, C extensionConfig);

    @Override
    public ResourceType resourceType() {
        return RESOURCE_TYPE;
    }

    @Override
    public Optional<Class<C>> settingsType() {
        return Optional.of(configClass);
    }

    /** Decodes the settings JSON into the config class and creates the connection (not started). */
    public OpcConnection createFromJson(GatewayContext context, OpcSubscriptionModel subscriptionModel, String connectionName,
                                        OpcConnectionConfig profileConfig, JsonElement settingsJson) {
        C config = decodeSettings(settingsJson)
                .orElseThrow(() -> new IllegalArgumentException("No settings for connection '" + connectionName + "'"));
        return create(context, subscriptionModel, connectionName, profileConfig, config);
    }
}
