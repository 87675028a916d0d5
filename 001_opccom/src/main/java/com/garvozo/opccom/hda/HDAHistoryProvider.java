/*
 * Connects an OPC HDA server to the gateway's tag history system as a history provider. The
 * constructor only stores the context, name and settings and builds the logger and execution id.
 * startup registers the provider with the module hook, then creates and starts the HDAServerImpl,
 * schedules a recurring connection check and registers query metrics; shutdown reverses these
 * steps. Status, aggregates, browsing and query creation all read the server field, so they depend
 * on startup having run. Density, annotation and storage-engine requests are answered with null,
 * an empty list and an empty Optional.
 */
package com.garvozo.opccom.hda;

import com.garvozo.historian.gateway.api.storage.StorageEngine;
import com.garvozo.historian.gateway.interop.TagHistoryStorageEngineBridge;
import com.garvozo.historian.gateway.legacy.TagHistoryProvider;
import com.garvozo.ignition.common.FormatUtil;
import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.StringPath;
import com.garvozo.ignition.common.browsing.BrowseFilter;
import com.garvozo.ignition.common.browsing.Result;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.i18n.LocalizedString;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.opc.BrowseElementType;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.ignition.common.sqltags.history.annotations.Annotation;
import com.garvozo.ignition.common.sqltags.history.annotations.TypeFilter;
import com.garvozo.ignition.common.util.LoggerEx;
import com.garvozo.ignition.common.util.TimelineSet;
import com.garvozo.ignition.gateway.historian.metric.QueryMetrics;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.model.ProfileStatus;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.sqltags.history.query.ColumnQueryDefinition;
import com.garvozo.ignition.gateway.sqltags.history.query.HistoryQueryExecutor;
import com.garvozo.ignition.gateway.sqltags.history.query.QueryController;
import com.garvozo.opccom.ModuleHook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.LogManager;

public class HDAHistoryProvider implements TagHistoryProvider<HdaHistorianSettings> {

    private final GatewayContext context;

    private final String name;
    private final HdaHistorianSettings settings;
    /**
     * Stays null until startup creates it, so callers such as the scripting provider check
     * getServer() for null.
     */
    private HDAServerImpl server;
    /**
     * Owner key for the scheduled verify task: with name "Plant" it is "HDA [Plant]", and
     * shutdown's unRegisterAll(execId) removes every task filed under it.
     */
    private String execId;
    /**
     * Usually set by the extension point before startup, which copies it into the new server;
     * calling setEnabled later changes only this flag, not the running server.
     */
    private boolean enabled;
    private LoggerEx logger;
    /**
     * Null until startup registers it, and each executor from createQuery receives this same
     * instance.
     */
    private QueryMetrics queryMetrics;

    public HDAHistoryProvider(GatewayContext context, String name, HdaHistorianSettings settings) {
        this.context = context;
        this.name = name;
        this.settings = settings;
        logger = new LoggerEx(LogManager.getLogger("OPCCOM.HDAProvider[" + name + "]"));
        execId = String.format("HDA [%s]", name);
    }

