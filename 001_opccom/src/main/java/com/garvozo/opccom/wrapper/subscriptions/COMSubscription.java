/*
 * Wraps one OPC DA group on a classic COM server. It keeps the set of subscribed items, creates
 * the group and its items on the server, receives data-change, read-complete and write-complete
 * callbacks, and runs synchronous or asynchronous reads and writes against the group's items. The
 * COM calls are wrapped in job objects that run on the owner's OLE message loop; callers start
 * them with runInOleLoop and then check the job's exception or result. Items are indexed by client
 * handle, which the server echoes in callbacks, and by lower-cased path, and both indexes are
 * guarded by the nodes map's monitor. Items added while no server is attached are only recorded,
 * and connectServer pushes them all with reAddAllItems.
 */
package com.garvozo.opccom.wrapper.subscriptions;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.garvozo.ignition.common.FormatUtil;
import com.garvozo.ignition.common.StatMetric;
import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.ignition.common.i18n.LocalizedString;
import com.garvozo.ignition.common.model.values.BasicQualifiedValue;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.model.values.QualityUtils;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.common.sqltags.model.types.DataQuality;
import com.garvozo.ignition.common.sqltags.model.types.DataType;
import com.garvozo.ignition.gateway.opc.OpcSubscriptionNode;
import com.garvozo.ignition.gateway.util.OPCWriteRequest;
import com.garvozo.opccom.COMServer;
import com.garvozo.opccom.COMServerImpl;
import com.garvozo.opccom.config.OpcClassicActorProps;
import com.garvozo.opccom.interop.callbacks.IOPCDataCallback;
import com.garvozo.opccom.interop.callbacks.server.IOPCDataCallbackVTBL;
import com.garvozo.opccom.interop.opcda.IOPCAsyncIO2;
import com.garvozo.opccom.interop.opcda.IOPCGroupStateMgt;
import com.garvozo.opccom.interop.opcda.IOPCGroupStateMgt2;
import com.garvozo.opccom.interop.opcda.IOPCItemMgt;
import com.garvozo.opccom.interop.opcda.IOPCServer;
import com.garvozo.opccom.interop.opcda.IOPCSyncIO;
import com.garvozo.opccom.interop.opcda.impl.IOPCAsyncIO2Impl;
import com.garvozo.opccom.interop.opcda.impl.IOPCGroupStateMgt2Impl;
import com.garvozo.opccom.interop.opcda.impl.IOPCGroupStateMgtImpl;
import com.garvozo.opccom.interop.opcda.impl.IOPCItemMgtImpl;
import com.garvozo.opccom.interop.opcda.impl.IOPCSyncIOImpl;
import com.garvozo.opccom.interop.opcda.tagOPCDATASOURCE;
import com.garvozo.opccom.interop.opcda.tagOPCITEMDEF;
import com.garvozo.opccom.interop.opcda.tagOPCITEMRESULT;
import com.garvozo.opccom.interop.opcda.tagOPCITEMSTATE;
import com.garvozo.opccom.wrapper.ComNotConnectedException;
import com.garvozo.opccom.wrapper.ComUtil;
import com.garvozo.opccom.wrapper.OPCConsts;
import com.garvozo.opccom.wrapper.OleJob;
import com.garvozo.opccom.wrapper.OleJobWithResult;
import com.garvozo.opccom.wrapper.UtcTime;
import com.garvozo.opccom.wrapper.VTEnum;
import com.garvozo.opccom.wrapper.browsing.BrowseFactory;
import com.garvozo.opccom.wrapper.readwrite.ReadWriter;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.server.IDispatchVTBL;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.IClassFactoryServer;
import com.jniwrapper.win32.com.types.GUID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Each instance owns at most one live COM group at a time (comGroup). Every item-level job checks
 * for it and throws ComNotConnectedException when it is absent.
 */
public class COMSubscription implements SubscriptionListener, ReadWriter {

    // How many keepalive periods to wait before considering a subscription to have failed.
    protected static int KA_PERIODS_BEFORE_FAILURE = 2;
    /**
     * Delay passed to the execution manager before each failed-item retry pass.
     */
    protected static int FAILED_RETRY_RATE = 60 * 1000;
    /**
     * Shared by every subscription in the process. It is only incremented under the class lock in
     * the constructor, so each subscription gets a distinct client handle starting at 1.
     */
    protected static long client_sub_counter = 0;
    /**
     * Source of item client handles. It is incremented under the COMSubscribedNode class lock, so
     * handles stay distinct across every subscription in the process, not just within this one.
     */
    protected static long clientnode_handle_count = 0;
    /**
     * One counter for both async reads and async writes, so their transaction ids never collide in
     * the shared asyncJobs map.
     */
    protected static AtomicLong transIdGenerator = new AtomicLong(0);

    private final COMServer parent;
    private final String subName;
    private final Logger log;
    private final String comName;
    private final StatMetric subMetric;
    /**
     * Multimap from lower-cased item path to subscribed nodes. A path holds more than one node
     * only when requested data types are in use and callers asked for different types.
     */
    private final Multimap<String, COMSubscribedNode> pathToNode;
    /**
     * Primary index, keyed by item client handle. Its monitor also guards pathToNode, failedNodes
     * and failedRetryScheduled.
     */
    private final Map<Long, COMSubscribedNode> nodes;
    /**
     * Nodes the server rejected during AddItems, keyed by client handle. They wait here for
     * FailedNodeRetryJob.
     */
    private final Map<Long, COMSubscribedNode> failedNodes;
    /**
     * In-flight async read and write jobs keyed by transaction id, so the completion callbacks can
     * route each event to the job that issued it.
     */
    private final Map<Long, AsyncJob> asyncJobs = Collections.synchronizedMap(new HashMap<>());
    /**
     * The VariantClear entry point is looked up lazily on first use in clearVariant and then
     * reused.
     */
    Function variantclear = null;
    private IOPCServer comServer;
    private IUnknown comGroup;
    private IOPCGroupStateMgt comGroupStateMgmt;
    private DataChangeDispatcher groupListener;
    private final long clientHandle; // Supposedly unique to this process, even if we re-subscribe.
    private long serverHandle = -1;  // Used by the server to identify this group/subscription, primarily to remove it prior to re-subscribing.
    private boolean isActive = false; // Basically, setting Active on the group state.
    private boolean useRequestedDataType = false;

    private boolean useKeepalive = true;
    private int keepaliveRate = 10000; // Just set a default. Recomputed from the update rate.
    private int currentDesiredRate = 0; // The requested update rate for this subscription
    private int currentRevisedRate = 0; // The update rate returned by the server after being created.
    private int revisedKeepaliveRate = 0;
    /**
     * Wall-clock millis of the last callback or connect, compared in isHealthy against the revised
     * keepalive period.
     */
    private long lastCallback = 0L;
    /**
     * Set while a FailedNodeRetryJob is queued, so at most one retry is pending at a time.
     */
    private boolean failedRetryScheduled = false;

    public COMSubscription(COMServerImpl parent, String name, int rate, StatMetric subMetric) {
        // The counter is static, so the increment must be serialized across all instances; without
        // the lock two subscriptions built at once could share a client handle.
        synchronized (COMSubscription.class) {
            // Bump up handle count right away, so that this subscription's client handle matches the number in the name.
            this.clientHandle = ++client_sub_counter;
        }
        this.parent = parent;
        subName = name;
        log = LogManager.getLogger(COMSubscription.class);
        pathToNode = HashMultimap.create();
        nodes = new HashMap<>();
        failedNodes = new HashMap<>();
        // With unique group names on, the client handle is appended. For example, name "Default"
        // with handle 3 becomes "Default_3".
        comName = parent.getSettings().compatibility().uniqueGroupNames() ? String.format("%s_%d", name, this.clientHandle) : name;
        currentDesiredRate = rate;
        this.subMetric = subMetric == null ? new StatMetric() : subMetric;
        // Pick a keepalive rate greater than the update rate to prevent spurious failed notifications.
        keepaliveRate = 2 * currentDesiredRate;
        // Keepalive stays off when DA2 mode is configured, when the setting disables it, or when
        // the update rate is zero or below, because then keepaliveRate is not positive.
        useKeepalive = !parent.getSettings().useDa2() && parent.getSettings().useKeepalive() && keepaliveRate > 0;
        // When true, AddItemJob asks the server for each item's requested data type, and
        // getNodeForPath keeps a separate node per path and type.
        useRequestedDataType = getOwner().getSettings().compatibility().requestDataType();
    }

    public void setKeepaliveEnabled(boolean value) {
        useKeepalive = value;
    }

    public Integer getRate() {
        return currentDesiredRate;
    }

    public void setRate(int rate) throws Exception {
        // A rate change recomputes the keepalive as twice the new rate; for example 500 ms gives
        // 1000 ms. The server is then updated through the group state and the keepalive job.
        if (this.currentDesiredRate != rate) {
            currentDesiredRate = rate;
            keepaliveRate = 2 * currentDesiredRate;
            // Zeroing the revised keepalive disables the keepalive check in isHealthy until
            // runUpdateKeepalive stores the server's new value.
            revisedKeepaliveRate = 0;
            runRefreshState();
            runUpdateKeepalive();
        }
    }

    public String getCOMName() {
        return comName;
    }

    protected Logger getLogger() {
        return log;
    }

