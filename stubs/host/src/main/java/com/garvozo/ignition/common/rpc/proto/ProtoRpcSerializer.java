// Stand-in for the host SDK's ProtoRpcSerializer (encodes RPC calls, results and errors; here as JSON with Gson).
package com.garvozo.ignition.common.rpc.proto;

import com.garvozo.ignition.common.gson.Gson;
import com.garvozo.ignition.common.gson.GsonBuilder;
import com.garvozo.ignition.common.gson.JsonArray;
import com.garvozo.ignition.common.gson.JsonDeserializationContext;
import com.garvozo.ignition.common.gson.JsonDeserializer;
import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonNull;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonParser;
import com.garvozo.ignition.common.gson.JsonPrimitive;
import com.garvozo.ignition.common.gson.JsonSerializationContext;
import com.garvozo.ignition.common.gson.JsonSerializer;
import com.garvozo.ignition.common.model.values.BasicQualifiedValue;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in wire format: a UTF-8 JSON object. A call is {interface, method, params, args}; a reply is
 * {result} or {error, exception}. Values declared as Object, and QualifiedValue values, carry their
 * type ({"t": "Integer", "v": 5}); Dates travel as epoch ms; binary adapters travel as base64.
 */
public class ProtoRpcSerializer {
    private final Gson gson;

    private ProtoRpcSerializer(Gson gson) {
        this.gson = gson;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** A decoded call: the interface method and its arguments. */
    public record Call(Method method, Object[] args) {}

    /** A gateway error that cannot be rethrown as it is. */
    public static class RpcException extends RuntimeException {
        public RpcException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public byte[] encodeCall(Method method, Object[] args) {
        JsonObject call = new JsonObject();
        call.addProperty("interface", method.getDeclaringClass().getName());
        call.addProperty("method", method.getName());
        JsonArray params = new JsonArray();
        Arrays.stream(method.getParameterTypes()).forEach(p -> params.add(p.getName()));
        call.add("params", params);
        JsonArray values = new JsonArray();
        Type[] types = method.getGenericParameterTypes();
        for (int i = 0; i < types.length; i++) {
            values.add(toJson(args[i], types[i]));
        }
        call.add("args", values);
        return bytes(call);
    }

    /** Finds the called method on the handler (preferring the named interface) and decodes the arguments. */
    public Call decodeCall(byte[] data, Class<?> handlerClass) {
        JsonObject call = parse(data);
        List<String> params = new ArrayList<>();
        call.getAsJsonArray("params").forEach(p -> params.add(p.getAsString()));
        Method m = resolve(handlerClass, call.get("interface").getAsString(), call.get("method").getAsString(), params);
        JsonArray values = call.getAsJsonArray("args");
        Type[] types = m.getGenericParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = fromJson(values.get(i), types[i]);
        }
        return new Call(m, args);
    }

    public byte[] encodeResult(Method method, Object result) {
        JsonObject reply = new JsonObject();
        reply.add("result", toJson(result, method.getGenericReturnType()));
        return bytes(reply);
    }

    public byte[] encodeError(Throwable error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error.toString());
        try {
            reply.addProperty("exception", Base64.getEncoder().encodeToString(ObjectSerializers.UNSAFE_OBJECT.encode(error)));
        } catch (RuntimeException notSerializable) {
            // the text alone goes back
        }
        return bytes(reply);
    }

    /**
     * The result of a reply, or its error thrown: as it is when the method may throw it, else
     * wrapped in an RpcException.
     */
    public Object decodeResult(Method method, byte[] data) throws Throwable {
        JsonObject reply = parse(data);
        if (!reply.has("error")) {
            return fromJson(reply.get("result"), method.getGenericReturnType());
        }
        Throwable t = null;
        if (reply.has("exception")) {
            try {
                t = (Throwable) ObjectSerializers.UNSAFE_OBJECT.decode(Base64.getDecoder().decode(reply.get("exception").getAsString()));
            } catch (RuntimeException unreadable) {
                // fall back to the text
            }
        }
        if (t instanceof RuntimeException || t instanceof Error) {
            throw t;
        }
        for (Class<?> declared : method.getExceptionTypes()) {
            if (declared.isInstance(t)) {
                throw t;
            }
        }
        throw new RpcException("Gateway error: " + reply.get("error").getAsString(), t);
    }

    private JsonElement toJson(Object value, Type type) {
        return value == null ? JsonNull.INSTANCE : type == Object.class ? typed(value) : gson.toJsonTree(value, type);
    }

    private Object fromJson(JsonElement json, Type type) {
        return json == null || json.isJsonNull() ? null : type == Object.class ? untyped(json) : gson.fromJson(json, type);
    }

