// Stand-in for the host SDK's SystemJsModule: a browser module id and the resource path it loads from.
package com.garvozo.ignition.gateway.web.systemjs;

import java.util.Objects;

public class SystemJsModule {
    private final String id;
    private final String resourcePath;

    public SystemJsModule(String id, String resourcePath) {
        this.id = id;
        this.resourcePath = resourcePath;
    }

    public String getId() {
        return id;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SystemJsModule m && m.id.equals(id) && Objects.equals(m.resourcePath, resourcePath);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id + " -> " + resourcePath;
    }
}
