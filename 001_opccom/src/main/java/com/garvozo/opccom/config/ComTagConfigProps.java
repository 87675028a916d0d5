/*
 * Adds one COM/DA tag property, sourceDataType, typed as DataType and built with the inherited
 * desc helper; getTagProps returns it as a one-element fixed-size list.
 */
package com.garvozo.opccom.config;

import com.garvozo.ignition.common.config.Property;
import com.garvozo.ignition.common.sqltags.model.types.DataType;
import com.garvozo.ignition.common.tags.config.properties.WellKnownTagProps;

import java.util.Arrays;
import java.util.List;

/**
 * Tag definitions specific to COM/DA data sources.
 */
public class ComTagConfigProps extends WellKnownTagProps {
    public static final Property<DataType> SourceDataType = desc("sourceDataType", DataType.class, null, "value");

    public static List<Property<?>> getTagProps() {
        return Arrays.asList(SourceDataType);
    }
}
