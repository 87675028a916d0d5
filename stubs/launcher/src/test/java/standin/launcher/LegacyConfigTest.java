// Stand-in gateway launcher test: the legacy config wizard under Wicket's tester, and the legacy records' migration.
package standin.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.garvozo.historian.gateway.legacy.config.HistorianProviderRecord;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.gateway.config.ExtensionPoint;
import com.garvozo.ignition.gateway.config.migration.ExtensionPointRecordMigrationStrategy;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.OPCServerSettingsRecord;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.web.BundleStringResourceLoader;
import com.garvozo.ignition.gateway.web.components.ConfigPanel;
import com.garvozo.ignition.gateway.web.components.RecordEditForm;
import com.garvozo.ignition.gateway.web.pages.IConfigPage;
import com.garvozo.opccom.COMServerImpl;
import com.garvozo.opccom.config.COMServerSettingsRecord;
import com.garvozo.opccom.config.COMServerType;
import com.garvozo.opccom.config.LocationChoicePanel;
import com.garvozo.opccom.config.OpcClassicConnectionConfig;
import com.garvozo.opccom.config.ProgidChoicePanel;
import com.garvozo.opccom.config.RemoteServerPanel;
import com.garvozo.opccom.hda.HDAHistoryProviderSettings;
import com.garvozo.opccom.hda.HDAHistoryProviderType;
import com.garvozo.opccom.hda.HdaHistorianSettings;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.mock.MockApplication;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.StringResourceStream;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

class LegacyConfigTest {
    private static StandInGateway gw;
    private static WicketTester tester;
    private static ConfigPanel parent;

    @BeforeAll
    static void start() throws Exception {
        gw = new StandInGateway(new GatewayContext());
        tester = new WicketTester(new MockApplication() {
            @Override
            protected void init() {
                super.init();
                getMarkupSettings().setStripWicketTags(true);
                getResourceSettings().getStringResourceLoaders().add(new BundleStringResourceLoader());
            }
        });
        parent = new ConfigPanel("parent") {
            @Override
            public Pair<String, String> getMenuLocation() {
                return Pair.of("opc", "connections");
            }
        };
    }

    @AfterAll
    static void stop() {
        tester.destroy();
        gw.close();
    }

    /** The host's config page: one ConfigPanel at a time under its title. */
    public static class ConfigPage extends WebPage implements IConfigPage, IMarkupResourceStreamProvider {
        public ConfigPage() {
            add(new Label("title",
                    () -> ((ConfigPanel) get(ConfigPanel.CONFIG_PANEL_ID)).getTitleModel().getObject()));
        }

        @Override
        public void setConfigPanel(ConfigPanel panel) {
            addOrReplace(panel);
        }

        @Override
        public IResourceStream getMarkupResourceStream(MarkupContainer container, Class<?> containerClass) {
            return new StringResourceStream("<html><body><h1 wicket:id=\"title\"></h1><div wicket:id=\"config-panel\"></div></body></html>");
        }
    }

    /** Submits the shown panel's form after filling it; checks the next panel rendered with all its texts. */
    private static void submit(Class<? extends ConfigPanel> shown, String field, Object value, Class<? extends ConfigPanel> next) {
        tester.assertComponent(ConfigPanel.CONFIG_PANEL_ID, shown);
        FormTester form = tester.newFormTester(ConfigPanel.CONFIG_PANEL_ID + ":form");
        if (value instanceof Integer index) {
            form.select(field, index);
            form.submit();
        } else {
            form.setValue(field, (String) value);
            form.submit("submit-button");
        }
        tester.assertNoErrorMessage();
        tester.assertComponent(ConfigPanel.CONFIG_PANEL_ID, next);
        assertFalse(tester.getLastResponseAsString().contains("opccom."), tester.getLastResponseAsString());
    }

    @Test
    void wizardFillsTheRecordsLocallyAndRemotely() {
        // DA, remote on localhost: the second listed server (OpcTestLab.OpcAnalyzer.1)
        OPCServerSettingsRecord daProfile = new OPCServerSettingsRecord();
        COMServerSettingsRecord da = new COMServerSettingsRecord();
        ConfigPage page = new ConfigPage();
        page.setConfigPanel(new COMServerType().newRecordConfigPanel(new PersistentRecord[]{daProfile, da}, page, parent));
        tester.startPage(page);
        submit(LocationChoicePanel.class, "choice", 1, RemoteServerPanel.class);
        submit(RemoteServerPanel.class, "addr-field", "localhost", ProgidChoicePanel.class);
        tester.assertContains("OpcTestLab OPC DA 2.0 test server");
        submit(ProgidChoicePanel.class, "choice", 1, RecordEditForm.class);
        assertEquals(List.of("OpcTestLab", "OpcTestLab.OpcAnalyzer.1", true, "localhost"),
                List.of(daProfile.getName(), da.getProgId(), da.isRemote(), da.getHost()));

        // HDA, local: "other server" after the one listed
        HistorianProviderRecord hdaProfile = new HistorianProviderRecord();
        HDAHistoryProviderSettings hda = new HDAHistoryProviderSettings();
        page = new ConfigPage();
        page.setConfigPanel(new HDAHistoryProviderType().newRecordConfigPanel(new PersistentRecord[]{hdaProfile, hda}, page, parent));
        tester.startPage(page);
        submit(LocationChoicePanel.class, "choice", 0, ProgidChoicePanel.class);
        tester.assertContains("OpcTestLab OPC HDA 1.20 test historian");
        submit(ProgidChoicePanel.class, "choice", 1, RecordEditForm.class);
        assertEquals(List.of("", "", false), List.of(hdaProfile.getName(), hda.getProgId(), hda.isRemote()));
        assertEquals(null, hda.getHost());
    }