    protected LoggerEx getLogger() {
        return logger;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public HDAServerImpl getServer() {
        return server;
    }

    @Override
    public void startup() {
        // Registration happens before the server exists, so anyone looking the provider up in this
        // gap gets a null getServer().
        ModuleHook.getInstance().registerHDAServer(this);

        server = new HDAServerImpl(context, name, settings);
        // The enabled flag must be copied before server.startup() so the server starts in the
        // configured state.
        server.setEnabled(enabled);
        server.startup();

        // The task reads the server field on every run, so the null check covers runs after the
        // field has been cleared or before it is set.
        context.getExecutionManager().register(execId, "VerifyServer", new Runnable() {
            @Override
            public void run() {
                if (server != null) {
                    server.verifyConnectionState();
                }
            }
        }, 10000);

        queryMetrics = QueryMetrics.register(context, name);

        getLogger().infof("HDA History provider '%s' started.", name);
    }

    @Override
    public void shutdown() {
        ModuleHook.getInstance().unregisterHDAServer(this);
        // Removes the bridge entry by provider name, matching the name passed in at construction.
        TagHistoryStorageEngineBridge.removeInstance(getName());

        if (context != null)
            context.getExecutionManager().unRegisterAll(execId);
        if (server != null)
            server.shutdown();
        getLogger().infof("HDA History provider '%s' stopped.", name);
    }

    @Override
    public ProfileStatus getStatus() {
        // Checks run in priority order: a disabled server reports DISABLED even if its demo has
        // expired, and an expired demo hides the connection state.
        if (!server.isEnabled()) {
            return ProfileStatus.DISABLED;
        }
        if (server.isDemoExpired()) {
            return ProfileStatus.DEMO_EXPIRED;
        } else {
            switch (server.getState()) {
                case CONNECTED:
                    return ProfileStatus.RUNNING;
                case FAULTED:
                    // The fault message becomes the status text; if the server has recorded no
                    // fault, the message is null.
                    return new ProfileStatus(ProfileStatus.State.Errored, server.getFault()
                            .map(t -> LocalizedString.createRaw(t.getMessage()))
                            .orElse(null));
                case CONNECTING:
                    return new ProfileStatus(ProfileStatus.State.Unknown, new LocalizedString("words.connecting"));
                default:
                    return ProfileStatus.UNKNOWN;
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public HdaHistorianSettings getSettings() {
        return settings;
    }

    @Override
    public HistoryQueryExecutor createQuery(List<ColumnQueryDefinition> columns, QueryController controller) {
        // The executor shares the live server object, so queries see whatever connection state it
        // has when they run.
        return new HDAHistoryExecutor(server, columns, controller, queryMetrics);
    }

    protected ServerNodeId serverNodeIdFromQP(QualifiedPath path) {
        // A null path maps to an empty item id on this server.
        String hdapath = path == null ? "" : path.getPathComponent("tag");
        return new ServerNodeId(getName(), hdapath);
    }

    @Override
    public List<Aggregate> getAvailableAggregates() {
        // Returns null, not an empty list, both when the server is not connected and when fetching
        // fails.
        if (server != null && server.getState() == OpcConnection.State.CONNECTED) {
            try {
                return server.getAggregates();
            } catch (Exception e) {
                getLogger().error("Error retrieving server aggregate functions.", e);
                return null;
            }
        }
        return null;
    }

    @Override
    public Results browse(QualifiedPath root, BrowseFilter filter) {
        final long start = System.currentTimeMillis();
        getLogger().debugf("Starting browse operation. Root path: '%s', filter: '%s'", root, filter);
        List<Result> results = new ArrayList<>();
        Results ret = null;
        try {
            // A provider that has not started, or a server with no browser, yields a
            // Bad_NotConnected result instead of an exception.
            if (server == null || server.getBrowser() == null) {
                ret = new Results(QualityCode.Bad_NotConnected);
            } else {
                // A null root throws here and is caught below, giving an Error_Exception result.
                String hdaPath = root.getPathComponent("tag");
                List<OPCBrowseElement> res= server.getBrowser().browse(
                    new ServerNodeId(getName(), hdaPath),
                    context.getProgressManager().getProgressListenerForThread()
                );

                // When root already ends in a tag component, root.strip() is used as the base so
                // that extend("tag", ...) below does not stack a second tag level onto it.
                QualifiedPath base = root.getLastPathComponentId().equals("tag") ? root.strip() : root;

                if (res != null) {
                    for (OPCBrowseElement e : res) {
                        // Builds the full HDA path: hdaPath "Area1" and node id "Pump" give
                        // "Area1/Pump", while a blank hdaPath gives just "Pump".
                        String newHDAPart = (StringUtils.isBlank(hdaPath) ? "" : hdaPath + "/") + e.getServerNodeId().nodeId();
                        HDAResult r = new HDAResult();
                        r.setType("tag");
                        String itemId;
                        // A folder keeps the full path as its item id so browsing that result
                        // continues from the right place; a leaf keeps only its own node id.
                        if (e.getElementType() == BrowseElementType.FOLDER) {
                            r.setHasChildren(true);
                            itemId = newHDAPart;
                        } else {
                            itemId = e.getServerNodeId().nodeId();
                        }
                        r.setItemId(itemId);
                        r.setPath(base.extend("tag", itemId));
                        // The display path always uses the full slash-separated path, even for
                        // leaves.
                        r.setDisplayPath(StringPath.parse(newHDAPart));
                        results.add(r);
                        getLogger().tracef("... adding browse result: %s'", r);
                    }
                }
                ret = new Results(results);
            }
        } catch (Exception e) {
            getLogger().error("Unexpected error during browse operation.", e);
            ret = new Results(QualityCode.Error_Exception);
        }
        // ret is assigned on every branch, so the log line and the return value are never null.
        getLogger().debugf("Browse operation finished in %s. Results: %s", FormatUtil.formatDurationSince(start), ret);
        return ret;
    }

    @Override
    public TimelineSet queryDensity(List<QualifiedPath> paths, Date start, Date end, String queryId) throws Exception {
        return null;
    }

    @Override
    public List<Annotation> queryAnnotations(List<QualifiedPath> paths, Date start, Date end, TypeFilter filter, String queryId) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public Optional<StorageEngine> getStorageEngine() {
        return Optional.empty();
    }
}
