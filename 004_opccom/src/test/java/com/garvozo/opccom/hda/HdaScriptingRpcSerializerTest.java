/*
 * Tests that HDA scripting calls survive the trip from a client proxy to a gateway handler and
 * back. connect registers a dynamic-proxy handler under a module id and returns the client
 * interface for that id. The handler appends each call's argument array to received and answers
 * with reply, throwing it when it is a Throwable. Each test checks both the arguments that arrived
 * and the decoded result, covering value types, qualities with messages, attribute and aggregate
 * lists, browse paths and errors.
 */
package com.garvozo.opccom.hda;

import com.garvozo.ignition.client.gateway_interface.GatewayConnection;
import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.StringPath;
import com.garvozo.ignition.common.browsing.BasicResult;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.gson.Gson;
import com.garvozo.ignition.common.gson.GsonBuilder;
import com.garvozo.ignition.common.model.values.BasicQualifiedValue;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.ignition.common.sqltags.history.AggregateInfo;
import com.garvozo.ignition.common.sqltags.model.types.DataType;
import com.garvozo.ignition.common.sqltags.model.types.DataTypeClass;
import com.garvozo.ignition.gateway.rpc.GatewayRpcImplementation;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Calls go through a GatewayConnection proxy, HdaScriptingRpc.SERIALIZER and GatewayRpcImplementation
 * to a gateway-side handler that records its arguments and returns (or throws) the given reply.
 */
class HdaScriptingRpcSerializerTest {

    /**
     * Holds one entry per handler call in call order, so received.get(0) is a test's first call.
     */
    private final List<Object[]> received = new ArrayList<>();
    /**
     * The handler reads this at call time, so a test may set it before connect or change it
     * between calls on one connection, as attributeAndAggregateListsSurvive does.
     */
    private Object reply;

