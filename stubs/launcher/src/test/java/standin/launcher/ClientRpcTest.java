// Stand-in gateway launcher test: system.opchda in the client reaching the gateway through the module's RPC.
package standin.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.opccom.hda.ReadResult;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

class ClientRpcTest {

    private static List<List<Object>> contents(Object results) {
        return ((List<?>) results).stream().map(r -> (ReadResult) r)
                .map(r -> List.<Object>of(r.getServiceResult(), r.getTypeClass(), Arrays.asList(r.getValues() == null ? new Object[0] : r.getValues())))
                .toList();
    }

    @Test
    void clientReadRawGivesTheGatewaysResultAndItsErrors() throws Exception {
        try (StandInGateway gw = new StandInGateway(new GatewayContext())) {
            gw.addHistorian("H", "{\"progId\":\"OpcTestLab.Historian.1\",\"isRemote\":false,\"host\":\"\",\"clsid\":\"\",\"flatBrowse\":false}", true);
            for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                    && !(Boolean) gw.gatewayScripts.invoke("system.opchda.isServerAvailable", List.of("H")); ) {
                Thread.sleep(50);
            }
            // 2024-01-01 00:05 to 00:08 UTC: a Date and epoch ms as scripts pass them
            List<Object> args = List.of("H", List.of("Boiler1.Temperature", "Nope.X"), new Date(1704067500000L), 1704067680000L, 0, false);
            List<List<Object>> gateway = contents(gw.gatewayScripts.invoke("system.opchda.readRaw", args));
            assertEquals(3, ((List<?>) gateway.get(0).get(2)).size());
            assertEquals(gateway, contents(gw.clientScripts.invoke("system.opchda.readRaw", args)));

            Exception e = assertThrows(Exception.class, () -> gw.clientScripts.invoke("system.opchda.readRaw",
                    List.of("Nope", List.of("A"), 0L, 1L, 0, false)));
            assertEquals("The HDA server 'Nope' does not exist.", e.getMessage());
        }
    }
}
