// Stand-in gateway launcher test: server lists through OpcEnum, for the browse-servers route and remote connections.
package standin.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvozo.historian.gateway.api.Historian;
import com.garvozo.ignition.gateway.dataroutes.RouteGroup.Response;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.model.ProfileStatus;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.opc.OpcConnection.State;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.function.BooleanSupplier;

class ServerListTest {
    private static StandInGateway gw;

    @BeforeAll
    static void start() throws Exception {
        gw = new StandInGateway(new GatewayContext());
    }

    @AfterAll
    static void stop() {
        gw.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
    }

    private static OpcConnection connection(String name, String host, String progId, State expected) throws InterruptedException {
        OpcConnection c = gw.addConnection(name, "{\"progId\":\"" + progId + "\",\"remote\":{\"isRemote\":true,\"host\":\"" + host + "\",\"clsid\":\"\"}}");
        await(() -> c.getState() == expected);
        assertEquals(expected, c.getState(), name);
        return c;
    }

    private static ProfileStatus historian(String name, String host) throws InterruptedException {
        Historian<?> h = gw.addHistorian(name, "{\"progId\":\"OpcTestLab.Historian.1\",\"isRemote\":true,\"host\":\"" + host + "\",\"clsid\":\"\"}", true);
        await(() -> h.getStatus().getState() != ProfileStatus.State.Unknown);
        return h.getStatus();
    }

    @Test
    void browseServersRouteListsByType() {
        assertEquals(new Response(200, "[{\"progId\":\"OpcTestLab.LegacyDA.1\",\"description\":\"OpcTestLab OPC DA 2.0 test server\"},"
                + "{\"progId\":\"OpcTestLab.OpcAnalyzer.1\",\"description\":\"OpcTestLab OPC DA 3.0 test server\"}]"),
                gw.routes.handle("/api/v1/browse-servers/DA"));
        assertEquals(new Response(200, "[{\"progId\":\"OpcTestLab.Historian.1\",\"description\":\"OpcTestLab OPC HDA 1.20 test historian\"}]"),
                gw.routes.handle("/api/v1/browse-servers/hda?address=localhost"));
        assertEquals(new Response(400, "Invalid OPC-COM specification: AE"), gw.routes.handle("/api/v1/browse-servers/AE"));
        // an unreachable host is logged and lists nothing
        assertEquals(new Response(200, "[]"), gw.routes.handle("/api/v1/browse-servers/DA?address=farhost"));
    }

    @Test
    void remoteConnectionAndHistorianResolveTheProgIdThroughOpcEnum() throws Exception {
        connection("remoteDa", "localhost", "OpcTestLab.OpcAnalyzer.1", State.CONNECTED);
        assertEquals(ProfileStatus.State.Running, historian("remoteHda", "localhost").getState());
    }

    @Test
    void remoteConnectionFaults() throws Exception {
        String unreachable = "COM error 0x800706BA: The RPC server is unavailable: farhost";
        assertEquals(unreachable, connection("farDa", "farhost", "OpcTestLab.OpcAnalyzer.1", State.FAULTED).getFault().orElseThrow().getMessage());
        assertEquals("Errored (" + unreachable + ")", historian("farHda", "farhost").toString());
        // OpcEnum on the host does not know the ProgID (a local lookup would fail with 0x80040154 instead)
        assertTrue(connection("unknownDa", "localhost", "No.Such.Server", State.FAULTED).getFault().orElseThrow().getMessage().contains("0x800401F3"));
        assertEquals("Server 'noHost' is configured to be a remote server, but the host address is not defined.",
                connection("noHost", "", "OpcTestLab.OpcAnalyzer.1", State.FAULTED).getFault().orElseThrow().getMessage());
    }
}