    protected void logTrace(String msg) {
        if (log.isTraceEnabled()) {
            log.trace(msg);
        }
    }

    protected IOPCServer getCOMServer() {
        return comServer;
    }

    protected void setCOMServer(IOPCServer value) {
        comServer = value;
    }

    protected boolean isDemoExpired() {
        return parent.isDemoExpired();
    }

    @Override
    public String getName() {
        return subName;
    }

    public COMServer getOwner() {
        return parent;
    }

    public boolean isActive() {
        // A zero or negative rate always reports inactive, even after setActive(true). That is
        // also the active flag sent to the server in setState and addGroup.
        return isActive && currentDesiredRate > 0;
    }

    public void setActive(boolean value) {
        // The server is only contacted on an actual change of the flag, and runRefreshState does
        // nothing while no group exists.
        if (isActive != value) {
            isActive = value;
            runRefreshState();
        }
    }

/* Operation *** *** *** *** *** */

    protected long getClientHandle() {
        return clientHandle;
    }

    protected void runRefreshState() {
        // Without a group the new rate or active flag is only stored. Connector later passes both
        // to addGroup.
        if (comGroup != null) {
            RefreshStateJob job = new RefreshStateJob();
            job.runInOleLoop();
        }
    }

    protected void setGlobalQuality(QualityCode code) {
        synchronized (nodes) {
            for (COMSubscribedNode n : nodes.values()) {
                n.setQuality(code);
            }
        }
    }

    protected void resetNodeServerHandles() {
        synchronized (nodes) {
            if (comGroup == null) {  // Handles are only valid for the life of a subscription.
                for (COMSubscribedNode n : nodes.values()) {
                    n.setServerHandle(-1L);
                }
            }
        }
    }

    public void refreshDemoState() {
        synchronized (nodes) {
            for (COMSubscribedNode n : nodes.values()) {
                n.refreshQuality();
            }
        }
    }

    protected void clearFailedNodes() {
        synchronized (nodes) {
            failedNodes.clear();
        }
    }

    protected void updateRevisedRate(int rate) {
        currentRevisedRate = rate;
    }

    protected void updateRevisedKeepaliveRate(int rate) {
        revisedKeepaliveRate = rate;
    }

    protected void updateServerHandle(long handle) {
        serverHandle = handle;
    }

    public long getServerHandle() {
        return serverHandle;
    }

    protected IUnknown getComGroup() {
        return comGroup;
    }

    protected IOPCGroupStateMgt getComGroupStateMgmt() {
        return comGroupStateMgmt;
    }

    /**
     * Looks up a path (lower-cased here) and chooses among the nodes that share it. Without
     * requested data types, or when neither a type nor a strict match is asked for, any node for
     * the path is returned.
     */
    protected COMSubscribedNode getNodeForPath(@Nonnull String path, @Nullable DataType type, boolean strictTypeMatch) {
        synchronized (nodes) {
            Collection<COMSubscribedNode> nodes = pathToNode.get(path.toLowerCase());
            if (nodes == null || nodes.isEmpty()) {
                return null;
            } else {
                // Collections / Map implementations are going to make the order of this list flaky. Use what we can find.
                if (useRequestedDataType && (type != null || strictTypeMatch)) {
                    // An exact type match wins at once. Otherwise the fallback prefers a node with
                    // no requested type. Example: nodes typed Int4 and untyped, lookup for Float8
                    // non-strict returns the untyped node; with strict set it returns null.
                    COMSubscribedNode best = null;
                    for (COMSubscribedNode n : nodes) {
                        if (n.getDataType() == type) {
                            return n;
                        } else if (best == null || (best.getDataType() != null && n.getDataType() == null)) {
                            best = n;
                        }
                    }
                    // addItems and removeItems pass strict true, so a differing type there never
                    // falls back to another node.
                    return strictTypeMatch ? null : best;
                } else {
                    // HashMultimap gives no ordering, so with several nodes on one path it is not
                    // defined which one is returned.
                    return nodes.iterator().next();
                }
            }
        }
    }

    protected COMSubscribedNode getNode(Long clientHandle) {
        synchronized (nodes) {
            return nodes.get(clientHandle);
        }
    }


    protected Long getServerHandleForClientHandle(Long clientHandle) {
        COMSubscribedNode node = getNode(clientHandle);
        // Unknown client handles map to -1, which cannot be a registered server handle, so a
        // lookup in idToPosMap finds nothing for them.
        return node == null ? Long.valueOf(-1) : node.getServerHandle();
    }

    protected String getPathKeyForNode(ServerNodeId nodeId) {
        // Keys are lower-cased node ids, so paths differing only in letter case share one
        // subscribed node.
        return nodeId.nodeId().toLowerCase();
    }

    public boolean containsNode(ServerNodeId node) {
        synchronized (nodes) {
            return pathToNode.containsKey(getPathKeyForNode(node));
        }
    }

    public void touchLastCallback() {
        lastCallback = System.currentTimeMillis();
    }

    public boolean isHealthy() {
        // With a revised keepalive of 0 or less, only the group's existence counts. Example:
        // revised 2000 ms and two periods means the subscription goes unhealthy once 4000 ms pass
        // without a callback.
        boolean keepaliveOk = revisedKeepaliveRate <= 0 || (System.currentTimeMillis() - lastCallback < ((long) revisedKeepaliveRate) * KA_PERIODS_BEFORE_FAILURE);
        if (comGroup == null) {
            getLogger().debug(String.format("Subscription '%s' is bad- not connected to server.", getName()));
        }
        if (!keepaliveOk) {
            getLogger().debug(String.format("Subscription '%s' is bad- keepalive messages were not received in a timely manner.", getName()));
        }
        return comGroup != null && keepaliveOk;
    }

    /* Transport related functions *** *** *** *** *** */

    // Connect to the COM server physically, and publish all nodes assigned to this server.

    @Override
    public void connectServer(IOPCServer server) throws Exception {
        // A null server only clears the reference. The group, keepalive and items are built only
        // for a non-null server, and in that order, since both later jobs need the group created
        // by Connector.
        comServer = server;
        if (server != null) {
            Connector c = new Connector();
            // Stamping lastCallback before connecting gives the new group a full keepalive window
            // before isHealthy can fail it.
            touchLastCallback();
            c.runInOleLoop();
            if (c.getException() != null) {
                throw c.getException();
            }
            // A Connector failure is rethrown above, so the keepalive and item registration are
            // attempted only after the group exists.
            runUpdateKeepalive();
            reAddAllItems();
        }
    }

    // Physically disconnect the OPC server, but retain information about nodes/items.

    @Override
    public void disconnectServer(boolean serverOK) {
        try {
            getLogger().info(String.format("Shutting down subscription '%s'. Is healthy shutdown: %s", getName(), serverOK));
            // Only a live group needs tearing down. Quality and handle resets below still run for
            // an already-disconnected subscription.
            if (getCOMServer() != null && comGroup != null) {
                // Deactivating first is only attempted on a healthy shutdown, when the server is
                // expected to answer.
                if (serverOK) {
                    setActive(false);
                }
                DisconnectJob job = new DisconnectJob(serverOK);
                job.runInOleLoop();
                if (job.getException() != null) {
                    getLogger().error("Error invoking function on OleMessageLoop.", job.getException());
                }
            }
            // Every client of every node sees Bad_NotConnected, unless the demo has expired, in
            // which case setQuality sends Bad_TrialExpired instead.
            setGlobalQuality(QualityCode.Bad_NotConnected);
            resetNodeServerHandles();
        } finally {
            // The server reference is dropped even if the disconnect job or quality updates throw,
            // so later calls see a disconnected subscription.
            comServer = null;
        }
    }

    protected void clearAllNodes() {
        synchronized (nodes) {
            nodes.clear();
            pathToNode.clear();
            failedNodes.clear();
        }
    }

    protected String oleloop_getTextForError(HResult hr) {
        try {
            ExternalStringPointer res = new ExternalStringPointer();
            // Asks the server for text for the code in the configured locale. The returned string
            // is server-allocated memory read through the external pointer.
            comServer.getErrorString(hr, new UInt32(OPCConsts.pLCID_VAL), new Pointer(res));
            return res.readString();
        } catch (ComException ce) {
            getLogger().debug("Error retrieving text for error code.", ce);
            // If the server cannot describe the code, the raw HRESULT is returned as a hex string
            // so callers still get a message.
            return Long.toHexString(hr.getValue());
        }
    }

