// Stand-in gateway launcher test: OPC-COM connections and browsing through ModuleHook in one stand-in gateway.
package standin.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.opc.OpcConnection.State;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.opc.ServerControl;

import java.util.List;

class ConnectionTest {
    private static final String DA3 = "OpcTestLab.OpcAnalyzer.1", DA2 = "OpcTestLab.LegacyDA.1";
    private static StandInGateway gw;

    @BeforeAll
    static void start() throws Exception {
        gw = new StandInGateway(new GatewayContext());
    }

    @AfterAll
    static void stop() {
        gw.close();
    }

    private static OpcConnection connect(String name, String settings, State expected) throws InterruptedException {
        OpcConnection c = gw.addConnection(name, settings);
        await(c, expected);
        return c;
    }

    private static void await(OpcConnection c, State expected) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; c.getState() != expected && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals(expected, c.getState(), c.getName());
    }

    private static List<String> browse(String connection, String node) throws Exception {
        return gw.hook.browse(new ServerNodeId(connection, node)).stream()
                .map(e -> e.getServerNodeId().nodeId() == null ? e.getDisplayName() : e.getServerNodeId().nodeId()).toList();
    }

    @Test
    void connectsByProgIdOrClsidAndIsListed() throws Exception {
        OpcConnection byProgId = connect("byProgId", "{\"progId\":\"" + DA3 + "\",\"remote\":{}}", State.CONNECTED);
        OpcConnection byClsid = connect("byClsid", "{\"remote\":{\"clsid\":\"228F0DAD-C354-45AE-B4A4-4DF5143C5F4A\"}}", State.CONNECTED);
        assertTrue(byProgId.getConnectionTimestamp().isPresent() && byClsid.getConnectionTimestamp().isPresent());
        assertTrue(browse("", null).containsAll(List.of("byProgId", "byClsid")));
    }

    @Test
    void faultsWithoutAServer() throws Exception {
        OpcConnection unknown = connect("unknown", "{\"progId\":\"No.Such.Server\",\"remote\":{}}", State.FAULTED);
        assertTrue(unknown.getFault().orElseThrow().getMessage().contains("0x80040154"));
        OpcConnection none = connect("none", "{\"remote\":{}}", State.FAULTED);
        assertEquals("Neither ProgId nor CLSID specified for server 'none'. OPC-COM connections require one of the two to be specified.",
                none.getFault().orElseThrow().getMessage());
    }

    @Test
    void browsesDa3Da2AndFlat() throws Exception {
        connect("da3", "{\"progId\":\"" + DA3 + "\",\"remote\":{}}", State.CONNECTED);
        connect("da2", "{\"progId\":\"" + DA3 + "\",\"useDa2\":true,\"remote\":{}}", State.CONNECTED);
        connect("flat", "{\"progId\":\"" + DA2 + "\",\"useFlatBrowse\":true,\"remote\":{}}", State.CONNECTED);
        assertEquals(List.of("Plant.Area1", "Plant.Area2"), browse("da3", "Plant"));
        assertEquals(List.of("Plant/Area1", "Plant/Area2"), browse("da2", "Plant"));
        assertTrue(browse("flat", null).contains("Plant.Area1.Tank1.Level"));
        assertEquals("Server 'nosuch' not found.", assertThrows(Exception.class, () -> browse("nosuch", null)).getMessage());
    }

    @Test
    void keepAliveReconnectsAServerThatStoppedAnswering() throws Exception {
        OpcConnection c = connect("keepAlive", "{\"progId\":\"" + DA3 + "\",\"remote\":{}}", State.CONNECTED);
        ServerControl.setAnswering(DA3, false);
        try {
            await(c, State.CLOSED);
        } finally {
            ServerControl.setAnswering(DA3, true);
        }
        await(c, State.CONNECTED);
    }

    @Test
    void serverShutdownRequestDisconnects() throws Exception {
        OpcConnection c = connect("shutdown", "{\"progId\":\"" + DA2 + "\",\"remote\":{}}", State.CONNECTED);
        assertTrue(ServerControl.shutdown(DA2, "maintenance") > 0);
        await(c, State.CLOSED);
    }
}
