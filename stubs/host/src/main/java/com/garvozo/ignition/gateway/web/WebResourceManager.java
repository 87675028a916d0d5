// Stand-in for the host SDK's web resource manager: SystemJS modules, and each module's mounted folder served under /res/<module-id>/.
package com.garvozo.ignition.gateway.web;

import com.garvozo.ignition.gateway.model.AbstractGatewayModuleHook;
import com.garvozo.ignition.gateway.web.systemjs.SystemJsModuleRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class WebResourceManager {
    private record Mount(String folder, ClassLoader loader) {}

    private final SystemJsModuleRegistry systemJsModuleRegistry = new SystemJsModuleRegistry();
    private final Map<String, Mount> mounts = new ConcurrentHashMap<>();

    public SystemJsModuleRegistry getSystemJsModuleRegistry() {
        return systemJsModuleRegistry;
    }

    /** Serves the hook's getMountedResourceFolder() (a classpath folder of the hook's class loader), if it has one. */
    public void mountModuleResources(String moduleId, AbstractGatewayModuleHook hook) {
        hook.getMountedResourceFolder().ifPresentOrElse(
                folder -> mounts.put(moduleId, new Mount(trimSlashes(folder), hook.getClass().getClassLoader())),
                () -> mounts.remove(moduleId));
    }

    /**
     * The bytes of {@code /res/<module-id>/<path>}: {@code <folder>/<path>} on the module's classpath.
     * Empty when the path is not under /res/, the module mounts no folder, the path climbs out of it, or there is no such file.
     */
    public Optional<byte[]> getResource(String path) throws IOException {
        String p = path.indexOf('?') >= 0 ? path.substring(0, path.indexOf('?')) : path;
        p = p.startsWith("/") ? p.substring(1) : p;
        if (!p.startsWith("res/")) {
            return Optional.empty();
        }
        p = p.substring(4);
        int slash = p.indexOf('/');
        if (slash <= 0) {
            return Optional.empty();
        }
        Mount mount = mounts.get(p.substring(0, slash));
        String rest = p.substring(slash + 1);
        if (mount == null || rest.isEmpty() || rest.endsWith("/")) {
            return Optional.empty();
        }
        for (String segment : rest.split("/")) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
                return Optional.empty();
            }
        }
        try (InputStream in = mount.loader().getResourceAsStream(mount.folder() + "/" + rest)) {
            return in == null ? Optional.empty() : Optional.of(in.readAllBytes());
        }
    }

    private static String trimSlashes(String s) {
        int b = 0, e = s.length();
        while (b < e && s.charAt(b) == '/') {
            b++;
        }
        while (e > b && s.charAt(e - 1) == '/') {
            e--;
        }
        return s.substring(b, e);
    }
}