    @Override
    public void onDataChanged(final DataChangeEvent event) {
        long start = System.currentTimeMillis();
        // Time since the previous callback, logged to show how far apart data changes or
        // keepalives arrive.
        long timeDiff = start - lastCallback;
        SubscriptionValue[] values = event.getValues();
        List<SubscriptionValue> errValues = new ArrayList<>();
        List<SubscriptionValue> badHandles = new ArrayList<>();
        // A callback with no values is treated as a keepalive. It counts as a single event in the
        // metric and still refreshes lastCallback.
        if (values != null && values.length > 0) {
            if (getLogger().isDebugEnabled()) {
                getLogger().debug(String.format("[%s] Data change event received by subscription after %d ms. Values: [%s]", getName(), timeDiff, Arrays.toString(values)));
            }
            for (SubscriptionValue v : values) {
                COMSubscribedNode node;
                synchronized (nodes) {
                    node = nodes.get(v.getClientHandle());
                }
                if (node != null) {
                    node.setValue(v.getQualifiedValue());
                    // The value is stored before the error check, so items that report an error
                    // still pass their value and quality on to clients.
                    if (v.getErrorCode().isError()) {
                        errValues.add(v);
                    }
                } else {
                    badHandles.add(v);
                }
            }
            subMetric.update(start, values.length);
        } else {
            // Keepalive callbacks carry no item data, so only the arrival time matters here.
            getLogger().debug(String.format("[%s] Keepalive event received by subscription after %d ms.", getName(), timeDiff));
            subMetric.update(start, 1);
        }
        if (!badHandles.isEmpty()) {
            getLogger().warn(String.format("[%s] Value changes were received for invalid item handles: %s", getName(), badHandles));
        }
        if (!errValues.isEmpty()) {
            getLogger().warn(String.format("[%s] Errored values were received for some items in the subscription: %s", getName(), errValues));
        }
        // Updated after processing, so isHealthy measures from the most recent callback of either
        // kind.
        touchLastCallback();
    }

    protected void registerAsyncJob(AsyncJob job) {
        // Registration must happen before the server can answer, otherwise a fast completion event
        // would find no job and be dropped.
        asyncJobs.put(job.getTransactionId(), job);
    }

    protected void removeAsyncJob(AsyncJob job) {
        asyncJobs.remove(job.getTransactionId());
    }

    @Override
    public void onWriteComplete(WriteCompleteEvent event) {
        // The transaction id selects the job. An id that was removed after a timeout yields null
        // and the late event is ignored.
        AsyncWriteJob job = (AsyncWriteJob) asyncJobs.get(event.getTransId());
        if (job != null) {
            job.processWriteComplete(event);
        }
    }

    @Override
    public void onReadComplete(ReadCompleteEvent event) {
        AsyncReadJob job = (AsyncReadJob) asyncJobs.get(event.getTransId());
        if (job != null) {
            job.processReadComplete(event);
        }
    }


    /* Individual transport related operations *** *** *** *** *** */

    public void addItems(List<OpcSubscriptionNode> newNodes) {
        List<COMSubscribedNode> toAdd = new ArrayList<>();
        synchronized (nodes) {
            for (OpcSubscriptionNode node : newNodes) {
                String pathKey = getPathKeyForNode(node.getNodeSubscriptionDefinition().getServerNodeId());
                // Each request is matched by path and requested type. A match only gains another
                // client, and only new nodes are collected for the server.
                COMSubscribedNode cn = getNodeForPath(pathKey, (DataType) node.getProperties().getOrDefault(OpcClassicActorProps.RequestedDataType), true);
                if (cn == null) {
                    cn = new COMSubscribedNode(node);
                    nodes.put(cn.getClientHandle(), cn);
                    pathToNode.put(pathKey, cn);
                    toAdd.add(cn);
                } else {
                    //A subscribed node is already present for this path; add to it.
                    cn.addInternalNode(node);
                }
            }
        }
        // Nodes added while disconnected stay in the maps and are sent later by reAddAllItems from
        // connectServer.
        if (getCOMServer() != null && !toAdd.isEmpty()) {
            AddItemJob job = new AddItemJob(toAdd);
            job.runInOleLoop();
            if (job.getException() != null) {
                getLogger().error("Error adding items to subscription.", job.getException());
            }
            // The group is switched on once it has items. setActive does nothing if it is already
            // active, and isActive stays false while the rate is zero.
            if (!isActive()) {
                setActive(true);
            }
        }
    }

    protected void reAddAllItems() {
        List<COMSubscribedNode> toAdd = new ArrayList<>();
        synchronized (nodes) {
            toAdd.addAll(nodes.values());
        }
        if (!toAdd.isEmpty()) {
            // The group is deactivated while every node is re-added and activated again
            // afterwards, so the group ends up active after a reconnect.
            setActive(false);
            AddItemJob job = new AddItemJob(toAdd);
            job.runInOleLoop();
            if (job.getException() != null) {
                getLogger().error("Error adding items to subscription.", job.getException());
            }
            setActive(true);
        }
    }

    protected void reportFailedNodes(List<COMSubscribedNode> failed) {
        synchronized (nodes) {
            for (COMSubscribedNode n : failed) {
                // Only nodes still subscribed are queued. A node removed while its add was in
                // flight is not retried.
                if (nodes.containsKey(n.getClientHandle())) {
                    failedNodes.put(n.getClientHandle(), n);
                }
            }
            // Called while still holding the nodes monitor, so the check of failedRetryScheduled
            // and the queueing happen as one step.
            scheduleFailedNodeRetry();
        }
    }

    protected void scheduleFailedNodeRetry() {
        synchronized (nodes) {
            // Nothing is queued when a retry is already pending or there is nothing to retry.
            if (!failedRetryScheduled && !failedNodes.isEmpty()) {
                failedRetryScheduled = true;
                getOwner().getGatewayContext().getExecutionManager().executeOnce(
                        new FailedNodeRetryJob(),
                        FAILED_RETRY_RATE);
            }
        }
    }

    protected void runUpdateKeepalive() {
        UpdateKeepaliveJob job = new UpdateKeepaliveJob();
        job.runInOleLoop();
        if (job.getException() != null) {
            getLogger().error("Error modifying keepalive rate.", job.getException());
            // On failure the keepalive check is switched off (revised rate 0), so a missing
            // keepalive cannot mark the subscription unhealthy.
            updateRevisedKeepaliveRate(0);
        }
    }

    public void removeItems(List<OpcSubscriptionNode> nodes) {
        List<Long> toRemove = new ArrayList<>();
        synchronized (this.nodes) {
            for (OpcSubscriptionNode node : nodes) {
                String pathKey = getPathKeyForNode(node.getNodeSubscriptionDefinition().getServerNodeId());
                COMSubscribedNode cn = getNodeForPath(pathKey, (DataType) node.getProperties().getOrDefault(OpcClassicActorProps.RequestedDataType), true);
                if (cn != null) {
                    cn.removeInternalNode(node);
                    // A shared node stays on the server until its last client is removed; only
                    // then is it dropped from all three maps.
                    if (cn.getInternalNodeCount() == 0) {
                        pathToNode.remove(pathKey, cn);
                        this.nodes.remove(cn.getClientHandle());
                        failedNodes.remove(cn.getClientHandle());
                        // A negative server handle means the item was never accepted or was reset
                        // on disconnect, so there is nothing to remove on the server.
                        if (cn.getServerHandle() >= 0) {
                            toRemove.add(cn.getServerHandle());
                        }
                    }
                }
            }
        }
        if (!toRemove.isEmpty()) {
            RemoveItemJob job = new RemoveItemJob(toRemove);
            job.runInOleLoop();
            if (job.getException() != null) {
                getLogger().error("Error removing items from the subscription.", job.getException());
            }
        }
    }

    // Perform a read against the OPC server with individual items.

    @Override
    public List<QualifiedValue> read(List<ServerNodeId> nodes) {
        // Reads use the same async setting and timeout as writes. The timeout is 0 in sync mode,
        // where ReadJob.waitForFinish returns at once.
        boolean isAsync = getOwner().getSettings().asyncWrites();
        int timeout = isAsync ? getOwner().getSettings().asyncWriteTimeout() : 0;
        logTrace(String.format("Starting read. Async: %s Timeout: %d", isAsync, timeout));
        if (this.getComGroup() == null) {
            // Without a group no job is run; each requested node gets Bad_NotConnected in the same
            // position.
            return Collections.nCopies(nodes.size(), QualityUtils.valueFrom(QualityCode.Bad_NotConnected));
        }
        // Synch vs ASynch read modes
        ReadJob job;
        // AsyncReadJob only overrides how the server call is issued and how completion is awaited;
        // node lookup and result layout are shared with ReadJob.
        if (isAsync) {
            job = new AsyncReadJob(nodes);
        } else {
            job = new ReadJob(nodes);
        }
        job.runInOleLoop();
        try {
            // Any exception from the checks or the wait lands in the catch below. An empty request
            // yields a null result, since ReadJob sets null in that case.
            job.checkResult();
            job.waitForFinish(timeout);
            if (log.isTraceEnabled()) {
                logTrace(String.format("Read job completed in %s.", FormatUtil.formatDurationSince(job.start)));
            }
            return job.getResult();
        } catch (Exception e) {
            getLogger().error("Error executing read against OPC-COM items.", e);
            QualifiedValue errVal = QualityUtils.valueFrom(QualityCode.Error_Exception);
            // A COM-level failure may mean the group is gone, so it may trigger a disconnect so
            // the owner can re-establish the subscription.
            checkForBadConnection(e);
            return Collections.nCopies(nodes.size(), errVal);
        }
    }

    // Perform a write against the OPC server with individual items.

