// Stand-in for the host SDK's PropertySet (property values, falling back to each property's default).
package com.garvozo.ignition.common.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertySet {
    private final Map<Property<?>, Object> values = new ConcurrentHashMap<>();

    public <T> PropertySet set(Property<T> property, T value) {
        if (value == null) {
            values.remove(property);
        } else {
            values.put(property, value);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(Property<T> property) {
        Object v = values.get(property);
        return v != null ? (T) v : property.getDefaultValue();
    }

    public <T> T getNonNull(Property<T> property, T fallback) {
        T v = getOrDefault(property);
        return v != null ? v : fallback;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
