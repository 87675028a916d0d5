/*
 * Converts QualityCode values to and from a JSON object with an integer "code" and a
 * "diagnosticMessage" string; serialize always writes both keys, and deserialize picks the
 * constructor according to whether the message key exists.
 */
package com.garvozo.opccom.adapters;

import com.garvozo.ignition.common.gson.JsonDeserializationContext;
import com.garvozo.ignition.common.gson.JsonDeserializer;
import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonParseException;
import com.garvozo.ignition.common.gson.JsonSerializationContext;
import com.garvozo.ignition.common.gson.JsonSerializer;
import com.garvozo.ignition.common.model.values.QualityCode;

import java.lang.reflect.Type;
import java.util.Optional;

public class QualityCodeAdapter implements JsonSerializer<QualityCode>, JsonDeserializer<QualityCode> {

    @Override
    public QualityCode deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        JsonObject object = jsonElement.getAsJsonObject();
        // The code key is required: when it is absent, get returns null and getAsInt fails with a
        // NullPointerException.
        int code = object.get("code").getAsInt();

        // An absent message key gives an empty Optional, so {"code": 5} becomes new QualityCode(5)
        // rather than a two-argument call.
        Optional<JsonElement> optional = Optional.ofNullable(object.get("diagnosticMessage"));
        return optional.map(element -> new QualityCode(code, element.getAsString()))
                .orElseGet(() -> new QualityCode(code));
    }

    @Override
    public JsonElement serialize(QualityCode qualityCode, Type type, JsonSerializationContext ctx) {
        JsonObject object = new JsonObject();
        object.addProperty("code", qualityCode.getCode());
        object.addProperty("diagnosticMessage", qualityCode.getDiagnosticMessage());
        return object;
    }
}
