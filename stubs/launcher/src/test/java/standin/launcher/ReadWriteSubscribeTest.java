// Stand-in gateway launcher test: reads, writes and subscriptions of OPC-COM connections through COMServerImpl in one stand-in gateway.
package standin.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvozo.ignition.common.config.PropertySet;
import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.common.sqltags.model.types.DataType;
import com.garvozo.ignition.gateway.licensing.LicenseStateUpdateEvent;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.BasicOpcSubscriptionNode;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.opc.OpcConnection.State;
import com.garvozo.ignition.gateway.util.OPCWriteRequest;
import com.garvozo.opccom.COMServerImpl;
import com.garvozo.opccom.config.OpcClassicActorProps;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.opc.ServerControl;
import standin.opc.ServerControl.GroupInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

class ReadWriteSubscribeTest {
    private static final String DA3 = "OpcTestLab.OpcAnalyzer.1", DA2 = "OpcTestLab.LegacyDA.1";
    private static final String NO_SUCH = "Plant.NoSuch";
    private static StandInGateway gw;

    @BeforeAll
    static void start() throws Exception {
        ServerControl.reset(DA3);
        gw = new StandInGateway(new GatewayContext());
        connect("sync", settings(DA3, false, 5000, true, false, false, true));
        connect("async", settings(DA3, true, 2000, true, false, false, true));
    }

    @AfterAll
    static void stop() {
        gw.close();
        ServerControl.reset(DA3);
    }

    private static String settings(String progId, boolean async, int timeout, boolean requestType, boolean generated,
                                   boolean unique, boolean keepalive) {
        return String.format("{\"progId\":\"%s\",\"asyncWrites\":%b,\"asyncWriteTimeout\":%d,\"useKeepalive\":%b,"
                + "\"compatibility\":{\"requestDataType\":%b,\"generatedGroupNames\":%b,\"uniqueGroupNames\":%b},\"remote\":{}}",
                progId, async, timeout, keepalive, requestType, generated, unique);
    }

    private static COMServerImpl connect(String name, String settings) throws InterruptedException {
        OpcConnection c = gw.addConnection(name, settings);
        await(() -> c.getState() == State.CONNECTED, name + " connects");
        return (COMServerImpl) c;
    }

    private static void await(Supplier<Boolean> condition, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5_000; !condition.get() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(condition.get(), what);
    }

    private static void awaitValue(BasicOpcSubscriptionNode node, Object value) throws InterruptedException {
        await(() -> node.getLastSubscriptionValue() != null && Objects.equals(value, node.getLastSubscriptionValue().getValue()),
                node + " gets " + value);
    }

    private static List<QualifiedValue> read(String conn, String... items) {
        return gw.connections.get(conn).read(Arrays.stream(items).map(i -> new ServerNodeId(conn, i)).toList());
    }

    private static List<QualityCode> write(String conn, Object... itemsAndValues) {
        List<OPCWriteRequest> writes = new ArrayList<>();
        for (int i = 0; i < itemsAndValues.length; i += 2) {
            writes.add(new OPCWriteRequest(new ServerNodeId(conn, (String) itemsAndValues[i]), itemsAndValues[i + 1]));
        }
        return gw.connections.get(conn).write(writes);
    }

    private static BasicOpcSubscriptionNode node(String conn, String sub, String item, DataType requested) {
        PropertySet props = requested == null ? null : new PropertySet().set(OpcClassicActorProps.RequestedDataType, requested);
        return new BasicOpcSubscriptionNode(sub, new ServerNodeId(conn, item), props, null);
    }

    private static GroupInfo group(String progId, String nameRegex) {
        return ServerControl.groups(progId).stream().filter(g -> g.name().matches(nameRegex)).findFirst().orElse(null);
    }

    @Test
    void readsSeveralItemsAsTheServerHoldsThem() {
        long before = System.currentTimeMillis();
        ServerControl.setValue(DA3, "Plant.Area2.Pump1.Speed", "1500");
        long after = System.currentTimeMillis();
        String[] items = {"Plant.Area2.Pump1.Speed", "Plant.Area1.Tank1.Temperature", "Plant.Area1.Tank1.Running", "Plant.Area1.Tank1.Mode",
                "Plant.Area1.Tank2.LastFill", "Device.Info.Uptime", "Plant.Area2.Pump1.Pressure", NO_SUCH};
        for (String conn : List.of("sync", "async")) {
            List<QualifiedValue> values = read(conn, items);
            for (int i = 0; i < items.length - 1; i++) {
                assertEquals(String.valueOf(ServerControl.getValue(DA3, items[i])), String.valueOf(values.get(i).getValue()),
                        conn + " " + items[i]);
            }
            Date time = values.get(0).getTimestamp();
            assertTrue(time.getTime() >= before && time.getTime() <= after, conn + " timestamp " + time);
            assertEquals(QualityCode.Good, values.get(0).getQuality());
            assertEquals(QualityCode.Uncertain, values.get(6).getQuality(), "quality word 0x40 of Pressure");
            assertEquals(QualityCode.Error_Configuration, values.get(7).getQuality(), conn + " unknown item");
        }
    }

