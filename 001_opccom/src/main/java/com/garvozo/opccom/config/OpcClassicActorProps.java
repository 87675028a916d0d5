/*
 * Declares the requestedDataType actor property with two descriptive keys and the DataType value
 * class, casting the untyped construction to DescriptiveProperty<DataType> so callers get a typed
 * constant.
 */
package com.garvozo.opccom.config;

import com.garvozo.ignition.common.config.BasicDescriptiveProperty;
import com.garvozo.ignition.common.config.DescriptiveProperty;
import com.garvozo.ignition.common.sqltags.model.types.DataType;

/**
 * Tag actor properties that are specific to the OPC Classic module
 */
public class OpcClassicActorProps {
    public static final DescriptiveProperty<DataType> RequestedDataType = (DescriptiveProperty) new BasicDescriptiveProperty(
            "requestedDataType",
            "opccom.tagprops.reqDataType",
            "opccom.tagprops.category",
            DataType.class);
}
