// Stand-in gateway launcher test: OPC HDA reads once the trial has run out, in a stand-in gateway with a short trial.
package standin.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.launcher.HdaHistorianTest.HDA;
import static standin.launcher.HdaHistorianTest.T0;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.gateway.licensing.LicenseManager;
import com.garvozo.ignition.gateway.model.ExecutionManager;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.model.ProfileStatus;
import com.garvozo.ignition.gateway.opc.OpcConnection.State;
import com.garvozo.ignition.gateway.sqltags.history.query.ColumnQueryDefinition;
import com.garvozo.ignition.gateway.sqltags.history.query.HistoryQueryDriver;
import com.garvozo.opccom.hda.HDAHistoryProvider;
import com.garvozo.opccom.hda.ReadResult;

import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.List;

class HdaTrialTest {
    private static final List<String> ITEMS = List.of("Boiler1.Temperature", "Boiler1.Pressure");

    @Test
    void readsGiveTrialExpiredOnceNoDemoTimeIsLeft() throws Exception {
        GatewayContext context = new GatewayContext(new LicenseManager(Duration.ofMillis(2000)), new ExecutionManager());
        StandInGateway gw = new StandInGateway(context);
        try {
            HDAHistoryProvider early = HdaHistorianTest.historian(gw, "early", HDA, false, true);
            HdaHistorianTest.await(gw, "early", State.CONNECTED);
            assertEquals(QualityCode.Good, read(gw, "early").get(0).getServiceResult());
            for (long end = System.currentTimeMillis() + 5_000; early.getStatus() != ProfileStatus.DEMO_EXPIRED && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            assertEquals(ProfileStatus.DEMO_EXPIRED, early.getStatus());
            // a historian started after the trial ran out is held to it as well
            HDAHistoryProvider late = HdaHistorianTest.historian(gw, "late", HDA, false, true);
            HdaHistorianTest.await(gw, "late", State.CONNECTED);
            assertEquals(ProfileStatus.DEMO_EXPIRED, late.getStatus());
            for (String name : List.of("early", "late")) {
                assertTrue(read(gw, name).stream().allMatch(r -> r.getServiceResult() == QualityCode.Bad_TrialExpired), name);
                assertTrue(HdaHistorianTest.results(gw, "readProcessed", name, ITEMS, T0, "2024-01-01T00:20:00Z", 600_000, List.of(3, 3)).stream()
                        .allMatch(r -> r.getServiceResult() == QualityCode.Bad_TrialExpired), name);
                assertTrue(HdaHistorianTest.results(gw, "readAttributes", name, ITEMS.get(0), List.of(1, 2), T0, T0).stream()
                        .allMatch(r -> r.getServiceResult() == QualityCode.Bad_TrialExpired), name);
                List<HistoryQueryDriver.ColumnResult> history = HistoryQueryDriver.run((HDAHistoryProvider) gw.historians.get(name),
                        List.of(new ColumnQueryDefinition(new QualifiedPath().extend("histprov", name).extend("tag", ITEMS.get(1)), "p", null)),
                        Date.from(Instant.parse(T0)), Date.from(Instant.parse("2024-01-01T00:20:00Z")), 0);
                assertEquals(QualityCode.Bad_TrialExpired, history.get(0).error(), name);
            }
        } finally {
            gw.close();
        }
    }

    private static List<ReadResult> read(StandInGateway gw, String historian) throws Exception {
        return HdaHistorianTest.results(gw, "readRaw", historian, ITEMS, T0, "2024-01-01T00:20:00Z", 0, true);
    }
}