    @Override
    public List<QualityCode> write(List<OPCWriteRequest> writes) {
        // Same mode selection as read: async mode passes the configured timeout to waitForFinish,
        // and sync mode passes 0.
        boolean isAsync = getOwner().getSettings().asyncWrites();
        int timeout = isAsync ? getOwner().getSettings().asyncWriteTimeout() : 0;
        logTrace(String.format("Starting write. Async: %s Timeout: %d", isAsync, timeout));
        if (getComGroup() == null) {
            return Collections.nCopies(writes.size(), QualityCode.Bad_NotConnected);
        }
        // Synch vs ASynch write modes
        WriteJob job;
        if (isAsync) {
            job = new AsyncWriteJob(writes);
        } else {
            job = new WriteJob(writes);
        }
        job.runInOleLoop();
        try {
            job.checkResult();
            job.waitForFinish(timeout);
            if (log.isTraceEnabled()) {
                logTrace(String.format("Write job completed in %s.", FormatUtil.formatDurationSince(job.start)));
            }
            return job.getResult();
        } catch (Exception e) {
            getLogger().error("Error executing write to OPC-COM items.", e);
            // On any exception every write in the batch reports Error_Exception, whether or not
            // the server applied it.
            List<QualityCode> errRes = new ArrayList<>();
            for (OPCWriteRequest r : writes) {
                errRes.add(QualityCode.Error_Exception);
            }
            checkForBadConnection(e);
            return errRes;
        }
    }

    /***
     * If an exception occurs while trying to read or write a node, it's *possible* that this subscription might
     * be bad & disconnected.
     * @param e exception to check.
     */

    protected void checkForBadConnection(Exception e) {
        // Only COM failures count, and only while a group exists; otherwise a second failing call
        // would disconnect an already-disconnected subscription again.
        if ((e instanceof ComException || e instanceof ComNotConnectedException)
                && getComGroup() != null) {
            getLogger().warn("The COM subscription appears to have been disconnected, or is otherwise invalid. The server will attempt to re-establish the subscription.");
            disconnectServer(false);
        }
    }


    /* Internal functions operating directly against the OPC server *** *** *** *** *** */


    /**
     * Update the internal COM reference to this group. Also set up a server handler to receive data change notifications.
     *
     * @param group newly built COM group.
     */

    protected void oleloop_updateGroup(IUnknown group) throws Exception {
        // The old callback is unhooked and unadvised before the old group is released. An error
        // there is logged and the listener reference is dropped anyway.
        if (groupListener != null) {
            try {
                groupListener.removeListener(this);
                groupListener.unadvise();
            } catch (Exception e) {
                getLogger().error("Error unadvising subscription callback.", e);
            } finally {
                groupListener = null;
            }
        }
        // Both references are released and nulled before the new group is stored, so a null
        // argument leaves the subscription fully disconnected.
        ComUtil.releaseQuiet(comGroupStateMgmt);
        comGroupStateMgmt = null;
        ComUtil.releaseQuiet(comGroup);
        comGroup = null;
        // The caller hands over its group reference, which this object later releases on the next
        // update.
        comGroup = group;

        if (comGroup != null) {
            // The state-management wrapper is built on the new group and used by
            // oleloop_refreshState to change the rate and active flag.
            comGroupStateMgmt = new IOPCGroupStateMgtImpl(comGroup);
            //save the group listener for later
            if (groupListener == null) {
                // The listener was cleared above, so a fresh callback COM object is built for
                // every group. It exposes IDispatch and IOPCDataCallback, with the data callback
                // as default, and forwards events to this subscription.
                IClassFactoryServer classFactory = new IClassFactoryServer(DataChangeDispatcher.class);
                classFactory.registerInterface(IDispatch.class, new IDispatchVTBL(classFactory));
                classFactory.registerInterface(IOPCDataCallback.class, new IOPCDataCallbackVTBL(classFactory));
                classFactory.setDefaultInterface(IOPCDataCallback.class);
                IDispatchImpl groupListenerHandler = new IDispatchImpl();
                classFactory.createInstance(null, groupListenerHandler.getIID(), groupListenerHandler);
                groupListener = (DataChangeDispatcher) classFactory.getInstances().pop();
                assert groupListener != null;
                groupListener.setOleObject(groupListenerHandler);
                groupListener.addListener(this);
            }

            // An advise failure is only logged. The group stays connected without callbacks, so
            // isHealthy catches this only while a keepalive rate is in force.
            try {
                groupListener.advise(comGroup);
            } catch (ComException ce) {
                getLogger().error("Error advising subscription callback. DCOM security settings are likely preventing the OPC server from connecting to the client for callbacks.", ce);
            }

        } else {
            comGroupStateMgmt = null;
        }
        getLogger().trace(String.format("[%s/%s] Subscription %s COM object.", getName(), getCOMName(), group == null ? "disconnected from" : "connected to"));
    }

    protected void oleloop_refreshState() throws Exception {
        // Refreshing state needs a connected group; the exception surfaces through the job that
        // ran this.
        if (comGroupStateMgmt == null) {
            throw new ComNotConnectedException();
        }
        UInt32 revisedRate = new UInt32();
        long newRate = this.getRate();
        // Derived from isActive, so a zero rate sends inactive even if the active flag is set.
        int active = isActive() ? 1 : 0;
        // Arguments in order are the update rate, the revised-rate output, the active flag, a time
        // bias of 0, a deadband of 0, the locale and the group's client handle.
        comGroupStateMgmt.setState(
                new UInt32(newRate),
                revisedRate,
                new Int32(active),
                new Int32(0),
                new SingleFloat(0),
                new UInt32(OPCConsts.pLCID_VAL),
                new UInt32(getClientHandle()));
        updateRevisedRate((int) revisedRate.getValue());
    }

    /**
     * Free up resources associated with receiving data from this pointer.
     */

    protected void clearPointer(Pointer v) {
        // Null pointers are skipped, so cleanup can run even when no server call was made.
        if (v != null) {
            ComFunctions.coTaskMemFree(v);
        }
    }

    protected void clearVariant(Variant v) {
        // Auto-delete is turned off before the variant is cleared explicitly through VariantClear.
        v.setAutoDelete(false);
        // Resolved on first use and cached in the field for later calls.
        if (variantclear == null) {
            variantclear = ComFunctions.getInstance().getFunction("VariantClear");
        }
        HResult res = new HResult();
        variantclear.invoke(res, new Pointer(v));
        // A failing HRESULT from VariantClear is raised as a ComException.
        ComException.checkResult(res);
    }

    /* OLE Job classes, designed to bring operations up from the internal OLE message loop thread. *** *** *** *** */

    protected interface AsyncJob {
        /**
         * Implemented by the async read and write jobs so one map can hold both and route
         * completions by transaction id.
         */
        public long getTransactionId();
    }

    protected class Connector extends OleJob {

        public Connector() {
            super(getOwner().getMessageLoop());
        }

        @Override
        protected void internalRun() throws Exception {
            // Output holders that addGroup fills with the server's group handle, its revised rate
            // and the new group interface.
            UInt32 groupHandle = new UInt32();
            UInt32 revisedRate = new UInt32();
            IUnknownImpl group = new IUnknownImpl();
            // With generated group names enabled an empty name is sent, leaving the choice of
            // group name to the server; otherwise comName is used.
            WideString grpName = parent.getSettings().compatibility().generatedGroupNames() ? new WideString() : new WideString(COMSubscription.this.getCOMName());
            // Arguments are name, active flag, requested rate, client handle, time bias 0,
            // deadband 0, locale, then the outputs. The group is requested through its
            // item-management interface id.
            getCOMServer().addGroup(
                    grpName,
                    new Int32(isActive() ? 1 : 0),
                    new UInt32(getRate()),
                    new UInt32(getClientHandle()),
                    new Int32(0),
                    new SingleFloat(0),
                    new UInt32(OPCConsts.pLCID_VAL),
                    groupHandle,
                    revisedRate,
                    GUID.string2GUID(IOPCItemMgt.INTERFACE_IDENTIFIER),
                    group
            );

            // Propagate updated information
            updateRevisedRate((int) revisedRate.getValue());
            // The server's group handle is stored for DisconnectJob, which passes it to
            // removeGroup.
            updateServerHandle(groupHandle.getValue());
            oleloop_updateGroup(group);
        }

    }

    protected class UpdateKeepaliveJob extends OleJob {

        public UpdateKeepaliveJob() {
            super(getOwner().getMessageLoop());
        }

        @Override
        protected void internalRun() throws Exception {
            // Keepalive requires an existing group; without one the job fails and
            // runUpdateKeepalive turns the keepalive check off.
            IUnknown comGroup = COMSubscription.this.getComGroup();
            if (comGroup == null) {
                throw new ComNotConnectedException();
            }
            int revisedRate = 0;
            //0 represents keepalive disabled.
            int reqRate = useKeepalive ? keepaliveRate : 0;

            try {
                IOPCGroupStateMgt2 mgt = new IOPCGroupStateMgt2Impl(comGroup);
                UInt32 revRate = new UInt32();
                // Keepalive is set through the second state-management interface. A server without
                // it throws here, and the revised rate stays 0.
                mgt.setKeepAlive(new UInt32(reqRate), revRate);
                // When keepalive is disabled the stored revised rate is 0 whatever the server
                // returns, which turns off the keepalive test in isHealthy.
                revisedRate = useKeepalive ? TypeUtilities.toInteger(revRate.getValue()) : 0;
                getLogger().debug(String.format("%s keepalive. Requested rate: %d ms, revised rate from server: %d", useKeepalive ? "Registered" : "Unregistered", reqRate, revisedRate));
            } catch (ComException e) {
                // The failure is logged rather than rethrown, so subscriptions on servers without
                // keepalive support still run.
                LogManager.getLogger(BrowseFactory.class).warn(String.format("Server does not appear to support DA 3. Subscription name: '%s'", getCOMName()), e);
            }
            // Runs on both paths, so a failed call always leaves the revised rate at 0.
            updateRevisedKeepaliveRate(revisedRate);
        }
    }

