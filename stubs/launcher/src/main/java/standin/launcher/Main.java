// Stand-in gateway launcher: starts the stand-in gateway, then runs one command a line from stdin and prints each result.
package standin.launcher;

import com.garvozo.historian.gateway.api.Historian;
import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.ignition.common.config.PropertySet;
import com.garvozo.ignition.common.gson.Gson;
import com.garvozo.ignition.common.gson.GsonBuilder;
import com.garvozo.ignition.common.gson.JsonParser;
import com.garvozo.ignition.common.gson.JsonPrimitive;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.common.script.ScriptManager;
import com.garvozo.ignition.common.sqltags.model.types.DataType;
import com.garvozo.ignition.gateway.dataroutes.RouteGroup;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.BasicOpcSubscriptionNode;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.opc.OpcSubscriptionNode;
import com.garvozo.ignition.gateway.sqltags.history.TagHistoryProvider;
import com.garvozo.ignition.gateway.sqltags.history.query.ColumnQueryDefinition;
import com.garvozo.ignition.gateway.sqltags.history.query.HistoryQueryDriver;
import com.garvozo.ignition.gateway.util.OPCWriteRequest;
import com.garvozo.opccom.adapters.QualityCodeAdapter;
import com.garvozo.opccom.config.OpcClassicActorProps;
import com.garvozo.opccom.hda.AttributeInfo;
import com.garvozo.opccom.hda.HDAAggregate;
import com.garvozo.opccom.hda.ReadResult;

import standin.opc.ServerControl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Commands (one a line; "#" starts a comment line; errors print as "error: message"):
 * <pre>
 * connection NAME {OpcClassicConnectionConfig json}      historian NAME {HdaHistorianSettings json} [disabled]
 * status                                                  browse [CONN [NODE]]
 * read CONN ITEM...                                       write CONN ITEM VALUE (json literal: 1, 2.5, true, "text")
 * subscribe CONN GROUP RATE_MS ITEM[@DataType]...         rate CONN GROUP RATE_MS
 * remove CONN GROUP ITEM...                               unsubscribe CONN GROUP
 * history HISTORIAN START END [AGGREGATE INTERVAL_MS] ITEM...   (dates: epoch ms or ISO-8601)
 * script|client|designer FUNCTION [json array of args]   (system.opchda.FUNCTION in that scope)
 * get PATH                                                (a mounted route, or /res/...)
 * server-set PROGID ITEM VALUE    server-shutdown PROGID REASON    server-stop PROGID    server-start PROGID
 * server-groups PROGID                                    (the DA groups the stand-in server holds)
 * sleep MS                                                quit
 * </pre>
 */
