// Stand-in for the host SDK's OpenAPI Schema: an object schema's properties with JSON types and descriptions.
package com.garvozo.ignition.gateway.dataroutes.openapi;

import com.garvozo.ignition.common.jsonschema.JsonType;

import java.util.List;

public record Schema(String title, List<Property> properties) {
    public record Property(String name, JsonType type, String description) {
    }

    public Schema {
        properties = List.copyOf(properties);
    }
}