    @Test
    void writesSyncAndAsync() {
        String level = "Plant.Area1.Tank2.Level";
        for (String conn : List.of("sync", "async")) {
            double value = conn.equals("sync") ? 50.5 : 60.5;
            List<QualityCode> results = write(conn, level, value, NO_SUCH, 1, "Device.Info.SerialNumber", "x", level, value);
            assertEquals(QualityCode.Good, results.get(0), conn);
            assertEquals(QualityCode.Bad_NotFound, results.get(1), conn);
            assertEquals(QualityCode.Bad_Failure.getCode(), results.get(2).getCode(), conn);
            assertEquals("The item's access rights do not allow the operation.", results.get(2).getDiagnosticMessage());
            assertEquals(QualityCode.Good, results.get(3), conn + " the same item again in one batch");
            assertEquals(value, ServerControl.getValue(DA3, level), conn);
            assertEquals(value, read(conn, level).get(0).getValue(), conn);
        }
    }

    @Test
    void subscriptionFollowsTheModel() throws Exception {
        String level = "Plant.Area1.Tank1.Level", count = "Plant.Area1.Tank1.BatchCount";
        gw.subscriptions.createSubscription("sync", "tank", 100);
        BasicOpcSubscriptionNode levelNode = node("sync", "tank", level, null), countNode = node("sync", "tank", count, null),
                countAsFloat = node("sync", "tank", count, DataType.Float8), missing = node("sync", "tank", NO_SUCH, null);
        gw.subscriptions.createNodes("sync", "tank", List.of(levelNode, countNode, countAsFloat, missing));
        awaitValue(levelNode, 42.5);
        awaitValue(countNode, 17L);
        awaitValue(countAsFloat, 17.0);
        assertEquals(QualityCode.Error_Configuration, missing.getLastQuality());
        assertEquals(new GroupInfo("tank", 100, true, 200, List.of(level, count, count + "@Float8")), group(DA3, "tank"));

        // a write through the connection, and a change inside the server, both reach the nodes
        write("sync", level, 43.5);
        awaitValue(levelNode, 43.5);
        ServerControl.setValue(DA3, count, "18");
        awaitValue(countNode, 18L);
        awaitValue(countAsFloat, 18.0);

        gw.subscriptions.modifySubscription("sync", "tank", 300);
        assertEquals(300, group(DA3, "tank").rateMs());
        assertEquals(600, group(DA3, "tank").keepAliveMs());

        gw.subscriptions.deleteNodes("sync", "tank", List.of(levelNode));
        assertEquals(List.of(count, count + "@Float8"), group(DA3, "tank").items());
        ServerControl.setValue(DA3, level, "1");
        ServerControl.setValue(DA3, count, "19");
        awaitValue(countNode, 19L);
        assertEquals(43.5, levelNode.getLastSubscriptionValue().getValue());

        gw.subscriptions.deleteSubscription("sync", "tank");
        assertEquals(null, group(DA3, "tank"));
    }

    @Test
    void groupNamesKeepAliveAndRequestedTypesFollowTheSettings() throws Exception {
        String alarm = "Plant.Area1.Tank1.AlarmCode";
        // unique names, no requested types: both nodes share one item of the server's type
        COMServerImpl unique = connect("unique", settings(DA3, false, 5000, false, false, true, true));
        gw.subscriptions.createSubscription("unique", "grp", 100);
        BasicOpcSubscriptionNode plain = node("unique", "grp", alarm, null), asFloat = node("unique", "grp", alarm, DataType.Float8);
        gw.subscriptions.createNodes("unique", "grp", List.of(plain, asFloat));
        awaitValue(plain, 0);
        awaitValue(asFloat, 0);
        GroupInfo g = group(DA3, "grp_\\d+");
        assertEquals(List.of(alarm), g.items());
        assertEquals(200, g.keepAliveMs());
        // idle past twice the revised keep-alive, the status check still finds the subscription healthy
        Object connected = unique.getConnectionTimestamp().orElseThrow();
        Thread.sleep(3 * g.keepAliveMs());
        unique.verifyConnectionState();
        assertEquals(State.CONNECTED, unique.getState());
        assertEquals(connected, unique.getConnectionTimestamp().orElseThrow());

        // server-generated names, keep-alive switched off
        connect("generated", settings(DA3, false, 5000, true, true, false, false));
        gw.subscriptions.createSubscription("generated", "grp2", 100);
        BasicOpcSubscriptionNode gen = node("generated", "grp2", alarm, DataType.Float8);
        gw.subscriptions.createNodes("generated", "grp2", List.of(gen));
        awaitValue(gen, 0.0);
        assertTrue(ServerControl.groups(DA3).stream().anyMatch(x -> x.name().matches("Group\\d+")
                && x.items().equals(List.of(alarm + "@Float8")) && x.keepAliveMs() == 0));

        // a DA 2 server has no keep-alive to ask for
        connect("legacy", settings(DA2, false, 5000, true, false, false, true));
        gw.subscriptions.createSubscription("legacy", "grp3", 100);
        BasicOpcSubscriptionNode old = node("legacy", "grp3", alarm, null);
        gw.subscriptions.createNodes("legacy", "grp3", List.of(old));
        awaitValue(old, 0);
        assertEquals(0, group(DA2, "grp3").keepAliveMs());
    }

