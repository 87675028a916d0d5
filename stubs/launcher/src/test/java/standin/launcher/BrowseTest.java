// Stand-in gateway launcher test: the module's browsing classes (BrowseFactory, BrowserDA3, BrowserDA2) on the stand-in DA servers.
package standin.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.opccom.OpcVersion;
import com.garvozo.opccom.interop.opcda.IOPCServer;
import com.garvozo.opccom.interop.opcda.impl.IOPCServerImpl;
import com.garvozo.opccom.wrapper.browsing.BrowseFactory;
import com.garvozo.opccom.wrapper.browsing.Browser;
import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * The servers are created as the Harness and COMServerImpl create them; elements print as
 * "name TYPE DataType nodeId".
 */
class BrowseTest {
    private static final String DA3 = "OpcTestLab.OpcAnalyzer.1", DA2 = "OpcTestLab.LegacyDA.1";
    private static final OleMessageLoop loop = new OleMessageLoop(true);

    @BeforeAll
    static void start() {
        loop.doStart();
    }

    @AfterAll
    static void stop() {
        loop.doStop();
    }

    private static Browser browser(String progId, boolean forceDA2, boolean flat) {
        IOPCServerImpl server = new IOPCServerImpl(ComFunctions.coCreateInstance(CLSID.createFromProgID(progId), null, ClsCtx.LOCAL_SERVER));
        return BrowseFactory.create(loop, server, forceDA2, flat);
    }

    private static List<String> browse(Browser b, String node) throws Exception {
        return b.browse(new ServerNodeId("srv", node), null).stream().map(e -> e.getDisplayName() + " " + e.getElementType() + " "
                + e.getDatatype().getSimpleName() + " " + e.getServerNodeId().nodeId()).toList();
    }

    @Test
    void factoryPicksTheBrowseInterfaceTheServerAnswers() {
        assertEquals(OpcVersion.DA3, browser(DA3, false, false).getVersion());
        assertEquals(OpcVersion.DA2, browser(DA3, true, false).getVersion());
        assertEquals(OpcVersion.DA2, browser(DA2, false, false).getVersion());
        IOPCServerImpl noBrowse = new IOPCServerImpl();
        noBrowse.attach(Proxy.newProxyInstance(IOPCServer.class.getClassLoader(), new Class<?>[] {IOPCServer.class}, (p, m, a) -> null));
        assertNull(BrowseFactory.create(loop, noBrowse, false, false));
    }

    @Test
    void da3ListsFoldersItemsWithTheirTypesAndNothingForEmptyOrUnknownPaths() throws Exception {
        Browser b = browser(DA3, false, false);
        assertEquals(List.of("Tank1 FOLDER String Plant.Area1.Tank1", "Tank2 FOLDER String Plant.Area1.Tank2"), browse(b, "Plant.Area1"));
        assertEquals(List.of("Level DATAVARIABLE Double Plant.Area1.Tank1.Level", "Temperature DATAVARIABLE Float Plant.Area1.Tank1.Temperature",
                "Running DATAVARIABLE Boolean Plant.Area1.Tank1.Running", "Mode DATAVARIABLE String Plant.Area1.Tank1.Mode",
                "BatchCount DATAVARIABLE Integer Plant.Area1.Tank1.BatchCount", "AlarmCode DATAVARIABLE Short Plant.Area1.Tank1.AlarmCode"),
                browse(b, "Plant.Area1.Tank1"));
        assertEquals(List.of("SerialNumber DATAVARIABLE String Device.Info.SerialNumber", "FirmwareDate DATAVARIABLE Date Device.Info.FirmwareDate",
                "Uptime DATAVARIABLE Long Device.Info.Uptime", "Offset DATAVARIABLE Byte Device.Info.Offset"), browse(b, "Device.Info"));
        assertEquals(List.of(), browse(b, "Plant.Area2.Reserved"));
        assertEquals(List.of(), browse(b, "Plant.Nowhere"));
    }

    @Test
    void da2ListsByBrowsePositionOrFlat() throws Exception {
        Browser b = browser(DA2, false, false);
        assertEquals(List.of("Plant FOLDER String Plant", "Device FOLDER String Device", "Simulation FOLDER String Simulation",
                "Status DATAVARIABLE String Status"), browse(b, null));
        assertEquals(List.of("Tank1 FOLDER String Plant/Area1/Tank1", "Tank2 FOLDER String Plant/Area1/Tank2"), browse(b, "Plant/Area1"));
        assertEquals(List.of("Level DATAVARIABLE String Plant.Area1.Tank2.Level", "Running DATAVARIABLE String Plant.Area1.Tank2.Running",
                "LastFill DATAVARIABLE String Plant.Area1.Tank2.LastFill"), browse(b, "Plant/Area1/Tank2"));
        assertEquals(List.of(), browse(b, "Plant/Area2/Reserved"));
        assertEquals(List.of(), browse(b, "Plant/Nowhere"));
        // flat: every item of the server by its full id, whatever the node
        List<String> flat = browse(browser(DA2, false, true), "Plant/Area2/Reserved");
        assertEquals(19, flat.size());
        assertTrue(flat.containsAll(List.of("Plant.Area1.Tank1.Level DATAVARIABLE String Plant.Area1.Tank1.Level",
                "Status DATAVARIABLE String Status")));
    }
}
