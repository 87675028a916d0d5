/*
 * Registers the HDA historian type with the gateway and builds an HDAHistoryProvider from each
 * configured resource. The provider gets the decoded settings, the resource name and the
 * resource's enabled flag.
 */
package com.garvozo.opccom.hda;

import com.garvozo.historian.gateway.api.Historian;
import com.garvozo.historian.gateway.api.HistorianExtensionPoint;
import com.garvozo.historian.gateway.api.HistorianProvider;
import com.garvozo.historian.gateway.api.config.HistorianSettings;
import com.garvozo.ignition.common.BundleUtil;
import com.garvozo.ignition.gateway.config.DecodedResource;
import com.garvozo.ignition.gateway.config.ExtensionPointConfig;
import com.garvozo.ignition.gateway.model.GatewayContext;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class HdaHistorianExtensionPoint
    extends HistorianExtensionPoint<HdaHistorianSettings> {

    /**
     * Type id handed to the base class together with the bundle keys for the type's name and
     * description.
     */
    public static final String TYPE_ID = "HdaHistorian";

    static {
        // Loads the localization bundle when the class is initialized, so the name and description
        // keys can resolve.
        BundleUtil.get().addBundle(HdaHistorianSettings.class);
    }

    public HdaHistorianExtensionPoint() {
        super(TYPE_ID,
            "HdaHistorianSettings.HistorianType.Name",
            "HdaHistorianSettings.HistorianType.Description");
    }

    @Override
    public Optional<Class<HdaHistorianSettings>> settingsType() {
        return Optional.of(HdaHistorianSettings.class);
    }

    @NotNull
    @Override
    public Historian<HdaHistorianSettings> createHistorianProvider(
        @NotNull GatewayContext context,
        DecodedResource<ExtensionPointConfig<HistorianProvider, HistorianSettings>> resource) {

        Optional<HdaHistorianSettings> settings = getSettings(resource.config());

        // A resource whose config yields no HdaHistorianSettings is rejected, and the message
        // includes the resource name.
        if (settings.isEmpty()) {
            throw new IllegalArgumentException("Settings not found for resource: " + resource.name());
        }

        HDAHistoryProvider provider = new HDAHistoryProvider(context, resource.name(), settings.get());

        // The flag is set before startup, which copies it into the server it creates.
        provider.setEnabled(resource.enabled());

        return provider;
    }

}
