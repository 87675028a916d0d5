// Stand-in for the host SDK's BundleUtil (registry of .properties text bundles, looked up as "<prefix>.<key>").
package com.garvozo.ignition.common;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class BundleUtil {
    private static final BundleUtil INSTANCE = new BundleUtil();
    private static final Logger LOG = LogManager.getLogger(BundleUtil.class);

    private final Map<String, Properties> bundles = new ConcurrentHashMap<>();

    private BundleUtil() {}

    public static BundleUtil get() {
        return INSTANCE;
    }

    /** Loads {@code <SimpleName>.properties} beside the class, under the prefix {@code <SimpleName>}. */
    public void addBundle(Class<?> clazz) {
        addBundle(clazz.getSimpleName(), clazz, clazz.getSimpleName());
    }

    /** Loads {@code <name>.properties} from the anchor class's package, under the given prefix. */
    public void addBundle(String prefix, Class<?> anchor, String name) {
        String resource = name + ".properties";
        try (InputStream in = anchor.getResourceAsStream(resource)) {
            if (in == null) {
                LOG.warn(String.format("Bundle '%s' not found beside %s", resource, anchor.getName()));
                return;
            }
            Properties p = new Properties();
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            bundles.put(prefix, p);
        } catch (IOException e) {
            LOG.warn(String.format("Bundle '%s' beside %s could not be read", resource, anchor.getName()), e);
        }
    }

    public void removeBundle(Class<?> clazz) {
        removeBundle(clazz.getSimpleName());
    }

    public void removeBundle(String prefix) {
        bundles.remove(prefix);
    }

    /** The text for {@code <prefix>.<key>}, or null. */
    public String getString(String key) {
        int dot = key.indexOf('.');
        while (dot > 0) {
            Properties p = bundles.get(key.substring(0, dot));
            String value = p == null ? null : p.getProperty(key.substring(dot + 1));
            if (value != null) {
                return value;
            }
            dot = key.indexOf('.', dot + 1);
        }
        return null;
    }
}
