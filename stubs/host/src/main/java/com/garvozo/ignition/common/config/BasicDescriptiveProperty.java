// Stand-in for the host SDK's BasicDescriptiveProperty.
package com.garvozo.ignition.common.config;

public class BasicDescriptiveProperty<T> implements DescriptiveProperty<T> {
    private final String name, displayKey, categoryKey;
    private final Class<T> type;
    private final T defaultValue;

    public BasicDescriptiveProperty(String name, String displayKey, String categoryKey, Class<T> type) {
        this(name, displayKey, categoryKey, type, null);
    }

    public BasicDescriptiveProperty(String name, String displayKey, String categoryKey, Class<T> type, T defaultValue) {
        this.name = name;
        this.displayKey = displayKey;
        this.categoryKey = categoryKey;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<T> getType() {
        return type;
    }

    @Override
    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getDisplayKey() {
        return displayKey;
    }

    @Override
    public String getCategoryKey() {
        return categoryKey;
    }

    @Override
    public String toString() {
        return name;
    }
}
