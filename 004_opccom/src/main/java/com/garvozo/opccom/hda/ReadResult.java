/*
 * Holds the outcome of one history read: a service-level QualityCode, the returned qualified
 * values and the data type class of those values. Readers get tolerant defaults, with a null
 * values array counting as empty for size and iteration, and an unset type class reading as
 * String. GsonAdapter maps the three fields to a JSON object with the type class stored as its
 * integer value.
 */
package com.garvozo.opccom.hda;

import com.google.common.collect.ImmutableSet;
import com.garvozo.ignition.common.gson.JsonDeserializationContext;
import com.garvozo.ignition.common.gson.JsonDeserializer;
import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonParseException;
import com.garvozo.ignition.common.gson.JsonSerializationContext;
import com.garvozo.ignition.common.gson.JsonSerializer;
import com.garvozo.ignition.common.model.values.BasicQualifiedValue;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.model.types.DataTypeClass;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Iterator;

public class ReadResult implements Iterable<QualifiedValue>, Serializable {

    /**
     * The fields are package-private, so other classes in this package can read and set them
     * without going through the accessors and their defaults.
     */
    QualityCode serviceResult;
    QualifiedValue[] values;
    DataTypeClass typeClass;

    /**
     * Leaves all three fields null; such an instance has size 0 and reports the String type class.
     */
    public ReadResult() {}

    public ReadResult(QualityCode serviceResult) {
        this.serviceResult = serviceResult;
    }

    public QualityCode getServiceResult() {
        return serviceResult;
    }

    public void setServiceResult(QualityCode serviceResult) {
        this.serviceResult = serviceResult;
    }

    public QualifiedValue[] getValues() {
        return values;
    }

    public void setValues(QualifiedValue[] values) {
        this.values = values;
    }

    public DataTypeClass getTypeClass() {
        // An unset type class reads as String, so callers never get null here.
        return typeClass == null ? DataTypeClass.String : typeClass;
    }

    public void setTypeClass(DataTypeClass typeClass) {
        this.typeClass = typeClass;
    }

    /**
     * A null values array counts as empty rather than failing.
     */
    public int size() {
        return values == null ? 0 : values.length;
    }

    @Override
    public String toString() {
        // Prints the raw field, so the type shows null here even though getTypeClass reports
        // String.
        return String.format(
            "[value size=%d, quality=%s, datatype=%s]",
            values == null ? 0 : values.length,
            serviceResult,
            typeClass
        );
    }

    @Override
    public Iterator<QualifiedValue> iterator() {
        if (values == null || values.length == 0) {
            // Neither branch allows remove: the empty set's iterator is immutable, and the
            // Arrays.asList iterator does not support removal either.
            return ImmutableSet.<QualifiedValue>of().iterator();
        } else {
            // The list is backed by the array itself, so later writes into that array show up
            // during iteration.
            return Arrays.asList(values).iterator();
        }
    }

    public static class GsonAdapter implements JsonDeserializer<ReadResult>, JsonSerializer<ReadResult> {

        @Override
        public ReadResult deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();

            QualityCode serviceResult = context.deserialize(object.get("serviceResult"), QualityCode.class);
            // Values are rebuilt as BasicQualifiedValue elements; a JSON null for values comes
            // back as a null array.
            QualifiedValue[] values = context.deserialize(object.get("values"), BasicQualifiedValue[].class);
            // typeClass is required; a missing key throws before the result is built.
            DataTypeClass typeClass = DataTypeClass.getTypeForValue(object.get("typeClass").getAsInt());

            final ReadResult data = new ReadResult(serviceResult);
            data.setValues(values);
            data.setTypeClass(typeClass);

            return data;
        }

        @Override
        public JsonElement serialize(ReadResult src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();

            object.add("serviceResult", context.serialize(src.getServiceResult()));
            object.add("values", context.serialize(src.getValues()));
            // getTypeClass substitutes String for an unset type, so a result with a null typeClass
            // comes back from a round trip with String set explicitly.
            object.addProperty("typeClass", src.getTypeClass().getIntValue());

            return object;
        }
    }
}