    private static JsonObject migrate(String legacyTypeId, PersistentRecord profile, PersistentRecord settings) {
        return gw.hook.getRecordMigrationStrategies().stream().filter(s -> s.getLegacyTypeId().equals(legacyTypeId))
                .map(ExtensionPointRecordMigrationStrategy.class::cast).findFirst().orElseThrow().migrate(profile, settings);
    }

    /** The settings the JSON decodes into, through the extension point of the migrated profile's type. */
    private static Object decode(JsonObject migrated, String typeId) {
        ExtensionPoint<?> ep = gw.extensionPoints.stream().filter(e -> e.getTypeId().equals(typeId)).findFirst().orElseThrow();
        assertEquals(String.valueOf(ep.resourceType()), migrated.get("resourceType").getAsString());
        return ep.decodeSettings(migrated.get("settings")).orElseThrow();
    }

    @Test
    void legacyRecordsMigrateIntoTheirConfigs() throws Exception {
        OPCServerSettingsRecord profile = new OPCServerSettingsRecord();
        profile.setLong(OPCServerSettingsRecord.ServerSettingsId, 7L);
        profile.setString(OPCServerSettingsRecord.Name, "legacyDa");
        profile.setString(OPCServerSettingsRecord.Type, COMServerType.SERVER_TYPE);
        COMServerSettingsRecord da = new COMServerSettingsRecord();
        da.setServerSettingsId(7L);
        da.setProgId("OpcTestLab.OpcAnalyzer.1");
        for (var column : List.of(COMServerSettingsRecord.UseDA2, COMServerSettingsRecord.UseFlatBrowse,
                COMServerSettingsRecord.RequestDataType, COMServerSettingsRecord.IsRemote)) {
            da.setBoolean(column, true);
        }
        da.setBoolean(COMServerSettingsRecord.AsyncWrites, false);
        da.setServerAddress("localhost");
        da.setString(COMServerSettingsRecord.Clsid, "228F0DAD-C354-45AE-B4A4-4DF5143C5F4A");
        OpcClassicConnectionConfig expected = new OpcClassicConnectionConfig("OpcTestLab.OpcAnalyzer.1", true, true, false, 30000, true,
                new OpcClassicConnectionConfig.Compatibility(true, true, true),
                new OpcClassicConnectionConfig.Remote(true, "localhost", "228F0DAD-C354-45AE-B4A4-4DF5143C5F4A"));
        assertEquals(expected, decode(migrate(COMServerType.SERVER_TYPE, profile, da), COMServerType.SERVER_TYPE));
        // the legacy connection type builds the same config from the stored record, and starts without a subscription model
        gw.context.getRecordStore().save(da);
        OpcConnection legacy = new COMServerType().createNewOpcConnection(profile, gw.context);
        assertEquals(expected, ((COMServerImpl) legacy).getSettings());
        legacy.startup();
        legacy.shutdown();

        HistorianProviderRecord hdaProfile = new HistorianProviderRecord();
        hdaProfile.setLong(HistorianProviderRecord.ProfileId, 8L);
        hdaProfile.setString(HistorianProviderRecord.Type, "HDA");
        HDAHistoryProviderSettings hda = new HDAHistoryProviderSettings();
        hda.setLong(HDAHistoryProviderSettings.ProfileId, 8L);
        hda.setProgId("OpcTestLab.Historian.1");
        hda.setIsRemote(true);
        hda.setServerAddress("localhost");
        hda.setString(HDAHistoryProviderSettings.Clsid, "{F6F75BFD-9101-4BBF-B95E-5259424F1F7E}");
        hda.setBoolean(HDAHistoryProviderSettings.FlatBrowse, true);
        JsonObject migrated = migrate("HDA", hdaProfile, hda);
        String type = migrated.getAsJsonObject("profile").get("type").getAsString();
        assertEquals(new HdaHistorianSettings("OpcTestLab.Historian.1", true, "localhost", "{F6F75BFD-9101-4BBF-B95E-5259424F1F7E}", true),
                decode(migrated, type));
    }
}
