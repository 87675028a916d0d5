// Stand-in for the host SDK's OpcTagGroupProperties (subscription group properties).
package com.garvozo.ignition.common.tags.config.types;

import com.garvozo.ignition.common.config.BasicDescriptiveProperty;
import com.garvozo.ignition.common.config.Property;

public final class OpcTagGroupProperties {
    private OpcTagGroupProperties() {}

    /** The group's rate in ms; no default, callers give their own. */
    public static final Property<Integer> OpcRateMS =
            new BasicDescriptiveProperty<>("opcRateMs", "tags.group.opcRateMs", "tags.group", Integer.class);
}