    protected class AddItemJob extends OleJob {

        /**
         * The order of this list is the order of the item definitions sent, and result index i
         * refers back to element i.
         */
        private final List<COMSubscribedNode> nodesToAdd;
        /**
         * Collected during the run and passed to reportFailedNodes in afterRunCompleted.
         */
        private final List<COMSubscribedNode> failedNodes = new ArrayList<>();

        public AddItemJob(List<COMSubscribedNode> items) {
            super(getOwner().getMessageLoop());
            nodesToAdd = items;
        }

        public List<COMSubscribedNode> getFailedNodes() {
            return failedNodes;
        }

        @Override
        protected void internalRun() throws Exception {
            IUnknown comGroup = getComGroup();
            if (comGroup == null) {
                throw new ComNotConnectedException();
            }
            IOPCItemMgt comItmMgt = new IOPCItemMgtImpl(comGroup);
            // One item definition per node, in list order, so the server's result arrays line up
            // with nodesToAdd.
            tagOPCITEMDEF[] comItems = createItems();
            int size = comItems.length;
            ComplexArray itemArry = new ComplexArray(comItems);
            PrimitiveArray resArry = new PrimitiveArray(tagOPCITEMRESULT.class, 0);
            ExternalArrayPointer addRes = new ExternalArrayPointer(resArry);
            PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
            ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);
            List<Long> serverHandles = new ArrayList<>();

            // The server fills two arrays, one item result and one HRESULT per definition,
            // returned through the external pointers.
            comItmMgt.addItems(
                    new UInt32(size),
                    new Pointer(itemArry),
                    addRes,
                    hrRes
            );
            // Both arrays are read with the number of items sent, since the server returns one
            // entry per item.
            addRes.readArray(size);
            hrRes.readArray(size);

            for (int i = 0; i < size; i++) {
                HResult hr = (HResult) hrArry.getElement(i);
                // A nonzero HRESULT rejects the item. Its clients get Error_Configuration and its
                // server handle is reset, so reads and writes skip it until a retry succeeds.
                if (hr.getValue() != 0) {
                    failedNodes.add(nodesToAdd.get(i));
                    if (getLogger().isDebugEnabled()) {
                        getLogger().error(String.format("Failure code returned from OPC server when adding item to subscription. Path: '%s' Return Code: '%s'", nodesToAdd.get(i).getItemPath(), Long.toHexString(hr.getValue())));
                    }
                    // Quality is set even when debug logging is off; only the detailed error
                    // message depends on the log level.
                    nodesToAdd.get(i).setQuality(QualityCode.Error_Configuration);
                    nodesToAdd.get(i).setServerHandle(-1L);
                } else {
                    tagOPCITEMRESULT itemRes = (tagOPCITEMRESULT) resArry.getElement(i);
                    Long svrHandle = itemRes.getHServer();
                    nodesToAdd.get(i).setServerHandle(svrHandle);
                    serverHandles.add(svrHandle);
                }
            }
            clearPointer(addRes);
            clearPointer(hrRes);
            getLogger().debug(String.format("[%s] Added %d items.", getName(), size));

            // Items are created inactive by createItem, so only the accepted ones are switched on
            // here in one batch.
            if (!serverHandles.isEmpty()) {
                activateItems(comItmMgt, serverHandles);
            }
            comItmMgt.setAutoDelete(false);
            comItmMgt.release();
        }

        @Override
        protected void afterRunCompleted() {
            // Failed items are queued for the timed retry; the count is logged at warn level and
            // the codes at debug level.
            if (!failedNodes.isEmpty()) {
                getLogger().warn(String.format("[%s] Failed to add %d items to the subscription- error codes were returned from the OPC server. To see the codes, change the log level to debug and re-initialize the items.", getName(), failedNodes.size()));
                reportFailedNodes(failedNodes);
            }
        }

