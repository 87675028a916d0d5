// Stand-in for the host SDK's Property (a named, typed setting with a default).
package com.garvozo.ignition.common.config;

public interface Property<T> {
    String getName();

    Class<T> getType();

    T getDefaultValue();
}
