// Stand-in gateway launcher: builds and holds the stand-in gateway with the module's gateway, client and designer hooks, as the host does.
package standin.launcher;

import com.garvozo.historian.gateway.api.Historian;
import com.garvozo.ignition.client.gateway_interface.GatewayConnection;
import com.garvozo.ignition.client.model.ClientContext;
import com.garvozo.ignition.common.gson.JsonParser;
import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.script.ScriptManager;
import com.garvozo.ignition.designer.model.DesignerContext;
import com.garvozo.ignition.gateway.config.ExtensionPoint;
import com.garvozo.ignition.gateway.dataroutes.RouteGroup;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.opc.OpcConnectionConfig;
import com.garvozo.ignition.gateway.opc.OpcSubscriptionModel;
import com.garvozo.opccom.ClientModuleHook;
import com.garvozo.opccom.DesignerModuleHook;
import com.garvozo.opccom.ModuleHook;
import com.garvozo.opccom.config.OpcClassicConnectionExtensionPoint;
import com.garvozo.opccom.hda.HdaHistorianExtensionPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start order: register the module, setup, extension points, record migrations, startup, routes, gateway
 * scripts, RPC, then the client and designer hooks. {@link #close()} undoes it in reverse order.
 */
public class StandInGateway implements AutoCloseable {
    public static final String MODULE_ID = "com.garvozo.opccom";

    public final GatewayContext context;
    public final ModuleHook hook = new ModuleHook();
    public final List<ExtensionPoint<?>> extensionPoints;
    public final OpcSubscriptionModel subscriptions = new OpcSubscriptionModel();
    public final RouteGroup routes = new RouteGroup();
    public final ScriptManager gatewayScripts = new ScriptManager();
    public final ScriptManager clientScripts = new ScriptManager();
    public final ScriptManager designerScripts = new ScriptManager();
    public final Map<String, OpcConnection> connections = new LinkedHashMap<>();
    public final Map<String, Historian<?>> historians = new LinkedHashMap<>();
    private final ClientModuleHook client = new ClientModuleHook();
    private final DesignerModuleHook designer = new DesignerModuleHook();

    public StandInGateway(GatewayContext context) throws Exception {
        this.context = context;
        context.registerModule(MODULE_ID, hook);
        hook.setup(context);
        extensionPoints = hook.getExtensionPoints();
        hook.getRecordMigrationStrategies(); // no legacy records exist here, so none is applied
        LicenseState licence = context.getLicenseState(MODULE_ID);
        hook.startup(licence);
        hook.mountRouteHandlers(routes);
        hook.initializeScriptManager(gatewayScripts);
        GatewayConnection.connect(MODULE_ID, hook.getRpcImplementation().orElseThrow());
        client.startup(new ClientContext() {}, licence);
        client.initializeScriptManager(clientScripts);
        designer.startup(new DesignerContext() {}, licence);
        designer.initializeScriptManager(designerScripts);
    }

    /** An OPC-COM connection from its OpcClassicConnectionConfig JSON, created through the hook's extension point and started. */
    public OpcConnection addConnection(String name, String settingsJson) {
        OpcConnection c = extensionPoint(OpcClassicConnectionExtensionPoint.class)
                .createFromJson(context, subscriptions, name, new OpcConnectionConfig(true, ""), JsonParser.parseString(settingsJson));
        OpcConnection old = connections.remove(name);
        if (old != null) {
            old.shutdown();
        }
        c.startup();
        connections.put(name, c);
        return c;
    }

    /** An HDA historian from its HdaHistorianSettings JSON, created through the hook's extension point and started. */
    public Historian<?> addHistorian(String name, String settingsJson, boolean enabled) {
        Historian<?> h = extensionPoint(HdaHistorianExtensionPoint.class)
                .createFromJson(context, name, enabled, JsonParser.parseString(settingsJson));
        Historian<?> old = historians.remove(name);
        if (old != null) {
            old.shutdown();
        }
        h.startup();
        historians.put(name, h);
        return h;
    }

    private <T extends ExtensionPoint<?>> T extensionPoint(Class<T> type) {
        return extensionPoints.stream().filter(type::isInstance).map(type::cast).findFirst()
                .orElseThrow(() -> new IllegalStateException("The module offers no " + type.getSimpleName()));
    }

    @Override
    public void close() {
        designer.shutdown();
        client.shutdown();
        GatewayConnection.connect(MODULE_ID, null);
        new ArrayList<>(historians.values()).forEach(Historian::shutdown);
        new ArrayList<>(connections.values()).forEach(OpcConnection::shutdown);
        hook.shutdown();
        context.shutdown();
    }
}
