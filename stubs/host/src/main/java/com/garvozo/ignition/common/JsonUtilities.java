// Stand-in for the host SDK's JsonUtilities (small JSON builders).
package com.garvozo.ignition.common;

import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonPrimitive;

public final class JsonUtilities {
    private JsonUtilities() {}

    public static JsonElement primitive(String value) {
        return new JsonPrimitive(value);
    }

    /** An object of the given key/value pairs. */
    public static JsonObject asJsonObject(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }
}
