// Stand-in for the host SDK's route OpenAPI builder: a route's tag, texts, parameters and documented responses.
package com.garvozo.ignition.gateway.dataroutes.openapi;

import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.jsonschema.JsonType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OpenApi {
    public record Parameter(String in, String name, String description, boolean required, JsonType type, JsonElement example) {
    }

    private String tag;
    private String summary;
    private String description;
    private final List<Parameter> parameters = new ArrayList<>();
    private final Map<Integer, String> responses = new LinkedHashMap<>();

    public OpenApi tag(String tag) {
        this.tag = tag;
        return this;
    }

    public OpenApi summary(String summary) {
        this.summary = summary;
        return this;
    }

    public OpenApi description(String description) {
        this.description = description;
        return this;
    }

    public OpenApi pathParameter(String name, String description, boolean required, JsonType type, JsonElement example) {
        parameters.add(new Parameter("path", name, description, required, type, example));
        return this;
    }

    public OpenApi queryParameter(String name, String description, boolean required, JsonType type, JsonElement example) {
        parameters.add(new Parameter("query", name, description, required, type, example));
        return this;
    }

    public OpenApi response(int status, String description) {
        responses.put(status, description);
        return this;
    }

    public String getTag() {
        return tag;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public List<Parameter> getParameters() {
        return List.copyOf(parameters);
    }

    public Map<Integer, String> getResponses() {
        return Map.copyOf(responses);
    }
}