public final class Main {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ReadResult.class, new ReadResult.GsonAdapter())
            .registerTypeAdapter(AttributeInfo.class, new AttributeInfo.GsonAdapter())
            .registerTypeAdapter(QualityCode.class, new QualityCodeAdapter())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            .create();

    private final StandInGateway gw;

    private Main(StandInGateway gw) {
        this.gw = gw;
    }

    public static void main(String[] args) throws Exception {
        StandInGateway gw = new StandInGateway(new GatewayContext());
        out("module " + StandInGateway.MODULE_ID + " started; extension points: "
                + gw.extensionPoints.stream().map(e -> e.getTypeId() + " (" + e.getName() + ")").toList());
        out("routes: " + gw.routes.getRoutes().stream().map(RouteGroup.Route::path).toList()
                + "; js modules: " + gw.context.getWebResourceManager().getSystemJsModuleRegistry().getModules());
        Main main = new Main(gw);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                if (!line.isBlank() && !line.trim().startsWith("#")) {
                    try {
                        main.run(line.trim());
                    } catch (Exception e) {
                        out("error: " + e.getMessage());
                    }
                }
            }
        } finally {
            gw.close();
            out("module " + StandInGateway.MODULE_ID + " shut down");
        }
    }

    private static synchronized void out(String line) {
        System.out.println(line);
    }

    private void run(String line) throws Exception {
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "connection" -> {
                gw.addConnection(a[1], rest(line, 2));
                out("connection " + a[1] + " started");
            }
            case "historian" -> {
                String json = rest(line, 2);
                boolean disabled = json.endsWith(" disabled");
                gw.addHistorian(a[1], disabled ? json.substring(0, json.length() - 9) : json, !disabled);
                out("historian " + a[1] + " started");
            }
            case "status" -> {
                for (OpcConnection c : gw.connections.values()) {
                    out(c.getName() + " " + c.getState() + " fault=" + c.getFault().map(Throwable::getMessage).orElse("-")
                            + " connected=" + c.getConnectionTimestamp().map(Object::toString).orElse("-"));
                }
                for (Historian<?> h : gw.historians.values()) {
                    out(h.getName() + " " + h.getStatus());
                }
                out("trial remaining ms=" + gw.context.getLicenseManager().getDemoTimeRemaining());
            }
            case "browse" -> {
                ServerNodeId node = new ServerNodeId(a.length > 1 ? a[1] : "", a.length > 2 ? rest(line, 2) : null);
                for (OPCBrowseElement e : gw.hook.browse(node)) {
                    ServerNodeId id = e.getServerNodeId();
                    out((id.nodeId() == null ? id.serverName() : id.nodeId()) + " " + e.getElementType() + " '" + e.getDisplayName() + "' "
                            + (e.getDatatype() == null ? "-" : e.getDatatype().getSimpleName()));
                }
            }
            case "read" -> {
                List<ServerNodeId> nodes = Arrays.stream(a, 2, a.length).map(i -> new ServerNodeId(a[1], i)).toList();
                List<QualifiedValue> values = connection(a[1]).read(nodes);
                for (int i = 0; i < nodes.size(); i++) {
                    out(nodes.get(i).nodeId() + " " + describe(values.get(i)));
                }
            }
            case "write" -> {
                JsonPrimitive p = JsonParser.parseString(rest(line, 3)).getAsJsonPrimitive();
                Object value = p.isBoolean() ? p.getAsBoolean() : p.isString() ? p.getAsString()
                        : p.getAsString().matches("-?\\d+") ? (Object) p.getAsInt() : p.getAsDouble();
                out(a[2] + " " + connection(a[1]).write(List.of(new OPCWriteRequest(new ServerNodeId(a[1], a[2]), value))).get(0));
            }
            case "subscribe" -> {
                if (!gw.subscriptions.getSubscriptionNames(a[1]).contains(a[2])) {
                    gw.subscriptions.createSubscription(a[1], a[2], Integer.parseInt(a[3]));
                }
                List<OpcSubscriptionNode> nodes = new ArrayList<>();
                for (String item : Arrays.copyOfRange(a, 4, a.length)) {
                    String[] it = item.split("@", 2);
                    PropertySet props = it.length < 2 ? null
                            : new PropertySet().set(OpcClassicActorProps.RequestedDataType, DataType.valueOf(it[1]));
                    nodes.add(new BasicOpcSubscriptionNode(a[2], new ServerNodeId(a[1], it[0]), props, Main::out));
                }
                out("subscribed " + a[2] + ": " + gw.subscriptions.createNodes(a[1], a[2], nodes) + " listener(s)");
            }
            case "rate" -> out("rate " + a[2] + ": " + gw.subscriptions.modifySubscription(a[1], a[2], Integer.parseInt(a[3])) + " listener(s)");
            case "remove" -> {
                List<String> items = Arrays.asList(a).subList(3, a.length);
                List<OpcSubscriptionNode> nodes = gw.subscriptions.getNodes(a[1], a[2]).stream()
                        .filter(n -> items.contains(n.getNodeSubscriptionDefinition().getServerNodeId().nodeId())).toList();
                out("removed " + nodes.size() + " node(s): " + gw.subscriptions.deleteNodes(a[1], a[2], nodes) + " listener(s)");
            }
            case "unsubscribe" -> out("unsubscribed " + a[2] + ": " + gw.subscriptions.deleteSubscription(a[1], a[2]) + " listener(s)");
            case "history" -> history(a);
            case "script" -> script(gw.gatewayScripts, line);
            case "client" -> script(gw.clientScripts, line);
            case "designer" -> script(gw.designerScripts, line);
            case "get" -> {
                if (a[1].startsWith("/res/")) {
                    out(gw.context.getWebResourceManager().getResource(a[1])
                            .map(b -> new String(b, StandardCharsets.UTF_8)).orElse("404 no resource " + a[1]));
                } else {
                    var r = gw.routes.handle(a[1]);
                    out(r.status() + " " + r.body());
                }
            }
            case "server-set" -> {
                ServerControl.setValue(a[1], a[2], rest(line, 3));
                out(a[2] + " set");
            }
            case "server-groups" -> ServerControl.groups(a[1]).forEach(g -> out(g.toString()));
            case "server-shutdown" -> out("shutdown request sent to " + ServerControl.shutdown(a[1], rest(line, 2)) + " client(s)");
            case "server-stop", "server-start" -> {
                ServerControl.setAnswering(a[1], a[0].equals("server-start"));
                out(a[1] + (a[0].equals("server-start") ? " answering" : " not answering"));
            }
            case "sleep" -> Thread.sleep(Long.parseLong(a[1]));
            default -> out("error: unknown command " + a[0]);
        }
    }

    /** history HISTORIAN START END [AGGREGATE INTERVAL_MS] ITEM... */
    private void history(String[] a) throws Exception {
        Historian<?> h = gw.historians.get(a[1]);
        if (!(h instanceof TagHistoryProvider provider)) {
            throw new IllegalArgumentException("No historian '" + a[1] + "'");
        }
        HDAAggregate agg = aggregate(a[4]);
        int first = agg == null ? 4 : 6;
        List<ColumnQueryDefinition> cols = new ArrayList<>();
        for (String item : Arrays.copyOfRange(a, first, a.length)) {
            cols.add(new ColumnQueryDefinition(new QualifiedPath().extend("histprov", a[1]).extend("tag", item), item, agg));
        }
        for (HistoryQueryDriver.ColumnResult r : HistoryQueryDriver.run(provider, cols,
                TypeUtilities.toDate(a[2]), TypeUtilities.toDate(a[3]), agg == null ? 0 : Long.parseLong(a[5]))) {
            if (r.error() != null) {
                out(r.columnName() + " error " + r.error());
            }
            for (QualifiedValue v : r.values()) {
                out(r.columnName() + " " + describe(v));
            }
        }
    }

    private static HDAAggregate aggregate(String name) {
        for (HDAAggregate g : HDAAggregate.values()) {
            if (g.name().equalsIgnoreCase(name) || g.name().equalsIgnoreCase("OPCHDA_" + name)) {
                return g;
            }
        }
        return null;
    }

    /** FUNCTION [json array of args] on system.opchda of the given script manager. */
    @SuppressWarnings("unchecked")
    private static void script(ScriptManager scripts, String line) throws Exception {
        String[] a = line.split("\\s+", 3);
        List<Object> args = a.length < 3 ? List.of() : GSON.fromJson(a[2], List.class);
        out(GSON.toJson(scripts.invoke("system.opchda." + a[1], args)));
    }

    private OpcConnection connection(String name) {
        for (Map.Entry<String, OpcConnection> e : gw.connections.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        throw new IllegalArgumentException("No connection '" + name + "'");
    }

    private static String describe(QualifiedValue v) {
        return v.getValue() + " " + v.getQuality() + " " + (v.getTimestamp() == null ? "-" : v.getTimestamp().toInstant());
    }

    /** The line from its n-th word on. */
    private static String rest(String line, int n) {
        return line.split("\\s+", n + 1)[n];
    }
}
