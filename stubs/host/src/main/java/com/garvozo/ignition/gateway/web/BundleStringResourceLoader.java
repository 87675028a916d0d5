// Stand-in for the host's bridge from its text bundles to Wicket: Component.getString(key) finds BundleUtil strings.
package com.garvozo.ignition.gateway.web;

import com.garvozo.ignition.common.BundleUtil;

import org.apache.wicket.Component;
import org.apache.wicket.resource.loader.IStringResourceLoader;

import java.util.Locale;

/** Add to a WebApplication with {@code getResourceSettings().getStringResourceLoaders().add(new BundleStringResourceLoader())}. */
public class BundleStringResourceLoader implements IStringResourceLoader {
    @Override
    public String loadStringResource(Class<?> clazz, String key, Locale locale, String style, String variation) {
        return key == null ? null : BundleUtil.get().getString(key);
    }

    @Override
    public String loadStringResource(Component component, String key, Locale locale, String style, String variation) {
        return key == null ? null : BundleUtil.get().getString(key);
    }
}
