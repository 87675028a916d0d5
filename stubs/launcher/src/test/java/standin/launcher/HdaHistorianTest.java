// Stand-in gateway launcher test: OPC HDA historians, browsing, tag-history queries and system.opchda through ModuleHook in one stand-in gateway.
package standin.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.model.ProfileStatus;
import com.garvozo.ignition.gateway.opc.OpcConnection.State;
import com.garvozo.ignition.gateway.sqltags.history.query.ColumnQueryDefinition;
import com.garvozo.ignition.gateway.sqltags.history.query.HistoryQueryDriver;
import com.garvozo.opccom.ModuleHook;
import com.garvozo.opccom.hda.AttributeInfo;
import com.garvozo.opccom.hda.HDAAggregate;
import com.garvozo.opccom.hda.HDAHistoryProvider;
import com.garvozo.opccom.hda.HDAResult;
import com.garvozo.opccom.hda.HdaHistorianSettings;
import com.garvozo.opccom.hda.ReadResult;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.opc.ServerControl;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class HdaHistorianTest {
    static final String HDA = "OpcTestLab.Historian.1";
    static final String T0 = "2024-01-01T00:00:00Z";
    private static StandInGateway gw;

    @BeforeAll
    static void start() throws Exception {
        gw = new StandInGateway(new GatewayContext());
        historian(gw, "hist", HDA, false, true);
        historian(gw, "flat", HDA, true, true);
        historian(gw, "bad", "No.Such.Historian", false, true);
        historian(gw, "off", HDA, false, false);
        await(gw, "hist", State.CONNECTED);
        await(gw, "flat", State.CONNECTED);
        await(gw, "bad", State.FAULTED);
    }

    @AfterAll
    static void stop() {
        gw.close();
        ServerControl.reset(HDA);
    }

    static HDAHistoryProvider historian(StandInGateway gw, String name, String progId, boolean flat, boolean enabled) {
        return (HDAHistoryProvider) gw.addHistorian(name, "{\"progId\":\"" + progId + "\",\"isRemote\":false,\"host\":\"\",\"clsid\":\"\",\"flatBrowse\":" + flat + "}", enabled);
    }

    static void await(StandInGateway gw, String name, State expected) throws InterruptedException {
        HDAHistoryProvider p = (HDAHistoryProvider) gw.historians.get(name);
        for (long end = System.currentTimeMillis() + 10_000; p.getServer().getState() != expected && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(expected, p.getServer().getState(), name);
    }

    static Object script(StandInGateway gw, String function, Object... args) throws Exception {
        return gw.gatewayScripts.invoke("system.opchda." + function, Arrays.asList(args));
    }

    @SuppressWarnings("unchecked")
    static List<ReadResult> results(StandInGateway gw, String function, Object... args) throws Exception {
        return (List<ReadResult>) script(gw, function, args);
    }

    /** "value@minute" per sample, e.g. "20.0@0"; a value with its quality when that is not Good. */
    static List<String> samples(ReadResult r) {
        return samples(Arrays.asList(r.getValues()));
    }

    static List<String> samples(List<QualifiedValue> values) {
        List<String> out = new ArrayList<>();
        for (QualifiedValue v : values) {
            out.add(v.getValue() + (v.getQuality().isGood() ? "" : " " + v.getQuality()) + "@"
                    + (v.getTimestamp().getTime() - Instant.parse(T0).toEpochMilli()) / 60_000);
        }
        return out;
    }

    private static List<String> itemIds(Results<?> results) {
        assertEquals(QualityCode.Good, results.getResultQuality());
        return results.getResults().stream().map(r -> ((HDAResult) r).getItemId()).toList();
    }

    private static QualifiedPath path(String provider, String tag) {
        QualifiedPath p = new QualifiedPath().extend("histprov", provider);
        return tag == null ? p : p.extend("tag", tag);
    }

    private static List<HistoryQueryDriver.ColumnResult> history(HDAAggregate agg, long intervalMs, String... items) throws Exception {
        List<ColumnQueryDefinition> cols = new ArrayList<>();
        for (String item : items) {
            cols.add(new ColumnQueryDefinition(path("hist", item), item, agg));
        }
        return HistoryQueryDriver.run((HDAHistoryProvider) gw.historians.get("hist"), cols,
                Date.from(Instant.parse(T0)), Date.from(Instant.parse("2024-01-01T00:20:00Z")), intervalMs);
    }

    @Test
    void historianStatusRunningErroredOrDisabled() {
        assertEquals(ProfileStatus.RUNNING, gw.historians.get("hist").getStatus());
        ProfileStatus bad = gw.historians.get("bad").getStatus();
        assertEquals(ProfileStatus.State.Errored, bad.getState());
        assertTrue(bad.getMessage().toString().contains("0x80040154"), bad.toString());
        assertEquals(ProfileStatus.DISABLED, gw.historians.get("off").getStatus());
    }

    @Test
    void browsesProviderHierarchicalAndFlatAndScriptFromTheTop() throws Exception {
        HDAHistoryProvider hist = (HDAHistoryProvider) gw.historians.get("hist");
        assertEquals(List.of("Boiler1", "Line1", "Archive"), itemIds(hist.browse(path("hist", null), null)));
        assertEquals(List.of("Line1.Conveyor.Speed"), itemIds(hist.browse(path("hist", "Line1/Conveyor"), null)));
        assertEquals(List.of(), itemIds(hist.browse(path("hist", "Archive"), null)));
        HDAHistoryProvider flat = (HDAHistoryProvider) gw.historians.get("flat");
        assertEquals(List.of("Boiler1.Temperature", "Boiler1.Pressure", "Boiler1.BurnerOn", "Line1.BatchId", "Line1.Conveyor.Speed"),
                itemIds(flat.browse(path("flat", null), null)));

        Results<?> top = (Results<?>) script(gw, "browse", (Object) null);
        assertEquals(List.of("histprov:bad", "histprov:flat", "histprov:hist", "histprov:off"),
                top.getResults().stream().map(r -> ((HDAResult) r).getPath().toString()).sorted().toList());
        assertEquals(List.of("Boiler1", "Line1", "Archive"), itemIds((Results<?>) script(gw, "browse", "[histprov:hist]tag:")));
        assertEquals(List.of("Line1/Conveyor", "Line1.BatchId"), itemIds((Results<?>) script(gw, "browse", "[histprov:hist]tag:Line1")));
        Results<?> items = (Results<?>) script(gw, "browse", "[histprov:hist]tag:Boiler1");
        assertEquals(List.of("Boiler1.Temperature", "Boiler1.Pressure", "Boiler1.BurnerOn"), itemIds(items));
        assertEquals(path("hist", "Boiler1.Pressure"), ((HDAResult) items.getResults().get(1)).getPath());
        assertEquals(QualityCode.Bad_NotConnected, ((Results<?>) script(gw, "browse", "histprov:nosuch")).getResultQuality());
    }

    @Test
    void tagHistoryQueriesRawAndAggregate() throws Exception {
        // raw over [00:00, 00:20) with bounds: the end bound is the 00:20 sample; an unknown item is a configuration error
        List<HistoryQueryDriver.ColumnResult> raw = history(null, 0, "Boiler1.Pressure", "No.Such");
        assertEquals(List.of("1.0@0", "1.25@2", "1.5@4", "1.75@6", "2.0@8", "2.25 Bad_NotConnected@10", "2.5@12", "2.75@14", "3.0@16", "3.25@18", "3.5 Uncertain@20"),
                samples(raw.get(0).values()));
        assertEquals(QualityCode.Error_Configuration, raw.get(1).error());
        // one aggregate (maximum of the good samples) per 10 minutes
        List<HistoryQueryDriver.ColumnResult> max = history(HDAAggregate.OPCHDA_MAXIMUM, 600_000, "Boiler1.Temperature");
        assertNull(max.get(0).error());
        assertEquals(List.of(42.5, 67.5), max.get(0).values().stream().map(QualifiedValue::getValue).toList());

        List<Aggregate> aggs = ((HDAHistoryProvider) gw.historians.get("hist")).getAvailableAggregates();
        assertEquals(List.of(1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 18), aggs.stream().map(Aggregate::getId).toList());
    }

    @Test
    @SuppressWarnings("unchecked")
    void scriptServersAggregatesAndAttributes() throws Exception {
        assertTrue(((List<String>) script(gw, "getServers")).containsAll(List.of("hist", "flat", "bad", "off")));
        assertEquals(List.of(true, false, false, false), List.of(script(gw, "isServerAvailable", "HIST"), script(gw, "isServerAvailable", "bad"),
                script(gw, "isServerAvailable", "off"), script(gw, "isServerAvailable", "nosuch")));
        assertEquals(List.of(1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 18),
                ((List<Aggregate>) script(gw, "getAggregates", "hist")).stream().map(Aggregate::getId).toList());
        assertEquals(List.of("1 Data Type Int2", "2 Description String", "3 Eng Units String", "4 Stepped Boolean",
                        "11 Normal Maximum Float8", "12 Normal Minimum Float8", "13 Item ID String"),
                ((List<AttributeInfo>) script(gw, "getAttributes", "hist")).stream()
                        .map(a -> a.getId() + " " + a.getName() + " " + a.getDataType()).toList());
        List<ReadResult> attrs = results(gw, "readAttributes", "hist", "Boiler1.Temperature", List.of(1, 3, 11), T0, "2024-01-01T00:20:00Z");
        assertEquals(List.of(List.of("5@0"), List.of("degC@0"), List.of("120.0@0")), attrs.stream().map(HdaHistorianTest::samples).toList());
        assertTrue(results(gw, "readAttributes", "hist", "No.Such", List.of(1, 2), T0, T0).stream()
                .allMatch(r -> r.getServiceResult() == QualityCode.Bad_NotFound));
    }

    @Test
    void scriptReadRawKeepsMaxValuesAndBounds() throws Exception {
        String end = "2024-01-01T00:09:00Z";
        List<ReadResult> plain = results(gw, "readRaw", "hist", List.of("Boiler1.Temperature", "No.Such", "Boiler1.Pressure"), "2024-01-01T00:05:00Z", end, 0, false);
        assertEquals(List.of("32.5@5", "35.0@6", "37.5 Uncertain@7", "40.0@8"), samples(plain.get(0)));
        assertEquals(QualityCode.Error_Configuration, plain.get(1).getServiceResult());
        assertEquals(List.of("1.75@6", "2.0@8"), samples(plain.get(2)));
        // bounds: the samples at/before start and at/after end; maxValues counts them
        assertEquals(List.of("30.0@4", "32.5@5", "35.0@6", "37.5 Uncertain@7", "40.0@8", "42.5@9"),
                samples(results(gw, "readRaw", "hist", List.of("Boiler1.Temperature"), "2024-01-01T00:04:30Z", "2024-01-01T00:08:30Z", 0, true).get(0)));
        assertEquals(List.of("30.0@4", "32.5@5"),
                samples(results(gw, "readRaw", "hist", List.of("Boiler1.Temperature"), "2024-01-01T00:04:30Z", end, 2, true).get(0)));
        // a missing end bound comes back empty, stamped with the end time
        assertEquals(List.of("70.0@20", "null Bad@40"),
                samples(results(gw, "readRaw", "hist", List.of("Boiler1.Temperature"), "2024-01-01T00:30:00Z", "2024-01-01T00:40:00Z", 0, true).get(0)));
    }

    @Test
    void scriptReadProcessedPairsEachAggregateWithItsItem() throws Exception {
        // an unknown item before good ones: each good item is still read with its own aggregate
        List<ReadResult> r = results(gw, "readProcessed", "hist", List.of("No.Such", "Boiler1.Temperature", "Boiler1.Pressure"),
                T0, "2024-01-01T00:20:00Z", 600_000, List.of(3, 10, 8));
        assertEquals(QualityCode.Error_Configuration, r.get(0).getServiceResult());
        assertEquals(List.of("42.5 Uncertain@0", "67.5 Uncertain@10"), samples(r.get(1)));
        assertEquals(List.of("1.0@0", "2.5 Uncertain@10"), samples(r.get(2)));
        // interval 0: one count over the whole range
        assertEquals(List.of("18 Uncertain@0"), samples(results(gw, "readProcessed", "hist", List.of("Boiler1.Temperature"),
                T0, "2024-01-01T00:20:00Z", 0, List.of(5)).get(0)));
        // a read call the server refuses (start == end) fails every item sent
        List<ReadResult> refused = results(gw, "readProcessed", "hist", List.of("Boiler1.Temperature", "No.Such"), T0, T0, 0, List.of(5, 5));
        assertEquals(List.of(QualityCode.Error_IO, QualityCode.Error_Configuration), refused.stream().map(ReadResult::getServiceResult).toList());
    }

    @Test
    void scriptInsertReplaceAndInsertReplaceChangeTheStore() throws Exception {
        String item = "Line1.Conveyor.Speed", at = "2024-01-01T01:00:00Z", next = "2024-01-01T01:01:00Z";
        assertEquals(List.of(QualityCode.Good, QualityCode.Bad_Failure), List.of(script(gw, "insert", "hist", item, 1234, at, 192),
                script(gw, "insert", "hist", item, 1, at, 192)));
        assertEquals(List.of(QualityCode.Good, QualityCode.Bad_Failure), List.of(script(gw, "replace", "hist", item, 1300, at, 192),
                script(gw, "replace", "hist", item, 1, next, 192)));
        assertEquals(List.of(QualityCode.Good, QualityCode.Good), List.of(script(gw, "insertReplace", "hist", item, 1400, next, 192),
                script(gw, "insertReplace", "hist", item, 1450, next, 64)));
        assertEquals(List.of("1300@60", "1450 Uncertain@61"),
                samples(results(gw, "readRaw", "hist", List.of(item), at, "2024-01-01T01:02:00Z", 0, false).get(0)));
        assertEquals(QualityCode.Error_Configuration, script(gw, "insert", "hist", "No.Such", 1, at, 192));
    }

    @Test
    void scriptErrorsForUnknownOrUnconnectedServers() {
        assertEquals("The HDA server 'nosuch' does not exist.", assertThrows(IllegalArgumentException.class,
                () -> script(gw, "readRaw", "nosuch", List.of("Boiler1.Temperature"), T0, T0, 0, false)).getMessage());
        assertEquals("The HDA server 'bad' is not currently available.", assertThrows(IllegalStateException.class,
                () -> script(gw, "getAggregates", "bad")).getMessage());
    }

    @Test
    void serverDisabledAfterStartStillStopsOnShutdown() throws Exception {
        HDAHistoryProvider p = historian(gw, "later", HDA, false, true);
        await(gw, "later", State.CONNECTED);
        p.getServer().setEnabled(false);
        p.shutdown();
        assertNull(p.getServer().getMessageLoop());
    }

    @Test
    void serverNotYetBuiltIsNotAvailable() throws Exception {
        // registered by startup before its server is built
        HDAHistoryProvider early = new HDAHistoryProvider(gw.context, "early", new HdaHistorianSettings(HDA, false, "", "", false));
        ModuleHook.getInstance().registerHDAServer(early);
        try {
            assertFalse((Boolean) script(gw, "isServerAvailable", "early"));
            assertThrows(IllegalArgumentException.class, () -> script(gw, "getAttributes", "early"));
        } finally {
            ModuleHook.getInstance().unregisterHDAServer(early);
        }
    }
}