    private HdaScriptingRpc connect() {
        HdaScriptingRpc handler = (HdaScriptingRpc) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HdaScriptingRpc.class}, (proxy, method, args) -> {
                    received.add(args);
                    // Throwing the reply lets a test check that a gateway exception reaches the
                    // client with its type and message.
                    if (reply instanceof Throwable t) {
                        throw t;
                    }
                    return reply;
                });
        // Registers the handler under "test.opccom". getRpcInterface with the same id then routes
        // calls through it, while an id never registered fails on call, as
        // gatewayErrorsReachTheCaller shows.
        GatewayConnection.connect("test.opccom", GatewayRpcImplementation.of(HdaScriptingRpc.SERIALIZER, handler));
        return GatewayConnection.getRpcInterface(HdaScriptingRpc.SERIALIZER, "test.opccom", HdaScriptingRpc.class);
    }

    @Test
    void readRawArgumentsAndValuesKeepTheirTypesAndQualities() throws Exception {
        // Holds one value of each kind: int, a long beyond int range (1L << 40 is 1099511627776),
        // a double whose quality carries a diagnostic message, boolean, string, Date, and null
        // with a bad quality. assertArrayEquals below needs each to return with the same type and
        // quality.
        QualifiedValue[] values = {
            new BasicQualifiedValue(5, QualityCode.Good, new Date(1000)),
            new BasicQualifiedValue(1L << 40, QualityCode.Uncertain, new Date(2000)),
            new BasicQualifiedValue(2.5, new QualityCode(QualityCode.Bad_NotFound.getCode(), "gone"), new Date(3000)),
            new BasicQualifiedValue(true, QualityCode.Good, new Date(4000)),
            new BasicQualifiedValue("text", QualityCode.Good, new Date(5000)),
            new BasicQualifiedValue(new Date(42), QualityCode.Good, new Date(6000)),
            new BasicQualifiedValue(null, QualityCode.Bad_Failure, new Date(7000)),
        };
        ReadResult sent = new ReadResult(QualityCode.Good);
        sent.setValues(values);
        sent.setTypeClass(DataTypeClass.Float);
        reply = List.of(sent);

        List<ReadResult> got = connect().readRaw("Hist", List.of("a", "b"), new Date(10), new Date(20), 3, true);

        // Arguments arrive in declaration order and keep their types, so 3 and true stay Integer
        // and Boolean.
        assertArrayEquals(new Object[] {"Hist", List.of("a", "b"), new Date(10), new Date(20), 3, true}, received.get(0));
        assertEquals(1, got.size());
        assertEquals(QualityCode.Good, got.get(0).getServiceResult());
        assertEquals(DataTypeClass.Float, got.get(0).getTypeClass());
        assertArrayEquals(values, got.get(0).getValues());
    }

    @Test
    void attributeAndAggregateListsSurvive() throws Exception {
        HdaScriptingRpc rpc = connect();
        reply = List.of(new AttributeInfo(1, "DataType", "the item's type", DataType.Int2),
                new AttributeInfo(13, "Stepped", null, DataType.Boolean));
        List<AttributeInfo> attributes = rpc.getAttributes("Hist");
        // AttributeInfo has no equals, so the lists are compared by toString, which also covers
        // the null description. The next check confirms the DataType comes back as the enum
        // constant itself.
        assertEquals(reply.toString(), attributes.toString());
        assertEquals(DataType.Int2, attributes.get(0).getDataType());

        reply = List.of(new AggregateInfo(2, "Average", "mean over the interval"));
        List<Aggregate> aggregates = rpc.getAggregates("Hist");
        // Here the sent AggregateInfo list is compared with equals directly against the decoded
        // Aggregate list.
        assertEquals(reply, aggregates);
    }

    @Test
    void insertKeepsTheObjectValueTypeAndQualityMessages() throws Exception {
        HdaScriptingRpc rpc = connect();
        QualityCode withMessage = new QualityCode(QualityCode.Bad_NotFound.getCode(), "no such item");
        reply = withMessage;
        // The quality's diagnostic message must survive the return trip, and the Integer 42 and
        // the quality code 192 must arrive unchanged.
        assertEquals(withMessage, rpc.insert("Hist", "item", 42, new Date(5), 192));
        assertArrayEquals(new Object[] {"Hist", "item", 42, new Date(5), 192}, received.get(0));

        reply = QualityCode.Good;
        QualityCode good = rpc.replace("Hist", "item", 1.5f, new Date(6), 192);
        assertEquals(QualityCode.Good, good);
        // A plain Good quality must come back with no diagnostic message attached.
        assertNull(good.getDiagnosticMessage());
        // The float 1.5f reaches the handler as a Float, not widened to a Double.
        assertEquals(1.5f, received.get(1)[2]);
    }

    @Test
    void hdaItemValueDecodesOnlyPlainValues() {
        // HdaItem's adapter is tested on its own here, outside the RPC path.
        Gson gson = new GsonBuilder().registerTypeAdapter(HdaScriptingRpc.HdaItem.class, new HdaScriptingRpc.HdaItem.GsonAdapter()).create();
        HdaScriptingRpc.HdaItem item = new HdaScriptingRpc.HdaItem("Hist", "item", 2.5, new Date(5), 192);
        assertEquals(2.5, gson.fromJson(gson.toJson(item), HdaScriptingRpc.HdaItem.class).value());
        String other = gson.toJson(new HdaScriptingRpc.HdaItem("Hist", "item", new StringBuilder("x"), new Date(5), 192));
        // A value outside the plain kinds, here a StringBuilder, still serializes but fails with a
        // RuntimeException when decoded.
        assertThrows(RuntimeException.class, () -> gson.fromJson(other, HdaScriptingRpc.HdaItem.class));
    }

    @Test
    void browsePathAndResultsSurvive() {
        // The provider name contains brackets and a backslash, and the tag segment contains a
        // slash, so the path's escaping is exercised. The last assertion checks that the text form
        // parses back to an equal path.
        QualifiedPath root = new QualifiedPath().extend("histprov", "H[1]\\x").extend("tag", "Area1/Tank");
        BasicResult item = new BasicResult(root.extend("tag", "Level"), false);
        item.setType("tag");
        item.setDisplayPath(StringPath.parse("Area1/Tank/Level"));
        reply = new Results<>(List.of(item));

        Results<?> got = connect().browse(root);

        assertEquals(root, received.get(0)[0]);
        BasicResult back = (BasicResult) got.getResults().get(0);
        assertEquals(item.getPath(), back.getPath());
        assertEquals(item.getDisplayPath(), back.getDisplayPath());
        assertEquals(root, QualifiedPath.parse(root.toString()));
    }

    @Test
    void gatewayErrorsReachTheCaller() {
        HdaScriptingRpc unconnected = GatewayConnection.getRpcInterface(HdaScriptingRpc.SERIALIZER, "nowhere", HdaScriptingRpc.class);
        // Nothing is registered under "nowhere", so the call fails on the client with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, unconnected::getServers);

        reply = new IllegalArgumentException("The HDA server 'X' does not exist.");
        HdaScriptingRpc rpc = connect();
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> rpc.readRaw("X", List.of("a"), new Date(0), new Date(1), 0, false));
        assertEquals("The HDA server 'X' does not exist.", e.getMessage());
        // The argument array is compared element by element, which shows the call reached the
        // handler with its arguments before the exception was thrown.
        assertEquals(Arrays.asList("X", List.of("a"), new Date(0), new Date(1), 0, false), Arrays.asList(received.get(0)));
    }
}
