/*
 * Immutable description of an HDA attribute, with a Gson adapter that writes it as a JSON object
 * of id, name, description and dataType and reads it back. The data type is written as its enum
 * constant name and rebuilt with DataType.valueOf, so both sides must share the same constants.
 * toString lists all four fields, and since there is no equals, the serializer test compares
 * attributes through it.
 */
package com.garvozo.opccom.hda;

import com.garvozo.ignition.common.gson.JsonDeserializationContext;
import com.garvozo.ignition.common.gson.JsonDeserializer;
import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonParseException;
import com.garvozo.ignition.common.gson.JsonSerializationContext;
import com.garvozo.ignition.common.gson.JsonSerializer;
import com.garvozo.ignition.common.sqltags.model.types.DataType;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * An item attribute an HDA server supports: its id, name, description and value type.
 */
public class AttributeInfo implements Serializable {

    private final int id;
    private final String name;
    private final String description;
    private final DataType dataType;

    public AttributeInfo(int id, String name, String description, DataType dataType) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.dataType = dataType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return String.format("[id=%d, name=%s, description=%s, dataType=%s]", id, name, description, dataType);
    }

    /**
     * The data type travels by its name; absent fields (null name, description or type) read back
     * as null.
     */
    public static class GsonAdapter implements JsonSerializer<AttributeInfo>, JsonDeserializer<AttributeInfo> {

        @Override
        public AttributeInfo deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();

            // The id is required: a missing id member makes get return null, and getAsInt then
            // fails with a NullPointerException instead of defaulting.
            int id = object.get("id").getAsInt();
            String name = text(object, "name");
            String description = text(object, "description");
            String dataType = text(object, "dataType");

            // A dataType string that names no DataType constant makes valueOf throw
            // IllegalArgumentException, which is not caught here.
            return new AttributeInfo(id, name, description, dataType == null ? null : DataType.valueOf(dataType));
        }

        private static String text(JsonObject object, String member) {
            JsonElement element = object.get(member);
            // An absent member and an explicit JSON null both give null. That matches what
            // serialize writes, because addProperty with a null value stores a JSON null.
            return element == null || element.isJsonNull() ? null : element.getAsString();
        }

        @Override
        public JsonElement serialize(AttributeInfo src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();

            object.addProperty("id", src.getId());
            object.addProperty("name", src.getName());
            object.addProperty("description", src.getDescription());
            // name() is used so the written text is exactly what valueOf accepts when reading.
            object.addProperty("dataType", src.getDataType() == null ? null : src.getDataType().name());

            return object;
        }
    }
}
