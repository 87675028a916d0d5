/*
 * Manages one OPC Classic (COM) data-access server connection for the gateway. It creates the COM
 * server object from the configured ProgId or CLSID and host, then connects each subscription and
 * a shared read/write object to it. Reads and writes are routed to whichever subscription already
 * holds each node. All COM work runs as jobs on the message loop returned by getMessageLoop. The
 * subscriptions map is locked on itself for membership changes, and the server reference is
 * guarded by the instance lock. Startup registers model, license and keep-alive hooks, and
 * shutdown removes the same ones.
 */
package com.garvozo.opccom;

import com.garvozo.ignition.common.StatMetric;
import com.garvozo.ignition.common.config.PropertySet;
import com.garvozo.ignition.common.gui.progress.TaskProgressListener;
import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.model.values.BasicQualifiedValue;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.common.tags.config.types.OpcTagGroupProperties;
import com.garvozo.ignition.common.util.AggregationSet;
import com.garvozo.ignition.common.util.OperationAggregator;
import com.garvozo.ignition.gateway.licensing.LicenseStateUpdateEvent;
import com.garvozo.ignition.gateway.licensing.LicenseStateUpdateListener;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.opc.OpcSubscriptionModel;
import com.garvozo.ignition.gateway.opc.OpcSubscriptionNode;
import com.garvozo.ignition.gateway.util.OPCWriteRequest;
import com.garvozo.opccom.config.OpcClassicConnectionConfig;
import com.garvozo.opccom.interop.callbacks.IOPCShutdown;
import com.garvozo.opccom.interop.opccomn.server.IOPCShutdownVTBL;
import com.garvozo.opccom.interop.opcda.IOPCServer;
import com.garvozo.opccom.interop.opcda.impl.IOPCServerImpl;
import com.garvozo.opccom.interop.opcda.tagOPCSERVERSTATE;
import com.garvozo.opccom.interop.opcda.tagOPCSERVERSTATUS;
import com.garvozo.opccom.wrapper.OleJob;
import com.garvozo.opccom.wrapper.OleJobWithResult;
import com.garvozo.opccom.wrapper.ServerObject;
import com.garvozo.opccom.wrapper.browsing.BrowseFactory;
import com.garvozo.opccom.wrapper.browsing.Browser;
import com.garvozo.opccom.wrapper.browsing.OpcEnum;
import com.garvozo.opccom.wrapper.readwrite.ReadWriter;
import com.garvozo.opccom.wrapper.shutdown.ServerShutdownDispatcher;
import com.garvozo.opccom.wrapper.shutdown.ServerShutdownListener;
import com.garvozo.opccom.wrapper.subscriptions.COMSubscription;
import com.garvozo.opccom.wrapper.subscriptions.ReadWriteSubscriptionDA2;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.server.IDispatchVTBL;
import com.jniwrapper.win32.com.CoServerInfo;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.server.IClassFactoryServer;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Listens to the subscription model under the server name and each alias, to server shutdown
 * callbacks from the COM server, and to license updates. Connection progress is reported through
 * setState with the OpcConnection.State values.
 */