        /**
         * serverHandles holds only accepted items, in the order they appear in nodesToAdd.
         */
        protected void activateItems(IOPCItemMgt comItmMgt, List<Long> serverHandles) {
            int size = serverHandles.size();
            PrimitiveArray svrHandles = new PrimitiveArray(UInt32.class, size);
            for (int i = 0; i < size; i++) {
                svrHandles.setElement(i, new UInt32(serverHandles.get(i)));
            }
            PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
            ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);
            // Arguments are count, handle array, active flag 1 and the per-item HRESULT output.
            comItmMgt.setActiveState(
                    new UInt32(size),
                    new Pointer(svrHandles),
                    new Int32(1),
                    hrRes
            );
            getLogger().debug(String.format("[%s] Set %d items active.", getName(), size));
            hrRes.readArray(size);
            int failureCount = 0;
            for (int i = 0; i < size; i++) {
                HResult hr = (HResult) hrArry.getElement(i);
                // Activation failures are only counted and logged. The item keeps its server
                // handle and is not queued for retry.
                if (hr.getValue() != 0) {
                    failureCount++;
                    if (getLogger().isDebugEnabled()) {
                        // serverHandles holds only the accepted nodes, in nodesToAdd order
                        COMSubscribedNode node = nodesToAdd.stream().filter(n -> n.getServerHandle() >= 0).toList().get(i);
                        getLogger().error(String.format("Failure code returned from OPC server when activating item. Path: '%s' Return Code: '%s'", node.getItemPath(), Long.toHexString(hr.getValue())));
                    }
                }
            }
            clearPointer(hrRes);
            if (failureCount > 0) {
                getLogger().warn(String.format("[%s] Failed to activate %d items on the server- error codes were returned from the OPC server. To see the codes, change the log level to debug and re-initialize the items.", getName(), failureCount));
            }
        }

        protected tagOPCITEMDEF[] createItems() {
            tagOPCITEMDEF[] ret = new tagOPCITEMDEF[nodesToAdd.size()];
            for (int i = 0; i < nodesToAdd.size(); i++) {
                ret[i] = createItem(nodesToAdd.get(i));
            }
            return ret;
        }

        /**
         * Builds one item definition with the default access path (empty string) and the node's
         * item id.
         */
        protected tagOPCITEMDEF createItem(COMSubscribedNode node) {
            String itemPath = node.getItemPath();
            tagOPCITEMDEF ret = new tagOPCITEMDEF("", itemPath);
            ret.setBActive(0);
            ret.setHClient(node.getClientHandle());
            if (useRequestedDataType) {
                // The node's requested data type is converted to a variant type code, so the
                // server delivers values in that type.
                ret.setVtRequestedDataType((ComUtil.getVTForDataType(node.getDataType())).getIntValue());
            }
            return ret;
        }
    }


    protected class RemoveItemJob extends OleJob {

        private final List<Long> serverHandles;

        public RemoveItemJob(List<Long> serverHandles) {
            super(getOwner().getMessageLoop());
            this.serverHandles = serverHandles;
        }

        @Override
        protected void internalRun() throws Exception {
            // Removal needs the group that owns the handles; without one the job fails and
            // removeItems logs the error.
            IUnknown comGroup = getComGroup();
            if (comGroup == null) {
                throw new ComNotConnectedException();
            }
            IOPCItemMgt comItmMgt = new IOPCItemMgtImpl(comGroup);
            // Server handles go out as a 32-bit unsigned array, one per item to remove.
            PrimitiveArray svrHandles = new PrimitiveArray(UInt32.class, serverHandles.size());
            for (int i = 0; i < serverHandles.size(); i++) {
                svrHandles.setElement(i, new UInt32(serverHandles.get(i)));
            }
            PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
            ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);
            comItmMgt.removeItems(
                    new UInt32(serverHandles.size()),
                    new Pointer(svrHandles),
                    hrRes
            );
            clearPointer(hrRes);
            comItmMgt.setAutoDelete(false);
            comItmMgt.release();
            getLogger().debug(String.format("[%s] Removed %d items.", getName(), serverHandles.size()));
        }
    }

    /**
     * Synchronous device read. The result list has one entry per requested id, in request order.
     */
    protected class ReadJob extends OleJobWithResult<List<QualifiedValue>> {

        List<ServerNodeId> nodeIds;
        long start;

        public ReadJob(List<ServerNodeId> nodeIds) {
            super(getOwner().getMessageLoop());
            this.nodeIds = nodeIds;
            start = System.currentTimeMillis();
        }

        /**
         * A synchronous read has finished once the job has run, so these always report done;
         * AsyncReadJob overrides both.
         */
        public boolean isComplete() {
            return true;
        }

        public boolean waitForFinish(long timeout) {
            return true;
        }

        @Override
        protected void internalRun() throws Exception {
            IUnknown comGroup = getComGroup();
            if (comGroup == null) {
                throw new ComNotConnectedException();
            }
            // An empty or null request produces a null result, with no server call.
            if ((nodeIds == null) || (nodeIds.isEmpty())) {
                setResult(null);
            } else {
                new IOPCSyncIOImpl(comGroup);
                QualifiedValue[] fullResult = new BasicQualifiedValue[nodeIds.size()];
                List<UInt32> hndlList = new ArrayList<>();
                for (int i = 0; i < nodeIds.size(); i++) {
                    ServerNodeId id = nodeIds.get(i);
                    // Reads look up by path only (no type, not strict), so with several nodes on a
                    // path any one of them may serve the read.
                    COMSubscribedNode node = getNodeForPath(getPathKeyForNode(id), null, false);
                    // A node counts as readable only with a server handle (0 or above, as for
                    // writes). Others are pre-filled with Error_Configuration and are not sent.
                    if (node != null && node.getServerHandle() >= 0) {
                        hndlList.add(new UInt32(node.getServerHandle()));
                    } else {
                        //Doesn't exist. pre-fill results
                        fullResult[i] = QualityUtils.valueFrom(QualityCode.Error_Configuration);
                        if (getLogger().isDebugEnabled()) {
                            getLogger().debug(String.format("Could not find node '%s' in subscription '%s' for read.", getPathKeyForNode(id), getName()));
                        }
                    }
                }

                // Positions still null in fullResult are the ones this call must fill; the rest
                // were already set to Error_Configuration.
                oleloop_startRead(comGroup, hndlList, fullResult);
                // Caller simply cares about the list.
                setResult(Arrays.asList(fullResult));
            }
        }

        protected void oleloop_startRead(IUnknown comGroup, List<UInt32> hndlList, QualifiedValue[] fullResult) throws ComNotConnectedException {
            IOPCSyncIO comSyncIO = new IOPCSyncIOImpl(comGroup);

            PrimitiveArray resultArry = null;
            PrimitiveArray hrArry = null;
            ExternalArrayPointer hrRes = null;
            ExternalArrayPointer resultRes = null;

            // If every id failed the lookup the server is not called, and the loop below leaves
            // the pre-filled errors unchanged.
            if (!hndlList.isEmpty()) {
                PrimitiveArray hndls = new PrimitiveArray(hndlList.toArray(new UInt32[hndlList.size()]));
                // Ensure the array is ready for read
                resultArry = new PrimitiveArray(tagOPCITEMSTATE.class, 0);
                hrArry = new PrimitiveArray(HResult.class, 0);
                hrRes = new ExternalArrayPointer(hrArry);
                resultRes = new ExternalArrayPointer(resultArry);

                comSyncIO.read(
                        new tagOPCDATASOURCE(tagOPCDATASOURCE.OPC_DS_DEVICE),
                        new UInt32(hndlList.size()),
                        new Pointer(hndls),
                        resultRes,
                        hrRes
                );
                // Both arrays are read with the number of handles sent, which is the number of
                // null positions in fullResult.
                resultRes.readArray(hndlList.size());
                hrRes.readArray(hndlList.size());
            }

            // arryPos walks the server arrays while resPos walks the full result. Example: results
            // [null, error, null] with two handles map server entries 0 and 1 to positions 0 and
            // 2.
            int arryPos = 0;
            // Loop over the full list once more, now that we've read values.

            for (int resPos = 0; resPos < fullResult.length; resPos++) {
                // Only null positions were sent to the server, so only they consume a server
                // entry.
                if (fullResult[resPos] == null) {
                    if (hrArry != null && resultArry != null) {
                        HResult hr = (HResult) hrArry.getElement(arryPos);
                        tagOPCITEMSTATE val = (tagOPCITEMSTATE) resultArry.getElement(arryPos);
                        Variant varVal = val.getVDataValue();
                        Object oVal = ComUtil.getValueForVariant(
                                varVal,
                                (varVal == null) ? VTEnum.VT_EMPTY : VTEnum.getTypeForValue((int) varVal.getVt().getValue())
                        );
                        // The 64-bit FILETIME timestamp is built from its high and low 32-bit
                        // halves before conversion to a Date.
                        Date time = new UtcTime(
                                (val.getFtTimeStamp().getDwHighDateTime() << 32) |
                                        val.getFtTimeStamp().getDwLowDateTime()
                        ).getDate();
                        QualityCode qual;
                        if (hr.getValue() == 0) {
                            // This is good response from the server, but the item level quality is encoded in record wQuality
                            // as the 8 lower bits of a ushort value, and we have to extract it.
                            qual = DataQuality.getQualityFor(val.getWQuality() & 0xFF).getQualityCode();
                        } else {
                            // A per-item failure becomes Bad, carrying the server's description of
                            // the HRESULT.
                            qual = QualityUtils.derive(QualityCode.Bad, LocalizedString.createRaw(oleloop_getTextForError(hr)));
                        }
                        fullResult[resPos] = new BasicQualifiedValue(oVal, qual, time);
                        // The value was already converted, so the server-allocated variant
                        // contents are released here.
                        clearVariant(val.getVDataValue());
                        arryPos++;
                    }
                } //else it was already set for an error that occurred earlier.
            }

            // The server-allocated result and HRESULT arrays are freed with CoTaskMemFree, and the
            // sync I/O interface is released after that.
            clearPointer(resultRes);
            clearPointer(hrRes);
            comSyncIO.setAutoDelete(false);
            comSyncIO.release();
        }
    }

    /**
     * Task to perform an asynchronous read of values from a subscribed COM group.
     */

    protected class AsyncReadJob extends ReadJob implements AsyncJob {
        /**
         * Guards idToPosMap and results between the caller waiting in waitForFinish and the
         * callback thread running processReadComplete.
         */
        Object waitLock = new Object();
        boolean complete = false;
        long cancelId = -1;
        Long transId = -1L;
        QualifiedValue[] results;
        /**
         * Maps server handle to positions in results. A node requested twice in one read has two
         * positions under the same handle.
         */
        Multimap<Long, Integer> idToPosMap = HashMultimap.create();

        public AsyncReadJob(List<ServerNodeId> nodeIds) {
            super(nodeIds);
            // The id is drawn when the job is built, before registration, and is passed to the
            // server as the transaction id.
            transId = transIdGenerator.incrementAndGet();
        }

        @Override
        public long getTransactionId() {
            return transId;
        }

        @Override
        public boolean isComplete() {
            synchronized (waitLock) {
                // Completion means every pending position has been answered or failed, which
                // includes the case where nothing was sent.
                return idToPosMap.isEmpty();
            }
        }

        @Override
        public boolean waitForFinish(long timeout) {
            try {
                long start = System.currentTimeMillis();
                synchronized (waitLock) {
                    // The loop rechecks completion after each wakeup, since notify or a spurious
                    // wakeup may come before all results arrive.
                    while (!isComplete()) {
                        try {
                            waitLock.wait(timeout);
                        } catch (InterruptedException ie) {
                            return false;
                        }
                        // Timeout rule: waited above -100 means at least the timeout minus 100 ms
                        // has passed. Example: timeout 5000 and a wakeup at 4950 ms gives -50, so
                        // pending positions are failed.
                        long waited = System.currentTimeMillis() - start - timeout;
                        if (waited > -100) {
                            // Timed out waiting for the read completion events. Positions still
                            // pending get Error_TimeoutExpired, as in the async write.
                            for (Integer p : idToPosMap.values()) {
                                results[p] = QualityUtils.valueFrom(QualityCode.Error_TimeoutExpired);
                            }
                            return false;
                        }
                    }
                    return true;
                }
            } finally {
                // The job is unregistered on every exit path, so completion events that arrive
                // later find nothing and are ignored.
                removeAsyncJob(this);
            }
        }

        @Override
        protected void oleloop_startRead(IUnknown comGroup, List<UInt32> hndlList, QualifiedValue[] fullResult) throws ComNotConnectedException {
            // Registered before the server is called so its completion callback can find this job
            // by transaction id.
            registerAsyncJob(this);
            results = fullResult;
            IOPCAsyncIO2 comAsyncIO = new IOPCAsyncIO2Impl(comGroup);
            PrimitiveArray hrArry = null;
            UInt32 canclId = new UInt32();
            ExternalArrayPointer hrRes = null;

            // Same pairing as the synchronous read: the nth null position belongs to the nth
            // handle in hndlList.
            int hndPos = 0;
            for (int i = 0; i < fullResult.length; i++) {
                if (fullResult[i] == null) {
                    idToPosMap.put(hndlList.get(hndPos++).getValue(), i);
                }
            }

            if (!hndlList.isEmpty()) {
                PrimitiveArray hndls = new PrimitiveArray(hndlList.toArray(new UInt32[hndlList.size()]));
                hrArry = new PrimitiveArray(HResult.class, 0);
                hrRes = new ExternalArrayPointer(hrArry);

                comAsyncIO.read(
                        new UInt32(hndlList.size()),
                        new Pointer(hndls),
                        new UInt32(transId),
                        canclId,
                        hrRes
                );
                hrRes.readArray(hndlList.size());
            } else {
                getLogger().warn("Tried to perform write, but none of the nodes could be found.");
            }
            // With no handles the loop does not run, so the HRESULT array is only read when the
            // server was called.
            for (int i = 0; i < hndlList.size(); i++) {
                HResult hr = (HResult) hrArry.getElement(i);
                if (hr.isError()) { //doesn't exist.
                    Long tmpItmId = hndlList.get(i).toLong();
                    // A handle the server refused immediately leaves the pending map, so the wait
                    // does not block on an answer that will not come, and its positions get
                    // Bad_Failure.
                    Collection<Integer> tmpItmPos = idToPosMap.removeAll(tmpItmId);
                    if (tmpItmPos != null) {
                        for (Integer p : tmpItmPos) {
                            fullResult[p] = new BasicQualifiedValue(
                                    null,
                                    QualityUtils.derive(QualityCode.Bad_Failure, LocalizedString.createRaw(oleloop_getTextForError(hr)))
                            );
                        }
                    }
                }
            }

            clearPointer(hrRes);
            comAsyncIO.setAutoDelete(false);
            comAsyncIO.release();
        }

        /**
         * Runs on the callback thread. Each result is matched back through client handle, then
         * server handle, then result positions.
         */
        public void processReadComplete(ReadCompleteEvent evt) {
            synchronized (waitLock) {
                for (SubscriptionValue sv : evt.getResults()) {
                    // Completion events carry client handles, which the nodes map converts back to
                    // the server handles used as keys.
                    Long svrHandle = getServerHandleForClientHandle(sv.getClientHandle());
                    // Removing every position for the handle means one returned value fills all
                    // duplicate requests of the same node.
                    Collection<Integer> tmpItmPos = idToPosMap.removeAll(svrHandle);
                    if (tmpItmPos != null) {
                        for (Integer p : tmpItmPos) {
                            results[p] = sv.getQualifiedValue();
                        }
                    } else {
                        //What? This id isn't registered as complete / missing from results.
                        getLogger().warn(String.format("Received read transaction completion event for unknown item, client id: %s", sv.getClientHandle()));
                    }
                }
                if (idToPosMap.isEmpty()) {
                    if (getLogger().isTraceEnabled()) {
                        getLogger().trace("All read results received, notifying wait lock.");
                    }
                    // Only the last outstanding result wakes the waiting caller, which rechecks
                    // isComplete on waking.
                    waitLock.notify();
                }
            }
        }
    }

    /**
     * Synchronous write. Results are one quality code per request, in request order.
     */
    protected class WriteJob extends OleJobWithResult<List<QualityCode>> {
        List<OPCWriteRequest> writes;
        long start;

        public WriteJob(List<OPCWriteRequest> writes) {
            super(getOwner().getMessageLoop());
            this.writes = writes;
            start = System.currentTimeMillis();
        }

        public boolean isComplete() {
            return true;
        }

        public boolean waitForFinish(long timeout) {
            return true;
        }

        @Override
        protected void internalRun() throws Exception {
            IUnknown comGroup = getComGroup();
            // Here the empty check comes before the group check, so an empty batch returns null
            // even when disconnected.
            if ((writes == null) || (writes.isEmpty())) {
                setResult(null);
            } else {
                if (comGroup == null) {
                    throw new ComNotConnectedException();
                }

                QualityCode[] fullResult = new QualityCode[writes.size()];
                List<UInt32> hndlList = new ArrayList<>();
                List<Variant> valList = new ArrayList<>();
                for (int i = 0; i < writes.size(); i++) {
                    OPCWriteRequest req = writes.get(i);
                    COMSubscribedNode node = getNodeForPath(getPathKeyForNode(req.getNodeId()), null, false);
                    // Writes need a node with a server handle; like reads they match by path only,
                    // so any node on the path serves.
                    if (node != null && node.getServerHandle() >= 0) {
                        hndlList.add(new UInt32(node.getServerHandle()));
                        valList.add(ComUtil.getVariantForValue(req.getValue()));
                    } else {
                        //Doesn't exist. pre-fill results
                        fullResult[i] = QualityCode.Bad_NotFound;
                        // A missing node is reported as Bad_NotFound, unlike reads, which report
                        // Error_Configuration.
                        if (getLogger().isDebugEnabled()) {
                            getLogger().debug(String.format("Could not find node '%s' in subscription '%s' for write.", getPathKeyForNode(req.getNodeId()), getName()));
                        }
                    }
                }

                // Positions still null in fullResult are filled from the server's HRESULTs inside
                // this call.
                oleloop_startWrite(comGroup, hndlList, valList, fullResult);
                setResult(Arrays.asList(fullResult));
            }
        }

        protected void oleloop_startWrite(IUnknown comGroup, List<UInt32> hndlList, List<Variant> valList, QualityCode[] fullResult) throws ComNotConnectedException {
            IOPCSyncIO comSyncIO;
            try {
                // A failure to obtain the sync I/O interface is reported as not connected, so
                // checkForBadConnection disconnects the subscription.
                comSyncIO = new IOPCSyncIOImpl(comGroup);
            } catch (Exception e) {
                throw new ComNotConnectedException(e);
            }
            PrimitiveArray hrArry = null;
            ExternalArrayPointer hrRes = null;
            if (!hndlList.isEmpty()) {
                PrimitiveArray hndls = new PrimitiveArray(hndlList.toArray(new UInt32[hndlList.size()]));
                PrimitiveArray vals = new PrimitiveArray(valList.toArray(new Variant[valList.size()]));
                // Ensure the array is ready for read
                hrArry = new PrimitiveArray(HResult.class, 0);
                hrRes = new ExternalArrayPointer(hrArry);

                comSyncIO.write(
                        new UInt32(hndlList.size()),
                        new Pointer(hndls),
                        new Pointer(vals),
                        hrRes
                );
                hrRes.readArray(hndlList.size());
            } else {
                getLogger().warn("Tried to perform write, but none of the nodes could be found.");
            }

            // Same pairing as in the read: the nth null position takes the nth HRESULT from the
            // server.
            int arryPos = 0;
            for (int resPos = 0; resPos < fullResult.length; resPos++) {
                if (fullResult[resPos] == null) {
                    if (hrArry != null) {
                        HResult hr = (HResult) hrArry.getElement(arryPos);
                        fullResult[resPos] = getResultQuality(hr);
                        arryPos++;
                    }
                } //else it was already set for an error that occurred earlier.
            }

            clearPointer(hrRes);
            comSyncIO.setAutoDelete(false);
            comSyncIO.release();
        }

        /**
         * Maps a per-item HRESULT to a quality: null gives Uncertain, 0 gives Good, and anything
         * else gives Bad_Failure with the server's text.
         */
        protected QualityCode getResultQuality(HResult hr) {
            if (hr == null) {
                return QualityCode.Uncertain;
            }
            if (hr.getValue() == 0) {
                return QualityCode.Good;
            }
            return QualityUtils.derive(QualityCode.Bad_Failure, LocalizedString.createRaw(oleloop_getTextForError(hr)));
        }
    }

    protected class AsyncWriteJob extends WriteJob implements AsyncJob {

        Object waitLock = new Object();
        boolean complete = false;
        long cancelId = -1;
        Long transId = -1L;
        QualityCode[] results;
        /**
         * Maps server handle to pending result positions, as in AsyncReadJob.
         */
        Multimap<Long, Integer> idToPosMap = HashMultimap.create();

        public AsyncWriteJob(List<OPCWriteRequest> writes) {
            super(writes);
            transId = transIdGenerator.incrementAndGet();
        }

        @Override
        public long getTransactionId() {
            return transId;
        }

        @Override
        public boolean isComplete() {
            synchronized (waitLock) {
                return idToPosMap.isEmpty();
            }
        }

        @Override
        public boolean waitForFinish(long timeout) {
            try {
                long start = System.currentTimeMillis();
                synchronized (waitLock) {
                    while (!isComplete()) {
                        try {
                            waitLock.wait(timeout);
                        } catch (InterruptedException ie) {
                            // On interruption every unanswered position becomes Error_Exception
                            // before returning.
                            setErrorResponse(QualityCode.Error_Exception);
                            return false;
                        }
                        long waited = System.currentTimeMillis() - start - timeout;
                        if (waited > -100) {
                            // Same timeout rule as the async read: within 100 ms of the timeout,
                            // every unanswered position gets Error_TimeoutExpired.
                            setErrorResponse(QualityCode.Error_TimeoutExpired);
                            return false;
                        }
                    }
                    return true;
                }
            } finally {
                // Unregistering on every exit means completion events after a timeout are ignored.
                removeAsyncJob(this);
            }
        }

        @Override
        protected void oleloop_startWrite(IUnknown comGroup, List<UInt32> hndlList, List<Variant> valList, QualityCode[] fullResult) throws ComNotConnectedException {
            // Register so the completion callback can find this job.
            registerAsyncJob(this);
            results = fullResult;
            IOPCAsyncIO2 comAsyncIO;
            try {
                comAsyncIO = new IOPCAsyncIO2Impl(comGroup);
            } catch (Exception e) {
                throw new ComNotConnectedException(e);
            }
            PrimitiveArray hrArry = null;
            UInt32 canclId = new UInt32();
            ExternalArrayPointer hrRes = null;

            // The map is rebuilt, so it holds only this call's handles.
            idToPosMap = HashMultimap.create();
            int hndPos = 0;
            // The nth null position pairs with the nth handle. Example: results [null,
            // Bad_NotFound, null] with two handles map them to positions 0 and 2.
            for (int i = 0; i < fullResult.length; i++) {
                if (fullResult[i] == null) {
                    idToPosMap.put(hndlList.get(hndPos++).getValue(), i);
                }
            }

            if (!hndlList.isEmpty()) {
                PrimitiveArray hndls = new PrimitiveArray(hndlList.toArray(new UInt32[hndlList.size()]));
                PrimitiveArray vals = new PrimitiveArray(valList.toArray(new Variant[valList.size()]));
                // Ensure the array is ready for read
                hrArry = new PrimitiveArray(HResult.class, 0);
                hrRes = new ExternalArrayPointer(hrArry);

                comAsyncIO.write(
                        new UInt32(hndlList.size()),
                        new Pointer(hndls),
                        new Pointer(vals),
                        new UInt32(transId),
                        canclId,
                        hrRes
                );
                hrRes.readArray(hndlList.size());
            } else {
                getLogger().warn("Tried to perform write, but none of the nodes could be found.");
            }
            // Items the server refused at once leave the pending map and take a quality from their
            // HRESULT, so the wait only covers accepted items.
            for (int i = 0; i < hndlList.size(); i++) {
                HResult hr = (HResult) hrArry.getElement(i);
                if (hr.isError()) { //doesn't exist.
                    Long tmpItmId = hndlList.get(i).toLong();
                    for (Integer tmpItmPos : idToPosMap.removeAll(tmpItmId)) {
                        fullResult[tmpItmPos] = getResultQuality(hr);
                    }
                }
            }

            clearPointer(hrRes);
            comAsyncIO.setAutoDelete(false);
            comAsyncIO.release();
        }

        /**
         * Runs on the callback thread. Each completion entry is mapped back through client handle
         * and server handle to one pending position.
         */
        public void processWriteComplete(WriteCompleteEvent evt) {
            synchronized (waitLock) {
                for (ItemResult ir : evt.getResults()) {
                    // A client handle no longer in the nodes map gives -1, which matches no
                    // pending position.
                    Long svrHandle = getServerHandleForClientHandle(ir.getClientId());
                    // Each completion entry fills one pending position of its node; a node
                    // written twice in one batch has two, as in the async read's multimap.
                    Integer tmpItmPos = idToPosMap.get(svrHandle).stream().findFirst().orElse(null);
                    // Exactly one position is released per entry. Example: a node written at
                    // positions 0 and 3 needs two completion entries before the map empties.
                    idToPosMap.remove(svrHandle, tmpItmPos);
                    // A position already filled by the immediate-error pass or by setErrorResponse
                    // is left as it is.
                    if (tmpItmPos != null && results[tmpItmPos] == null) {
                        results[tmpItmPos] = getResultQuality(ir.getResult());
                    } else {
                        //What? This id isn't registered as complete / missing from results.
                        getLogger().warn(String.format("Received transaction completion event for unknown item, client id: %s", ir.getClientId()));
                    }
                }

                if (idToPosMap.isEmpty()) {
                    if (getLogger().isTraceEnabled()) {
                        getLogger().trace("All write results received, notifying wait lock.");
                    }
                    waitLock.notify();
                }
            }
        }

        /**
         * Fills only still-empty positions, so results already received or pre-filled are kept.
         */
        protected void setErrorResponse(QualityCode value) {
            synchronized (waitLock) {
                for (int i = 0; i < results.length; i++) {
                    if (results[i] == null) {
                        results[i] = value;
                    }
                }
            }
        }
    }

    /**
     * Runs oleloop_refreshState on the OLE loop to push the current rate and active flag to the
     * group.
     */
    protected class RefreshStateJob extends OleJob {

        public RefreshStateJob() {
            super(getOwner().getMessageLoop());
        }

        @Override
        protected void internalRun() throws Exception {
            oleloop_refreshState();
        }
    }

    /**
     * Tears down the group on the OLE loop. doCleanup is the serverOK flag from disconnectServer.
     */
    protected class DisconnectJob extends OleJob {

        boolean doCleanup;

        public DisconnectJob(boolean doCleanup) {
            super(getOwner().getMessageLoop());
            this.doCleanup = doCleanup;
        }

        @Override
        protected void internalRun() throws Exception {
            // The callback is unadvised and the group interfaces are released before any removal
            // call to the server.
            oleloop_updateGroup(null);
            // The group is removed on the server only for a healthy shutdown, using the handle
            // stored by Connector, with the force flag set to 0.
            if (doCleanup) {
                getCOMServer().removeGroup(
                        new UInt32(getServerHandle()),
                        new Int32(0)
                );
            }
        }
    }

    /**
     * One server item shared by every client node subscribed to the same path (and, with requested
     * types, the same type). Values and qualities fan out from here to all of them.
     */
    protected class COMSubscribedNode {

        /**
         * Copy-on-write, so the fan-out loops can iterate while clients are added or removed from
         * other threads.
         */
        private final List<OpcSubscriptionNode> internalNodes;
        private final String itemPath;

        /**
         * Set once in the constructor from the global counter. It is sent as the item's client
         * handle and keys the nodes map.
         */
        private Long clientHandle = -1L;
        /**
         * Stays -1 until the server accepts the item, and is reset to -1 when an add fails or the
         * group goes away.
         */
        private Long serverHandle = -1L;
        /**
         * The last quality the server reported, kept so refreshQuality can restore it after the
         * trial state changes.
         */
        private QualityCode latestRealQuality = QualityCode.Uncertain_InitialValue;
        /**
         * Replayed to each client added later, so a new client at once sees the shared item's
         * current state.
         */
        private QualifiedValue lastSentValue = new BasicQualifiedValue(null, QualityCode.Bad_NotConnected);

        public COMSubscribedNode(OpcSubscriptionNode node) {
            internalNodes = new CopyOnWriteArrayList<>();
            internalNodes.add(node);
            itemPath = node.getNodeSubscriptionDefinition().getServerNodeId().nodeId();
            // Incremented under a class lock so handles stay distinct when nodes are created from
            // several subscriptions at once.
            synchronized (COMSubscribedNode.class) {
                this.clientHandle = ++clientnode_handle_count;
            }
        }

        /**
         * The requested type comes from the first client. Clients differing in type get separate
         * nodes, since addItems matches strictly.
         */
        @Nullable
        public DataType getDataType() {
            if (!internalNodes.isEmpty()) {
                return (DataType) internalNodes.get(0).getProperties().getOrDefault(OpcClassicActorProps.RequestedDataType);
            } else {
                return null;
            }
        }

        public void addInternalNode(OpcSubscriptionNode node) {
            internalNodes.add(node);
            // The new client gets the last value sent rather than waiting for the next data
            // change.
            node.setValue(lastSentValue);
        }

        public void removeInternalNode(OpcSubscriptionNode node) {
            internalNodes.remove(node);
        }

        public int getInternalNodeCount() {
            return internalNodes.size();
        }

        public void setQuality(QualityCode quality) {
            // An expired trial overrides every quality with Bad_TrialExpired while keeping the
            // last value and timestamp.
            QualityCode toSend = isDemoExpired() ? QualityCode.Bad_TrialExpired : quality;
            // Keep the last sent value in step with the new quality.
            lastSentValue = new BasicQualifiedValue(lastSentValue.getValue(), toSend, lastSentValue.getTimestamp());
            for (OpcSubscriptionNode n : internalNodes) {
                n.setQuality(toSend);
            }
        }

        /**
         * Iterate over all nodes that use this subscribed node, and explicitly reset the quality.
         */

        public void refreshQuality() {
            // Resends the server's last real quality, which setQuality turns into Bad_TrialExpired
            // while the trial is expired.
            setQuality(latestRealQuality);
        }

        public void setValue(QualifiedValue value) {
            //If the trial is expired, resend the previous value with a trial-expired quality.
            latestRealQuality = value.getQuality();
            // The real quality is recorded above before any trial override, so refreshQuality can
            // restore it later.
            QualifiedValue toSend = isDemoExpired() ? new BasicQualifiedValue(lastSentValue.getValue(), QualityCode.Bad_TrialExpired, value.getTimestamp()) : value;
            lastSentValue = toSend;
            for (OpcSubscriptionNode n : internalNodes) {
                n.setValue(toSend);
            }
        }

        public Long getClientHandle() {
            return clientHandle;
        }

        public Long getServerHandle() {
            return serverHandle;
        }

        public void setServerHandle(Long serverHandle) {
            this.serverHandle = serverHandle;
        }

        public String getItemPath() {
            return itemPath;
        }
    }

    /**
     * Scheduled by scheduleFailedNodeRetry. Each run re-adds the failed nodes that are still
     * subscribed, if the subscription is healthy.
     */
    protected class FailedNodeRetryJob implements Runnable {

        @Override
        public void run() {
            try {
                // While unhealthy the failed set is left as it is, so the same nodes are tried
                // again on the next pass.
                if (isHealthy()) {
                    List<COMSubscribedNode> toTry = new ArrayList<>();
                    synchronized (nodes) {
                        for (COMSubscribedNode n : failedNodes.values()) {
                            // Nodes removed since they failed are dropped from the retry.
                            if (nodes.containsKey(n.getClientHandle())) {
                                toTry.add(n);
                            }
                        }
                        // Cleared before the re-add, so nodes that fail again are reported anew by
                        // the add job's afterRunCompleted.
                        failedNodes.clear();
                    }
                    if (!toTry.isEmpty()) {
                        getLogger().debug(String.format("[%s] Attempting to re-subscribed %d previously failed nodes.", getName(), toTry.size()));
                        // Run directly here, outside addItems, so the group's active state is not
                        // changed by a retry.
                        new AddItemJob(toTry).runInOleLoop();
                    }
                } else {
                    getLogger().debug(String.format("[%s] Will not attempt to resubscribe nodes, the subscription is bad.", getName()));
                }
            } finally {
                // Resetting the flag and scheduling here queues another pass whenever failed nodes
                // remain, whether the run skipped them or they failed again.
                synchronized (nodes) {
                    failedRetryScheduled = false;
                    scheduleFailedNodeRetry();
                }
            }
        }
    }

}
