// Stand-in for the host SDK's DescriptiveProperty (a Property with display and category text keys).
package com.garvozo.ignition.common.config;

public interface DescriptiveProperty<T> extends Property<T> {
    String getDisplayKey();

    String getCategoryKey();
}