public class COMServerImpl extends AbstractCOMServer implements COMServer, OpcSubscriptionModel.ModelChangeListener,
    ServerShutdownListener, LicenseStateUpdateListener {

    /**
     * Key of the shared ReadWriter that serves nodes held by no subscription.
     * findSubscriptionForNode falls back to it, and getReadWriter maps it to the readWriter field.
     */
    protected static final String READ_WRITE_SUB = "_READWRITESUB_";
    /**
     * Period of the keep-alive task that startup schedules to call verifyConnectionState.
     */
    protected static final int KEEP_ALIVE_PERIOD_SEC = 5;

    /**
     * Source of the onSubscription* and onNodes* events. It may be null, in which case startup and
     * shutdown skip listener registration.
     */
    OpcSubscriptionModel subModel;

    /**
     * Null means not connected, as isCOMObjectValid reports. It is assigned only through
     * setCOMServerObj, from ConnectServerJob and DisconnectServerJob.
     */
    private IOPCServer comServer;
    /**
     * Starts at DA2 and is replaced on each successful connect with the browser's version, or with
     * DA2 when no browser was created.
     */
    private OpcVersion opcVersion = OpcVersion.DA2;
    /**
     * Built by ConnectServerJob when absent and cleared by disconnectServer. It is also null after
     * a failed advise, which makes disconnectServer skip the unadvise step.
     */
    private ServerShutdownDispatcher shutdownDispatcher;
    /**
     * Null until a connect completes and again after disconnect; browse refuses calls while it is
     * null.
     */
    private Browser browser;

    //============================================================================================

    private final OpcClassicConnectionConfig settings;
    /**
     * Trial-expired flag read by read and write. Change it through setDemoExpired so that every
     * subscription is told.
     */
    private boolean isDemoExpired    = false;

    /**
     * Keys are lowercased subscription names, so the model callbacks and getReadWriter look names
     * up case-insensitively. Guard every access by synchronizing on this map.
     */
    private final Map<String, COMSubscription> subscriptions;
    /**
     * Created lazily by getReadWriter. It survives disconnects and is reconnected with the
     * subscriptions in connectServer.
     */
    private ReadWriter readWriter = null;
    /**
     * browseStat, readStat and writeStat are updated here, while publishStat is handed to every
     * COMSubscription made by createSubscription.
     */
    private final StatMetric browseStat = new StatMetric();
    private final StatMetric publishStat = new StatMetric();
    private final StatMetric readStat = new StatMetric();
    private final StatMetric writeStat = new StatMetric();
    /**
     * Cleared when a connect attempt starts and on disconnect, and set only after the state
     * becomes CONNECTED.
     */
    private LocalDateTime connectionTime;

    //============================================================================================
    public COMServerImpl(GatewayContext context, OpcSubscriptionModel subModel, String name,
                         OpcClassicConnectionConfig settings) {
        super(context, name);
        this.settings = settings;

        this.subscriptions = new HashMap<>();
        this.subModel = subModel;
        setEnabled(true);
    }

    @Override
    protected String getLoggerName() {
        return String.format("OPCCOM.DAServer[%s]", getName());
    }

    @Override
    public OpcClassicConnectionConfig getSettings() {
        return settings;
    }

    protected String getProgId() {
        return settings.progId();
    }

    protected String getHost() {
        return settings.remote().host();
    }

    protected boolean isRemote() {
        return this.settings.remote().isRemote();
    }

    /**
     * Accepts a CLSID with or without braces, e.g. "abc}" or "{abc" both become "{abc}". It
     * returns null for a null or empty value, which makes ConnectServerJob resolve the CLSID from
     * the ProgId instead.
     */
    protected CLSID getClsid() {
        String clsidStr = this.settings.remote().clsid();
        if (clsidStr != null && !"".equals(clsidStr)) {
            if (!clsidStr.startsWith("{")) clsidStr = "{" + clsidStr;
            if (!clsidStr.endsWith("}")) clsidStr = clsidStr + "}";
            return CLSID.create(clsidStr);
        }
        else {
            return null;
        }
    }

    protected boolean getForceDA2() {
        return settings.useDa2();
    }

    protected boolean getUseFlatBrowse() {
        return settings.useFlatBrowse();
    }

    protected Browser getBrowser() {
        return browser;
    }

    protected OpcVersion getOPCVersion() {
        return opcVersion;
    }

    public List<String> getAliases() {
        String progId = getProgId();
        if (progId != null && !("".equals(progId))) {
            if (isRemote()) {
                String clsid = settings.remote().clsid();
                if (clsid != null) {
                    // Braces are stripped so the URL form carries the bare CLSID.
                    if (clsid.startsWith("{")) clsid = clsid.substring(1);
                    if (clsid.endsWith("}")) clsid = clsid.substring(0, clsid.length() - 1);
                }
                return Arrays.asList(
                    String.format("%s:%s", getHost(), progId),
                    String.format("opcda://%s:%s/%s", getHost(), progId, clsid));
            }
            else {
                return Arrays.asList(
                    progId,
                    "localhost:" + progId,
                    "127.0.0.1:" + progId);
            }
        }
        else {
            return Collections.emptyList();
        }
    }

    /**
     * Reports enabled regardless of setEnabled.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    public Optional<LocalDateTime> getConnectionTimestamp() {
        return Optional.ofNullable(connectionTime);
    }

    /**
     * Returns the subscription stored under the lowercased name. When there is none, or the name
     * is exactly READ_WRITE_SUB, it returns the shared readWriter, creating it on first use.
     * Creation happens inside the lock so concurrent callers share one instance.
     */
    protected ReadWriter getReadWriter(String name) {
        ReadWriter ret = null;
        synchronized (subscriptions) {
            ret = subscriptions.get(name.toLowerCase());
            if (ret == null || READ_WRITE_SUB.equals(name)) {
                if (readWriter == null) readWriter = createReadWriteSubscription();
                ret = readWriter;
            }
        }

        return ret;
    }

    /**
     * A connect failure is logged, not thrown; the object is still returned and cached, and
     * connectServer reconnects it on the next connect because readWriter is then non-null.
     */
    protected ReadWriter createReadWriteSubscription() {
        ReadWriter ret = null;
        ret = new ReadWriteSubscriptionDA2(this, READ_WRITE_SUB);
        try {
            ret.connectServer(getCOMServerObj());
        } catch (Exception e) {
            logError("Error connecting read/write subscription to server.", e);
        }

        return ret;
    }

    //============================================================================================

    @Override
    public GatewayContext getGatewayContext() {
        return context;
    }

    @Override
    public void startup() {
        // super.startup runs first, then listeners are added under the server name and every
        // alias, matching the removals in shutdown.
        super.startup();
        List<String> aliases = getAliases();
        if (subModel != null) {
            subModel.addModelChangeListener(this.getName(), this);
            if (aliases != null) {
                for (String alias : aliases) subModel.addModelChangeListener(alias, this);
            }
        }
        // Registers for license updates and then reads the current state directly, so the trial
        // flag is correct before any update event arrives.
        context.getLicenseManager().addLicenseStateUpdateListener("com.garvozo.opccom", this);
        ModuleHook.getInstance().registerServer(this);
        refreshLicenseState(context.getLicenseState("com.garvozo.opccom"));

        // launch keep-alive task
        context.getExecutionManager()
            .registerAtFixedRate("OPC-COM", String.format("KeepAlive[%s]", name), this::verifyConnectionState, KEEP_ALIVE_PERIOD_SEC, TimeUnit.SECONDS);
    }

    @Override
    public void shutdown() {
        getLogger().debug("COMServerImpl.Shutdown");
        // Teardown runs only while isStarted() reports true.
        if (isStarted())
        {

            // Removes the keep-alive task first, before listeners and super.shutdown.
            context.getExecutionManager().unRegister("OPC-COM", String.format("KeepAlive[%s]", name));

            context.getLicenseManager().removeLicenseStateUpdateListener("com.garvozo.opccom", this);
            List<String> aliases = getAliases();
            if (subModel != null) {
                subModel.removeModelChangeListener(this.getName(), this);
                if (aliases != null) {
                    for (String alias : aliases) subModel.removeModelChangeListener(alias, this);
                }
            }
            super.shutdown();

            ModuleHook.getInstance().unregisterServer(this);
        }
    }

    /**
     * Delegates to the browser from the last connect, passing the current thread's progress
     * listener. An exception from browse skips the browseStat update.
     */
    @Override
    public List<OPCBrowseElement> browse(ServerNodeId node) throws Exception {
        Browser b = getBrowser();
        List<OPCBrowseElement> ret = null;
        long start = System.currentTimeMillis();
        if (b == null) {
            throw new IllegalStateException("The server is either not connected, or does not support browsing.");
        }

        TaskProgressListener pl = context.getProgressManager().getProgressListenerForThread();
        ret = b.browse(node, pl);
        browseStat.update(start);
        return ret;
    }

    /**
     * When the trial has expired, it returns one Bad_TrialExpired value per node without
     * contacting the server. Otherwise nodes are grouped by the subscription name from
     * findSubscriptionForNode, each group is read through its ReadWriter, and the results are
     * collected back through the aggregator. readStat is updated with the node count.
     */
    public List<QualifiedValue> read(List<ServerNodeId> nodes) {
        long start = System.currentTimeMillis();
        if (isDemoExpired()) {
            return nodes.stream()
                .map(n -> new BasicQualifiedValue(null, QualityCode.Bad_TrialExpired))
                .collect(Collectors.toList());
        }
        OperationAggregator<ServerNodeId, String, QualifiedValue> opAgg = new OperationAggregator<>();
        // The lock is held while keys are computed because findSubscriptionForNode iterates the
        // map without locking.
        synchronized (subscriptions) {
            opAgg.put(nodes, new OperationAggregator.KeyProvider<ServerNodeId, String>() {

                @Override
                public String getKey(ServerNodeId value) {
                    return findSubscriptionForNode(value);
                }
            });
        }
        // Each group is read outside the lock. If a subscription was deleted after grouping,
        // getReadWriter finds no entry and uses readWriter instead.
        for (AggregationSet<ServerNodeId, String, QualifiedValue> as : opAgg) {
            ReadWriter rw = getReadWriter(as.getKey());
            assert rw != null;
            as.setResults(rw.read(as.getValues()));
        }
        readStat.update(start, nodes.size());
        return opAgg.getResults();

    }

    /**
     * Uses the same trial check, grouping and per-group dispatch as read, keyed by each request's
     * node id, and returns one quality per request.
     */
    public List<QualityCode> write(List<OPCWriteRequest> writes) {
        long start = System.currentTimeMillis();
        if (isDemoExpired()) {
            return writes.stream()
                .map(w -> QualityCode.Bad_TrialExpired)
                .collect(Collectors.toList());
        }

        OperationAggregator<OPCWriteRequest, String, QualityCode> opAgg = new OperationAggregator<>();
        synchronized (subscriptions) {
            opAgg.put(writes, new OperationAggregator.KeyProvider<OPCWriteRequest, String>() {

                @Override
                public String getKey(OPCWriteRequest value) {
                    return findSubscriptionForNode(value.getNodeId());
                }
            });
        }
        for (AggregationSet<OPCWriteRequest, String, QualityCode> as : opAgg) {
            ReadWriter rw = getReadWriter(as.getKey());
            assert rw != null;
            as.setResults(rw.write(as.getValues()));
        }
        writeStat.update(start, writes.size());
        return opAgg.getResults();
    }

    /**
     * Linear scan in which the first subscription containing the node wins. The caller must hold
     * the subscriptions lock. Nodes found in no subscription map to READ_WRITE_SUB.
     */
    protected String findSubscriptionForNode(ServerNodeId node) {
        for (COMSubscription s : subscriptions.values()) {
            if (s.containsNode(node)) {
                return s.getName();
            }
        }
        if (getLogger().isTraceEnabled())
            getLogger().trace("Utilizing special read/write subscription for node: " + node);
        return READ_WRITE_SUB;
    }

    /**
     * Invoked through ServerShutdownDispatcher when the OPC server announces its shutdown. It
     * disconnects with serverOK set to true.
     */
    @Override
    public void serverShutdown(String reason) {
        getLogger().info(String.format("OPC server shutdown call received on server '%s' with reason: %s", getName(), reason));
        disconnectServer(true);
    }

    protected IOPCServer getCOMServerObj() {
        // Reads and writes of comServer share the instance lock, so the connect thread's
        // assignment is visible to other threads.
        synchronized (this) {
            return comServer;
        }
    }

    @Override
    protected boolean isCOMObjectValid() {
        synchronized (this) {
            return comServer != null;
        }
    }

    protected void setCOMServerObj(IOPCServer server) {
        synchronized (this) {
            this.comServer = server;
        }
    }

    /**
     * The rate is in milliseconds. Every subscription shares publishStat.
     */
    protected COMSubscription createSubscription(String name, int rate) {
        getLogger().info(String.format("Creating new COM subscription '%s'/%d", name, rate));
        return new COMSubscription(this, name, rate, publishStat);
    }

    /**
     * Marks the connection CONNECTING, clears the timestamp and runs the connect work on the
     * execution manager so the caller is not blocked. A call made while already CONNECTING only
     * logs a warning, and the new attempt proceeds.
     */
    @Override
    protected void connectServer() {
        if (getState() == OpcConnection.State.CONNECTING) {
            getLogger().warn("Tried to call connect on server already in process of connecting.");
        }

        setState(OpcConnection.State.CONNECTING);
        connectionTime = null;

        getLogger().info(String.format("Attempting to connect COM server '%s'", getName()));

        context.getExecutionManager().executeOnce(new Runnable() {

            @Override
            public void run() {

                try {
                    // This can time out, or lock up for a long
                    // period of time when the server isn't there,
                    // or is misconfigured. Do this in its own
                    // thread and check back in
                    ConnectServerJob svrJob = new ConnectServerJob();
                    // Errors inside the job are captured and exposed through getException, so they
                    // are rethrown here to reach the catch below.
                    svrJob.runInOleLoop();
                    if (svrJob.getException() != null) {
                        throw svrJob.getException();
                    }

                    // do a quick health check...
                    GetStateJob serverCheck = new GetStateJob();
                    // Confirms the server reports a running state before subscriptions are
                    // attached to it.
                    serverCheck.runInOleLoop();
                    if (!(serverCheck.getResult())) {
                        throw new IllegalStateException("The server did not indicate that it was ready to receive connections.");
                    }

                    // Snapshot taken under the lock, then connected outside it. The readWriter is
                    // included so it follows the new server object.
                    List<ServerObject> toConnect = new ArrayList<>();
                    synchronized (subscriptions) {
                        if (!subscriptions.isEmpty()) toConnect.addAll(subscriptions.values());
                        if (readWriter != null) toConnect.add(readWriter);
                    }
                    for (ServerObject s : toConnect) {
                        s.connectServer(comServer);
                    }

                    // create our browser instance...
                    browser
                        = BrowseFactory.create(getMessageLoop(), comServer, getForceDA2(), getUseFlatBrowse());

                    // A server without a browser is treated as DA2.
                    opcVersion = browser == null ? OpcVersion.DA2 : browser.getVersion();

                    // done...
                    setState(OpcConnection.State.CONNECTED);
                    // The timestamp is set only after CONNECTED, so getConnectionTimestamp is
                    // empty during an attempt.
                    connectionTime = LocalDateTime.now();
                } catch (Exception e) {
                    // Any failure disconnects with serverOK false to release whatever was created.
                    // FAULTED must be set afterwards because disconnectServer sets CLOSED.
                    logError("Error connecting OPC-COM server.", e);
                    disconnectServer(false);
                    setState(OpcConnection.State.FAULTED);
                }

            }
        });

    }

    /**
     * Subscriptions stay in the map so a later connect can reattach them. Order: state CLOSED,
     * disconnect each server object, unadvise the shutdown hook on the message loop, shut down the
     * browser, then release the COM server.
     */
    @Override
    protected void disconnectServer(boolean serverOK) {
        getLogger().info(String.format("Disconnecting server '%s', healthy: %s", getName(), serverOK));
        setState(OpcConnection.State.CLOSED);
        connectionTime = null;

        // Make a copy of the list, so that we aren't holding a lock
        // while iterating...
        List<ServerObject> toDisconnect = new ArrayList<>();
        synchronized (subscriptions) {
            if (!subscriptions.isEmpty()) toDisconnect.addAll(subscriptions.values());
            if (readWriter != null) toDisconnect.add(readWriter);
        }
        for (ServerObject s : toDisconnect) {
            try {
                // Each object's failure is logged separately, so one failing subscription does not
                // stop the others from disconnecting.
                s.disconnectServer(serverOK);
            } catch (Exception e) {
                getLogger().error(String.format("Error shutting down subscription '%s'.'%s'.", getName(), s.getName()), e);
            }
        }

        if (shutdownDispatcher != null) {
            try {
                // Runs the unadvise on the OLE message loop and blocks until it completes.
                getMessageLoop().doInvokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            shutdownDispatcher.setOleObject(null);
                        } catch (Exception e) {
                            getLogger().error("Error unadvising shutdown callback.", e);
                        }
                    }
                });
            } catch (Exception e) {
                getLogger().error("Error invoking function on OleMessageLoop.", e);
            }
        }

        if (browser != null) {
            browser.shutdown();
        }

        // Releases the COM object and clears comServer even if the release throws.
        new DisconnectServerJob().runInOleLoop();

        browser = null;
        shutdownDispatcher = null;
    }

    /**
     * Reports false when no server object exists, when the status job does not report running, or
     * when any subscription reports unhealthy. An exception during the check is logged, and the
     * method then returns true.
     */
    @Override
    protected boolean isHealthy() {
        // basic connectivity check first...
        if (getCOMServerObj() == null) {
            getLogger().debug(String.format("[%s] Bad server connection detected: server is not connected.", getName()));
            return false;
        }
        // next, poll the server's status
        try {
            GetStateJob serverCheck = new GetStateJob();
            serverCheck.runInOleLoop();
            if (!(serverCheck.getResult())) {
                return false;
            }
            synchronized (subscriptions) {
                for (Map.Entry<String, COMSubscription> e : subscriptions.entrySet()) {
                    if (!e.getValue().isHealthy()) {
                        getLogger().debug(String.format("[%s] Bad server connection detected: Subscription '%s' detected to be bad.", getName(), e.getValue().getName()));
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            getLogger().error(String.format("[%s] Error verifying server health.", getName()));
        }
        return true;
    }

    /**
     * The rate comes from OpcRateMS, defaulting to 1000 ms. map.put replaces any entry with the
     * same lowercased name. The subscription is connected outside the lock, and a connect failure
     * is only logged.
     */
    public void onSubscriptionCreated(String subscriptionName, PropertySet properties) {
        List<COMSubscription> toConnect = new ArrayList<>();
        synchronized (subscriptions) {
            COMSubscription sub = createSubscription(subscriptionName, properties.getNonNull(OpcTagGroupProperties.OpcRateMS, 1000));
            toConnect.add(sub);
            subscriptions.put(subscriptionName.toLowerCase(), sub);
        }
        for (COMSubscription s : toConnect) {
            try {
                s.connectServer(getCOMServerObj());
            } catch (Exception e) {
                logError("Error connecting subscription to server.", e);
            }
        }
    }

    /**
     * Only the rate is applied, and setRate is called only when the rate differs; the lock stays
     * held during setRate.
     */
    public void onSubscriptionModified(String subscriptionName, PropertySet properties) {
        synchronized (subscriptions) {
            COMSubscription sub = subscriptions.get(subscriptionName.toLowerCase());
            if (sub == null) {
                getLogger().errorf("COM Subscription '%s' could not be found for modification", subscriptionName);
                return;
            } else {
                int newRate = properties.getNonNull(OpcTagGroupProperties.OpcRateMS, 1000);
                if (!(sub.getRate().equals(newRate))) {
                    try {
                        sub.setRate(newRate);
                    } catch (Exception e) {
                        getLogger().errorf("Error modifying rate for COM subscription '%s'", Arrays.asList(subscriptionName), e);
                    }
                }
            }
        }
    }

    /**
     * The subscription is removed and then disconnected with serverOK true while the lock is held.
     */
    public void onSubscriptionDeleted(String subscriptionName) {
        synchronized (subscriptions) {
            COMSubscription sub = subscriptions.remove(subscriptionName.toLowerCase());
            if (sub != null) {
                sub.disconnectServer(true);
            }
        }
    }

    /**
     * The subscription is looked up under the lock, and items are added outside it. The raw List
     * cast passes the nodes to addItems.
     */
    public void onNodesCreated(String subscriptionName, List<? extends OpcSubscriptionNode> nodes) {
        COMSubscription sub = null;
        synchronized (subscriptions) {
            sub = subscriptions.get(subscriptionName.toLowerCase());
        }
        if (sub == null) {
            getLogger().errorf("COM Subscription '%s' could not be found for node creation", subscriptionName);
        } else {
            sub.addItems((List) nodes);
        }
    }

    /**
     * A modification removes the items and then re-adds them, so each item is recreated from its
     * current node settings.
     */
    public void onNodesModified(String subscriptionName, List<? extends OpcSubscriptionNode> nodes) {
        COMSubscription sub = null;
        synchronized (subscriptions) {
            sub = subscriptions.get(subscriptionName.toLowerCase());
        }
        if (sub == null) {
            getLogger().errorf("COM Subscription '%s' could not be found for node modification", subscriptionName);
        } else {
            sub.removeItems((List) nodes);
            sub.addItems((List) nodes);
        }
    }

    /**
     * Unknown subscription names are logged and ignored, as in the other node callbacks.
     */
    public void onNodesDeleted(String subscriptionName, List<? extends OpcSubscriptionNode> nodes) {
        COMSubscription sub = null;
        synchronized (subscriptions) {
            sub = subscriptions.get(subscriptionName.toLowerCase());
        }
        if (sub == null) {
            getLogger().errorf("COM Subscription '%s' could not be found for node deletion", subscriptionName);
        } else {
            sub.removeItems((List) nodes);
        }
    }

    /**
     * Runs on the message loop. It resolves the host and CLSID, creates the COM server instance,
     * attaches the shutdown hook and finally publishes the server object.
     */
    protected class ConnectServerJob extends OleJob {

        public ConnectServerJob() {
            super(getMessageLoop());
        }

        @Override
        protected void internalRun() throws Exception {
            String host = getHost();
            boolean doRemote = false;
            CoServerInfo serverInfo = null;
            // A remote connection needs a non-empty host, which also names the machine in
            // CoServerInfo.
            if (isRemote()) {
                if (host == null || "".equals(host)) {
                    throw new IllegalArgumentException(
                        String.format("Server '%s' is configured to be a remote server, but the host address is not defined.", getName()));
                }

                doRemote = true;
                serverInfo = new CoServerInfo();
                serverInfo.setName(host);
            }

            // The configured CLSID takes precedence. Otherwise the ProgId is resolved, remotely
            // through OpcEnum on the host or locally through CLSID.createFromProgID.
            CLSID clsid = getClsid();
            if (clsid == null) {
                String progId = getProgId();
                if (progId == null || "".equals(progId)) {
                    throw new IllegalArgumentException(String.format("Neither ProgId nor CLSID specified for server '%s'. OPC-COM connections require one of the two to be specified.", getName()));
                }
                if (doRemote) {
                    // resolve the clsid remotely....
                    OpcEnum opc = OpcEnum.createInMessageLoop(serverInfo);
                    clsid = opc.getClsIdForProgId(progId);
                } else {
                    clsid = CLSID.createFromProgID(getProgId());
                    getLogger().debug(String.format("Received clsid '%s' for server '%s'", clsid, getName()));
                }
            }

            IOPCServerImpl comServer = new IOPCServerImpl();
            comServer.setAutoDelete(false);
            try {
                // Uses REMOTE_SERVER with the host info when remote, and LOCAL_SERVER with null
                // server info otherwise.
                ComFunctions.coCreateInstanceEx(clsid,
                    null,
                    doRemote ? ClsCtx.REMOTE_SERVER : ClsCtx.LOCAL_SERVER,
                    serverInfo,
                    comServer);
            } catch (Exception e) {
                // A failed creation leaves the comServer field untouched because setCOMServerObj
                // is never reached.
                comServer = null;
                throw e;
            }

            // try to attach "shutdown" hook
            try {
                // Built when absent: a class factory exposing IDispatch and IOPCShutdown, with
                // IOPCShutdown as the default. This object is registered as its listener so that
                // serverShutdown is called. disconnectServer clears it, so a reconnect builds a
                // new one.
                if (shutdownDispatcher == null) {
                    IClassFactoryServer classFactory = new IClassFactoryServer(ServerShutdownDispatcher.class);
                    classFactory.registerInterface(IDispatch.class, new IDispatchVTBL(classFactory));
                    classFactory.registerInterface(IOPCShutdown.class, new IOPCShutdownVTBL(classFactory));

                    classFactory.setDefaultInterface(IOPCShutdown.class);

                    IDispatchImpl shutdownHandler = new IDispatchImpl();
                    classFactory.createInstance(null, shutdownHandler.getIID(), shutdownHandler);

                    shutdownDispatcher = (ServerShutdownDispatcher) classFactory.getInstances().pop();
                    assert shutdownDispatcher != null;
                    shutdownDispatcher.setOleObject(shutdownHandler);
                    shutdownDispatcher.addListener(COMServerImpl.this);
                }
                // The advise is made against the newly created server object on every connect.
                shutdownDispatcher.advise(comServer);
            } catch (Exception e) {
                // log warning and don't kill server...
                getLogger().warn("Unable to advise server shutdown hook. Server may not support this functionality.", e);
                // The connection proceeds without shutdown notices; null makes disconnectServer
                // skip the unadvise.
                shutdownDispatcher = null;
            }

            // The server object is stored last, after creation and the hook attempt.
            setCOMServerObj(comServer);
        }
    }

    /**
     * Runs the release on the message loop and clears the comServer field.
     */
    protected class DisconnectServerJob extends OleJob {
        public DisconnectServerJob() {
            super(getMessageLoop());
        }

        @Override
        protected void internalRun() throws Exception {
            // The server object was created with auto-delete off, so it is released here.
            try {
                if (comServer != null) {
                    comServer.release();
                }
            } finally {
                setCOMServerObj(null);
            }
        }
    }

    /**
     * The result is true only when a server object exists and getStatus reports a running state
     * according to tagOPCSERVERSTATE.isRunning. Any exception yields false and is logged.
     */
    protected class GetStateJob extends OleJobWithResult<Boolean> {

        public GetStateJob() {
            super(getMessageLoop());
        }

        @Override
        protected void internalRun() throws Exception {
            boolean isOk = comServer != null;
            if (isOk) {
                try {
                    tagOPCSERVERSTATUS status = new tagOPCSERVERSTATUS();
                    comServer.getStatus(new Pointer(status));
                    tagOPCSERVERSTATE state = status.getDwServerState();
                    if (!tagOPCSERVERSTATE.isRunning((int) state.getValue())) {
                        getLogger().debug(String.format("[%s] Bad server connection detected. Server state returned code '%d'.", getName(), (int) state.getValue()));
                        isOk = false;
                    }
                } catch (Exception ex) {
                    isOk = false;
                    getLogger().error(String.format("[%s] Server status check failed with error.", getName()), ex);
                }
            }
            setResult(Boolean.valueOf(isOk));
        }
    }

    //===========================
    @Override
    public void licenseStateUpdated(LicenseStateUpdateEvent e) {
        // Each license event re-evaluates the trial flag through refreshLicenseState.
        refreshLicenseState(e.getLicenseState());
    }

    protected void refreshLicenseState(LicenseState state) {
        setDemoExpired(state.isTrialExpired());
    }

    @Override
    public boolean isDemoExpired() {
        return isDemoExpired;
    }

    /**
     * Acts only on a change. Each subscription's refreshDemoState is called while the map lock is
     * held.
     */
    protected void setDemoExpired(boolean value) {
        if (value != isDemoExpired) {
            isDemoExpired = value;
            synchronized (subscriptions) {
                for (COMSubscription s : subscriptions.values()) {
                    s.refreshDemoState();
                }
            }
        }
    }
}
