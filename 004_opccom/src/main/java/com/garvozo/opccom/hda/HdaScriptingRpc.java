/*
 * Declares the remote calls, under package id "opchda", that scripts use to reach OPC HDA servers:
 * discovering and browsing servers, reading raw, processed and attribute history, listing
 * aggregates and attributes, and writing single values with a quality. Every call except
 * getServers and browse names its target server by string, while browse takes a QualifiedPath.
 * SERIALIZER tells the RPC layer how the argument and result types cross the wire, and HdaItem
 * with its own adapter carries one value to write.
 */
package com.garvozo.opccom.hda;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.gson.JsonDeserializationContext;
import com.garvozo.ignition.common.gson.JsonDeserializer;
import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonParseException;
import com.garvozo.ignition.common.gson.JsonSerializationContext;
import com.garvozo.ignition.common.gson.JsonSerializer;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.rpc.RpcInterface;
import com.garvozo.ignition.common.rpc.proto.ObjectSerializers;
import com.garvozo.ignition.common.rpc.proto.ProtoRpcSerializer;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.opccom.adapters.QualityCodeAdapter;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

@RpcInterface(packageId = "opchda")
public interface HdaScriptingRpc {

    /**
     * Aggregate goes through the binary path restricted to the classes in its
     * SERIALIZATION_WHITELIST, Results through the unrestricted object serializer, and the
     * remaining types through Gson adapters. QualityCode's adapter is registered here too because
     * ReadResult.GsonAdapter hands serviceResult to the context instead of encoding it itself.
     */
    ProtoRpcSerializer SERIALIZER = ProtoRpcSerializer.newBuilder()
        .addBinaryAdapter(
            Aggregate.class,
            ObjectSerializers.forSafeObject(
                Aggregate.class,
                Aggregate.SERIALIZATION_WHITELIST.toArray(Class[]::new)
            )
        )
        .addBinaryAdapter(
            Results.class,
            ObjectSerializers.forUnsafeObject(Results.class)
        )
        .addGsonAdapter(AttributeInfo.class, new AttributeInfo.GsonAdapter())
        .addGsonAdapter(HdaItem.class, new HdaItem.GsonAdapter())
        .addGsonAdapter(ReadResult.class, new ReadResult.GsonAdapter())
        .addGsonAdapter(QualifiedPath.class, new QualifiedPath.QualifiedPathSimpleTypeAdapter())
        .addGsonAdapter(QualityCode.class, new QualityCodeAdapter())
        .build();

    List<String> getServers();

    boolean isServerAvailable(String server);

    Results<?> browse(QualifiedPath path);

    List<ReadResult> readRaw(String server, List<String> nodeIds, Date startTime, Date endTime,
                             int maxValues, boolean returnBounds) throws Exception;

    List<ReadResult> readProcessed(String server, List<String> nodeIds, Date startTime,
                                   Date endTime, int resampleInterval, List<Integer> aggregateTypes) throws Exception;

    List<Aggregate> getAggregates(String server) throws Exception;

    List<AttributeInfo> getAttributes(String server) throws Exception;

    List<ReadResult> readAttributes(String server, String itemId, List<Integer> attributes,
                                    Date startTime, Date endTime) throws Exception;

    /**
     * The three write calls take the same arguments, and each returns a single QualityCode.
     */
    QualityCode insert(String server, String itemId, Object value, Date timestamp, int quality) throws Exception;

    QualityCode replace(String server, String itemId, Object value, Date timestamp, int quality) throws Exception;

    QualityCode insertReplace(String server, String itemId, Object value, Date timestamp, int quality) throws Exception;

    /**
     * The fields match the parameters of insert, replace and insertReplace in the same order.
     */
    record HdaItem(String serverName, String itemId, Object value, Date date, int quality) {

        public static class GsonAdapter implements JsonSerializer<HdaItem>, JsonDeserializer<HdaItem> {

            @Override
            public HdaItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext ctx)
                    throws JsonParseException {

                JsonObject object = jsonElement.getAsJsonObject();

                // serverName, itemId and quality are required; a missing key makes get return null
                // and the following call throw.
                String serverName = object.get("serverName").getAsString();
                String itemId = object.get("itemId").getAsString();
                // the value travels as the serialized bytes of the original object; only plain
                // values (numbers, strings, booleans, dates and arrays of them) are decoded
                Object value = object.has("value")
                    ? ObjectSerializers.forSafeObject(Object.class).decode(ctx.deserialize(object.get("value"), byte[].class))
                    : null;
                // The date goes through the context, so its format is whatever Date handling the
                // context is set up with; serialize uses the same context.
                Date date = ctx.deserialize(object.get("date"), Date.class);
                int quality = object.get("quality").getAsInt();

                return new HdaItem(serverName, itemId, value, date, quality);
            }

            @Override
            public JsonElement serialize(HdaItem item, Type type, JsonSerializationContext ctx) {
                JsonObject object = new JsonObject();

                object.addProperty("serverName", item.serverName);
                object.addProperty("itemId", item.itemId);

                // The value is encoded to bytes first and the byte array handed to the context,
                // which the deserialize side reads back as byte[] before decoding.
                object.add("value", ctx.serialize(ObjectSerializers.UNSAFE_OBJECT.encode(item.value)));
                object.add("date", ctx.serialize(item.date));

                object.addProperty("quality", item.quality);

                return object;
            }

        }

    }

}