    @Test
    void mixedReadsAndWritesKeepRequestOrder() throws Exception {
        String enabled = "Plant.Area2.Pump1.Enabled", status = "Status";
        gw.subscriptions.createSubscription("sync", "mix", 100);
        BasicOpcSubscriptionNode e = node("sync", "mix", enabled, null), s = node("sync", "mix", status, null);
        gw.subscriptions.createNodes("sync", "mix", List.of(e, s));
        awaitValue(s, 1);
        String[] items = {enabled, "Plant.Area1.Tank2.Running", NO_SUCH, status, "Device.Info.Offset"};
        List<QualifiedValue> values = read("sync", items);
        assertEquals(Arrays.stream(items).map(i -> i.equals(NO_SUCH) ? "null" : String.valueOf(ServerControl.getValue(DA3, i))).toList(),
                values.stream().map(v -> String.valueOf(v.getValue())).toList());
        assertEquals(QualityCode.Error_Configuration, values.get(2).getQuality());
        assertEquals(List.of(QualityCode.Good, QualityCode.Bad_NotFound, QualityCode.Good),
                write("sync", status, 2, NO_SUCH, 0, "Device.Info.Offset", -6));
        assertEquals(List.of((short) 2, (byte) -6), List.of(ServerControl.getValue(DA3, status), ServerControl.getValue(DA3, "Device.Info.Offset")));
        gw.subscriptions.deleteSubscription("sync", "mix");
    }

    @Test
    void asyncCallsTimeOutAfterAsyncWriteTimeout() throws Exception {
        String running = "Plant.Area1.Tank2.Running";
        connect("slow", settings(DA3, true, 200, true, false, false, true));
        ServerControl.setAsyncDelay(DA3, 800);
        try {
            assertEquals(List.of(QualityCode.Error_TimeoutExpired), write("slow", running, true));
            assertEquals(QualityCode.Error_TimeoutExpired, read("slow", running).get(0).getQuality());
        } finally {
            ServerControl.setAsyncDelay(DA3, 20);
        }
        // the server still carries the write out when its late completion goes out
        await(() -> Boolean.TRUE.equals(ServerControl.getValue(DA3, running)), "late write applied");
    }

    @Test
    void expiredTrialGivesBadTrialExpired() throws Exception {
        String uptime = "Device.Info.Uptime";
        COMServerImpl c = connect("trial", settings(DA3, false, 5000, true, false, false, true));
        gw.subscriptions.createSubscription("trial", "t", 100);
        BasicOpcSubscriptionNode n = node("trial", "t", uptime, null);
        gw.subscriptions.createNodes("trial", "t", List.of(n));
        awaitValue(n, 9_000_000_000L);
        assertEquals(QualityCode.Good, n.getLastQuality());

        c.licenseStateUpdated(new LicenseStateUpdateEvent(StandInGateway.MODULE_ID, LicenseState.trial(true)));
        assertEquals(QualityCode.Bad_TrialExpired, n.getLastQuality());
        assertEquals(List.of(QualityCode.Bad_TrialExpired, QualityCode.Bad_TrialExpired),
                read("trial", uptime, NO_SUCH).stream().map(QualifiedValue::getQuality).toList());
        assertEquals(List.of(QualityCode.Bad_TrialExpired), write("trial", uptime, 1));
        assertEquals(9_000_000_000L, ServerControl.getValue(DA3, uptime));
        // a later change inside the server reaches the node only as the expired trial, with the old value
        long changed = System.currentTimeMillis();
        ServerControl.setValue(DA3, uptime, "9000000001");
        await(() -> n.getLastSubscriptionValue().getTimestamp().getTime() >= changed, "change after expiry");
        assertEquals(QualityCode.Bad_TrialExpired, n.getLastQuality());
        assertEquals(9_000_000_000L, n.getLastSubscriptionValue().getValue());
    }
}
