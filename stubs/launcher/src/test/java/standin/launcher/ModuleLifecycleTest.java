// Stand-in gateway launcher test: the module's gateway lifecycle as the stand-in gateway runs it.
package standin.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvozo.ignition.gateway.config.ExtensionPoint;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.web.WebResourceManager;
import com.jniwrapper.win32.automation.OleMessageLoop;

import org.junit.jupiter.api.Test;

import java.util.List;

class ModuleLifecycleTest {
    @Test
    void startsContributesAndShutsDown() throws Exception {
        StandInGateway gw = new StandInGateway(new GatewayContext());
        try {
            // setup: bundles (extension point names resolve), the JS module registered and served from the mounted folder
            assertEquals(List.of("OPC-COM Connection", "OPC-HDA Historian"), gw.extensionPoints.stream().map(ExtensionPoint::getName).toList());
            WebResourceManager web = gw.context.getWebResourceManager();
            String js = web.getSystemJsModuleRegistry().get("com.garvozo.opc-classic").getResourcePath();
            assertTrue(web.getResource(js).isPresent());
            // the mounted route, and a client script call reaching the gateway's RPC implementation
            assertEquals(200, gw.routes.handle("/api/v1/browse-servers/DA").status());
            assertEquals(List.of(), gw.clientScripts.invoke("system.opchda.getServers", List.of()));
        } finally {
            gw.close();
        }
        // shutdown stopped the module-wide OLE loop
        assertThrows(IllegalStateException.class, () -> OleMessageLoop.invokeAndWait(() -> { }));
    }
}
