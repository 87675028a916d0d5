// Stand-in for the host SDK's ExtensionPointConfig: a resource's profile part and its type-specific settings (still JSON).
package com.garvozo.ignition.gateway.config;

import com.garvozo.ignition.common.gson.JsonElement;

/**
 * @param <P> the profile type
 * @param <S> the settings supertype; the extension point decodes {@link #getSettings()} into its own settings type
 */
public class ExtensionPointConfig<P, S> {
    private final P profile;
    private final JsonElement settings;

    public ExtensionPointConfig(P profile, JsonElement settings) {
        this.profile = profile;
        this.settings = settings;
    }

    /** May be null. */
    public P getProfile() {
        return profile;
    }

    /** The settings as stored; may be null. */
    public JsonElement getSettings() {
        return settings;
    }

    @Override
    public String toString() {
        return "ExtensionPointConfig[" + profile + ", " + settings + "]";
    }
}
