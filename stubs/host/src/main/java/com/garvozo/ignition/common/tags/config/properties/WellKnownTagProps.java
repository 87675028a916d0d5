// Stand-in for the host SDK's WellKnownTagProps (base of tag property holders).
package com.garvozo.ignition.common.tags.config.properties;

import com.garvozo.ignition.common.config.BasicDescriptiveProperty;
import com.garvozo.ignition.common.config.Property;

public class WellKnownTagProps {
    protected static <T> Property<T> desc(String name, Class<T> type, T defaultValue, String category) {
        return new BasicDescriptiveProperty<>(name, "tags.props." + name, "tags.props.category." + category, type, defaultValue);
    }
}