    private byte[] bytes(JsonElement json) {
        return gson.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject parse(byte[] data) {
        return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Method resolve(Class<?> handler, String iface, String name, List<String> params) {
        List<Method> candidates = new ArrayList<>();
        Deque<Class<?>> todo = new ArrayDeque<>();
        for (Class<?> c = handler; c != null; c = c.getSuperclass()) {
            todo.addAll(List.of(c.getInterfaces()));
        }
        while (!todo.isEmpty()) {
            Class<?> i = todo.pop();
            if (i.getName().equals(iface)) {
                candidates.addAll(List.of(i.getMethods()));
            }
            todo.addAll(List.of(i.getInterfaces()));
        }
        candidates.addAll(List.of(handler.getMethods()));
        for (Method m : candidates) {
            if (m.getName().equals(name) && Arrays.stream(m.getParameterTypes()).map(Class::getName).toList().equals(params)) {
                return m;
            }
        }
        throw new IllegalArgumentException("No method " + iface + "." + name + params + " on " + handler.getName());
    }

    /** A value with its type, for places declared as Object. */
    static JsonElement typed(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = new JsonObject();
        String t = v.getClass().getSimpleName();
        if (v.getClass() == Date.class) {
            o.add("v", new JsonPrimitive(((Date) v).getTime()));
        } else if (v instanceof String || v instanceof Boolean || v instanceof Integer || v instanceof Long
                || v instanceof Double || v instanceof Float || v instanceof Short || v instanceof Byte) {
            o.add("v", v instanceof String s ? new JsonPrimitive(s)
                    : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive((Number) v));
        } else {
            t = "java";
            o.addProperty("v", Base64.getEncoder().encodeToString(ObjectSerializers.UNSAFE_OBJECT.encode(v)));
        }
        o.addProperty("t", t);
        return o;
    }

    static Object untyped(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        JsonElement v = json.getAsJsonObject().get("v");
        return switch (json.getAsJsonObject().get("t").getAsString()) {
            case "Date" -> new Date(v.getAsLong());
            case "String" -> v.getAsString();
            case "Boolean" -> v.getAsBoolean();
            case "Integer" -> v.getAsInt();
            case "Long" -> v.getAsLong();
            case "Double" -> v.getAsDouble();
            case "Float" -> v.getAsFloat();
            case "Short" -> v.getAsShort();
            case "Byte" -> v.getAsByte();
            default -> ObjectSerializers.UNSAFE_OBJECT.decode(Base64.getDecoder().decode(v.getAsString()));
        };
    }

    private record Both<T>(JsonSerializer<T> out, JsonDeserializer<T> in) implements JsonSerializer<T>, JsonDeserializer<T> {
        @Override
        public JsonElement serialize(T src, Type type, JsonSerializationContext ctx) {
            return out.serialize(src, type, ctx);
        }

        @Override
        public T deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
            return in.deserialize(json, type, ctx);
        }
    }

    public static class Builder {
        private final GsonBuilder gson = new GsonBuilder().serializeSpecialFloatingPointValues();

        Builder() {
            gson.registerTypeHierarchyAdapter(Date.class, new Both<Date>(
                    (d, t, c) -> new JsonPrimitive(d.getTime()), (j, t, c) -> new Date(j.getAsLong())));
            gson.registerTypeHierarchyAdapter(QualifiedValue.class, new Both<QualifiedValue>((qv, t, c) -> {
                JsonObject o = new JsonObject();
                o.add("value", typed(qv.getValue()));
                o.add("quality", c.serialize(qv.getQuality(), QualityCode.class));
                o.add("timestamp", c.serialize(qv.getTimestamp(), Date.class));
                return o;
            }, (j, t, c) -> {
                JsonObject o = j.getAsJsonObject();
                return new BasicQualifiedValue(untyped(o.get("value")),
                        c.deserialize(o.get("quality"), QualityCode.class), c.deserialize(o.get("timestamp"), Date.class));
            }));
        }

        /** Values of this type (and subtypes) travel as the serializer's bytes. */
        public <T> Builder addBinaryAdapter(Class<T> type, BinarySerializer<T> serializer) {
            gson.registerTypeHierarchyAdapter(type, new Both<T>(
                    (v, t, c) -> new JsonPrimitive(Base64.getEncoder().encodeToString(serializer.encode(v))),
                    (j, t, c) -> serializer.decode(Base64.getDecoder().decode(j.getAsString()))));
            return this;
        }

        /** A Gson JsonSerializer and/or JsonDeserializer for exactly this type. */
        public <T> Builder addGsonAdapter(Class<T> type, Object adapter) {
            gson.registerTypeAdapter(type, adapter);
            return this;
        }

        public ProtoRpcSerializer build() {
            return new ProtoRpcSerializer(gson.create());
        }
    }
}
