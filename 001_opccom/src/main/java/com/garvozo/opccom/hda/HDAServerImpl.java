/*
 * Connects the gateway to an OPC HDA server over COM and serves raw, processed and attribute
 * history reads, aggregate and attribute discovery, and single-value insert or replace. Every COM
 * call is packaged as an OleJob subclass and run through runInOleLoop on the server's message
 * loop, using the comServer reference that ConnectServerJob stores and DisconnectServerJob clears.
 * A history read resolves item IDs to server handles, using each item's list position as its
 * client handle, reads only the handles that resolved, writes values back by client handle and
 * then releases the handles. License listeners maintain a volatile demo-expired flag that makes
 * the read methods return trial-expired results without calling the server.
 */
package com.garvozo.opccom.hda;

import com.garvozo.ignition.common.FormatUtil;
import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.ignition.common.licensing.LicenseMode;
import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.model.values.BasicQualifiedValue;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.ignition.common.sqltags.history.AggregateInfo;
import com.garvozo.ignition.common.sqltags.model.types.DataQuality;
import com.garvozo.ignition.common.sqltags.model.types.DataType;
import com.garvozo.ignition.common.sqltags.model.types.DataTypeClass;
import com.garvozo.ignition.common.util.CRCUtil;
import com.garvozo.ignition.gateway.licensing.LicenseStateUpdateListener;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.opccom.AbstractCOMServer;
import com.garvozo.opccom.interop.opchda.IOPCHDA_Browser;
import com.garvozo.opccom.interop.opchda.IOPCHDA_Server;
import com.garvozo.opccom.interop.opchda.IOPCHDA_SyncRead;
import com.garvozo.opccom.interop.opchda.IOPCHDA_SyncUpdate;
import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.impl.IOPCHDA_BrowserImpl;
import com.garvozo.opccom.interop.opchda.impl.IOPCHDA_ServerImpl;
import com.garvozo.opccom.interop.opchda.impl.IOPCHDA_SyncReadImpl;
import com.garvozo.opccom.interop.opchda.impl.IOPCHDA_SyncUpdateImpl;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ATTRIBUTE;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ITEM;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_OPERATORCODES;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_SERVERSTATUS;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.garvozo.opccom.wrapper.ComUtil;
import com.garvozo.opccom.wrapper.OleJob;
import com.garvozo.opccom.wrapper.OleJobWithResult;
import com.garvozo.opccom.wrapper.UtcTime;
import com.garvozo.opccom.wrapper.VTEnum;
import com.garvozo.opccom.wrapper.browsing.Browser;
import com.garvozo.opccom.wrapper.browsing.BrowserHDA;
import com.garvozo.opccom.wrapper.browsing.OpcEnum;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VarType;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.CoServerInfo;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the connection hooks declared by AbstractCOMServer (connect, disconnect, health and
 * validity checks) and adds the HDA query methods; each COM operation is an inner job class bound
 * to this instance's message loop.
 */
public class HDAServerImpl extends AbstractCOMServer {

    // This never changes, so only build it one time.
    private static final ReadResult DEMO_EXPIRED_RESULT = new ReadResult(QualityCode.Bad_TrialExpired);

    /**
     * Source of the host, remote flag, CLSID or ProgID and flat-browse option that
     * ConnectServerJob reads on each connection attempt.
     */
    private final HdaHistorianSettings settings;
    /**
     * Live HDA server interface; null means not connected. ConnectServerJob sets it only after the
     * instance and browser steps are done, DisconnectServerJob clears it, and the jobs read it
     * directly while running on the message loop.
     */
    private IOPCHDA_Server comServer;
    /**
     * Browse controller created during connect; it stays null if creating it failed, and it is
     * shut down and cleared again on disconnect.
     */
    private Browser browser;

    /**
     * Written by license callbacks and read by query methods on other threads; volatile makes each
     * new value visible to them without locking.
     */
    private volatile boolean demoExpired = false;

    /**
     * Kept in one field so that shutdown removes exactly the object that startup registered; both
     * license registrations share this same listener.
     */
    private final LicenseStateUpdateListener licenseListener = e -> refreshLicenseState();

    public HDAServerImpl(GatewayContext context, String name, HdaHistorianSettings settings) {
        super(context, name);
        this.settings = settings;
    }

    @Override
    protected String getLoggerName() {
        // Including the server name keeps the log output of several configured HDA servers apart.
        return String.format("OPCCOM.HDAServer[%s]", getName());
    }

    protected HdaHistorianSettings getSettings() {
        return settings;
    }

    /**
     * These accessors lock on this instance so that a reference stored on the message loop thread
     * is seen by other threads.
     */
    protected IOPCHDA_Server getCOMServerObj() {
        synchronized (this) {
            return comServer;
        }
    }

    protected void setCOMServerObj(IOPCHDA_Server server) {
        synchronized (this) {
            comServer = server;
        }
    }

    /**
     * Counts as valid as soon as an interface is stored; no server call is made here, unlike
     * isHealthy, which asks the server for its status.
     */
    @Override
    protected boolean isCOMObjectValid() {
        synchronized (this) {
            return this.comServer != null;
        }
    }

    @Override
    public void startup() {
        super.startup();

        // Listens for both platform-level and module-level license changes, since either can
        // change whether the trial has run out.
        context.getLicenseManager().addPlatformLicenseStateUpdateListener(licenseListener);
        context.getLicenseManager().addLicenseStateUpdateListener("com.garvozo.opccom", licenseListener);
        // The current license state is applied right away, so trial expiry takes effect before any
        // read.
        refreshLicenseState();
    }

    @Override
    public void shutdown() {
        super.shutdown();

        // Removes the same listener from both registrations made in startup.
        context.getLicenseManager().removePlatformLicenseStateUpdateListener(licenseListener);
        context.getLicenseManager().removeLicenseStateUpdateListener("com.garvozo.opccom", licenseListener);
    }

    /**
     * Returns null while disconnected or when browser creation failed during connect.
     */
    public Browser getBrowser() {
        return browser;
    }

    protected void setBrowser(Browser browser) {
        this.browser = browser;
    }

    public boolean isDemoExpired() {
        return demoExpired;
    }

    protected void setDemoExpired(boolean value) {
        // Logs only when the value actually flips, so repeated refreshes with an unchanged license
        // stay quiet.
        if (demoExpired != value) {
            demoExpired = value;
            getLogger().debugf("Demo expired changed to '%s'", value);
        }
    }

    /**
     * Starts from demo time: a remaining time of zero or less means expired. An activated module
     * license then clears that when its edition detail contains "hda" or its "hda" detail equals
     * "true", ignoring case. Example: remaining time 0 and an activated license with edition
     * "std-hda" gives false; the same license with edition "std" and no "hda" detail leaves it
     * true. Any other license mode or a null state leaves the demo-time result as it is.
     */
    protected void refreshLicenseState() {
        boolean demoExpired = context.getLicenseManager().getDemoTimeRemaining() <= 0;

        LicenseState state = context.getLicenseState("com.garvozo.opccom");
        if (state != null && state.getLicenseMode() == LicenseMode.Activated && state.getModuleLicense() != null) {
            String edition = state.getModuleLicense().getLicenseDetail("edition");
            if ((edition != null && edition.contains("hda")) ||
                    "true".equalsIgnoreCase(state.getModuleLicense().getLicenseDetail("hda"))) {
                demoExpired = false;
            }
        }

        setDemoExpired(demoExpired);
    }

    /**
     * Marks the connection CONNECTING and returns at once; the actual connect and status check run
     * later on an execution-manager task, which ends in CONNECTED or FAULTED.
     */
    @Override
    protected void connectServer() {

        // A second call during a connect only logs a warning; it does not return, so another
        // connect attempt is still scheduled.
        if (getState() == OpcConnection.State.CONNECTING) {
            getLogger().warn("Tried to call connect on server already in process of connecting.");
        }

        setState(OpcConnection.State.CONNECTING);
        getLogger().info(String.format("Attempting to connect HDA server '%s'", getName()));

        // The scheduled task runs each step as a job through runInOleLoop on the server's message
        // loop, one after the other.
        context.getExecutionManager().executeOnce(() -> {
            try {
                ConnectServerJob svrJob = new ConnectServerJob();
                svrJob.runInOleLoop();
                // A failure stored on the job is rethrown so that it reaches the fault handling
                // below, instead of being followed by a status check.
                if (svrJob.getException() != null) {
                    throw svrJob.getException();
                }
                // CONNECTED is set only after the new interface answers a status request; a false
                // result here is treated like any other connect failure.
                GetStateJob serverCheck = new GetStateJob();
                serverCheck.runInOleLoop();
                if (!serverCheck.getResult()) {
                    throw new IllegalStateException("The server did not indicate that it was ready to receive connections.");
                }

                setState(OpcConnection.State.CONNECTED);
            } catch (Exception e) {
                // disconnectServer sets CLOSED, so FAULTED is set after it to be the state left
                // behind; the disconnect also drops any browser and interface that were already
                // built.
                logError("Error connecting OPC-HDA server.", e);
                disconnectServer(false);
                setState(OpcConnection.State.FAULTED);
            }
        });
    }

    @Override
    protected void disconnectServer(boolean serverOK) {
        // serverOK is only reported in the log; the disconnect steps are the same either way.
        getLogger().info(String.format("Disconnecting server '%s', healthy: %s", getName(), serverOK));
        setState(OpcConnection.State.CLOSED);
        // The browser is shut down before the interface reference is cleared.
        if (browser != null) {
            browser.shutdown();
            browser = null;
        }
        // Clearing runs as a job on the message loop, where the other jobs read comServer.
        new DisconnectServerJob().runInOleLoop();
    }

    /**
     * Returns false when no interface is stored or when the status job reports false. An exception
     * thrown while running the check is logged, and the method then falls through to return true.
     */
    @Override
    protected boolean isHealthy() {
        if (getCOMServerObj() == null) {
            getLogger().debug(String.format("[%s] Bad server connection detected: server is not connected.", getName()));
            return false;
        }
        try {
            GetStateJob serverCheck = new GetStateJob();
            serverCheck.runInOleLoop();
            if (!serverCheck.getResult()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            getLogger().error(String.format("[%s] Error verifying server health.", getName()));
        }
        return true;
    }

    /**
     * Resolves handles without a query id, so maybeGenerateId derives one from the item and client
     * ids.
     */
    public List<QualifiedValue> getItemHandles(List<String> itemIds, List<Integer> clientIds) {
        return getItemHandles(itemIds, clientIds, null);
    }

    protected List<QualifiedValue> getItemHandles(List<String> itemIds, List<Integer> clientIds, String id) {
        id = maybeGenerateId(id, itemIds, clientIds);

        try {
            GetItemHandlesJob job = new GetItemHandlesJob(getMessageLoop(), itemIds, clientIds, id);
            job.runInOleLoop();

            return job.getResult();
        } catch (Exception e) {
            getLogger().error(String.format("[%s] Error retrieving item server handles.", getName()), e);
            // On failure, returns one BAD value per requested item, so callers can still index the
            // result by item position.
            return Collections.nCopies(itemIds.size(), QualifiedValue.BAD.derive());
        }
    }

    /**
     * Errors are logged without the exception and not rethrown, so a call from a finally block
     * does not replace the exception already in flight.
     */
    public void releaseItemHandles(Collection<Long> serverHandles) {
        try {
            ReleaseItemHandlesJob job = new ReleaseItemHandlesJob(getMessageLoop(), serverHandles);
            job.runInOleLoop();
        } catch (Exception e) {
            getLogger().error(String.format("[%s] Error releasing item handles", getName()));
        }
    }

    /**
     * Blank means null, empty or whitespace only. The id is the hex form of a CRC over the
     * parameter list, so two calls with equal parameters get the same id and their log lines can
     * be matched.
     */
    protected String maybeGenerateId(String curId, Object... params) {
        // If no query id was provided, generate one from the query parameters
        return StringUtils.isBlank(curId) ? Long.toHexString(CRCUtil.crc(Arrays.asList(params))) : curId;
    }

    /**
     * Gives an "(id=...)" prefix only when debug logging is on, so warnings and errors carry the
     * query id only in that case.
     */
    protected String idIfDebug(String id) {
        return getLogger().isDebugEnabled() ? String.format("(id=%s)", id) : "";
    }

    /**
     * While the trial has expired, returns one shared trial-expired result per item without
     * touching the server. Otherwise it builds a raw read job and hands it to executeRead, which
     * resolves and releases the handles around it.
     */
    public List<ReadResult> readRaw(Date start, Date end, int maxValues, boolean includeBounding, List<String> itemIds, String id) throws Exception {
        if (isDemoExpired()) {
            return Collections.nCopies(itemIds.size(), DEMO_EXPIRED_RESULT);
        }
        id = maybeGenerateId(id, start, end, maxValues, includeBounding, itemIds);
        getLogger().debugf("(id=%s) Starting raw query [%s->%s, max size: %s, include bounds: %s] for paths: %s", id, start, end, maxValues, includeBounding, itemIds);

        ReadRawJob job = new ReadRawJob(getMessageLoop(), start, end, maxValues, includeBounding, id);
        return Arrays.asList(executeRead(job, itemIds));
    }

    /**
     * Same trial and id handling as readRaw, but each item carries an aggregate id and the sample
     * interval is given in milliseconds.
     */
    public List<ReadResult> readProcessed(Date start, Date end, int sampleIntervalMS, List<Integer> aggregates, List<String> itemIds, String id) throws Exception {
        if (isDemoExpired()) {
            return Collections.nCopies(itemIds.size(), DEMO_EXPIRED_RESULT);
        }

        id = maybeGenerateId(id, start, end, sampleIntervalMS, aggregates, itemIds);
        getLogger().debugf("(id=%s) Starting processed query [%s->%s, interval ms: %s, aggregates: %s] for paths: %s", id, start, end, sampleIntervalMS, aggregates, itemIds);
        // Aggregates must be one per item, in the same order. A null list or a size mismatch
        // replaces the whole list with zeros; for example, three items with two aggregates are
        // read with [0, 0, 0].
        if (aggregates == null || aggregates.size() != itemIds.size()) {
            getLogger().warnf("%sThe aggregate parameter is not 1-to-1 with the requested items. No aggregation mode will be used.", idIfDebug(id));
            aggregates = Collections.nCopies(itemIds.size(), 0);
        }
        ReadProcessedJob job = new ReadProcessedJob(getMessageLoop(), start, end, aggregates, sampleIntervalMS, id);
        return Arrays.asList(executeRead(job, itemIds));
    }

    /**
     * Drives a read: assigns client ids, resolves handles, runs the job for the handles that
     * resolved, then releases them. Example: items [A, B, C] where B fails to resolve give client
     * ids [0, 1, 2] and server handles [hA, hC]; results[1] keeps B's handle quality, and the
     * server's answers for client ids 0 and 2 land in results[0] and results[2]. The returned
     * array has one entry per item.
     */
    protected ReadResult[] executeRead(AbstractReadJob job, List<String> itemIds) {
        long startTime = System.currentTimeMillis();
        List<Integer> clientIds = new ArrayList<>(itemIds.size());
        // Holds only the handles that resolved, so it can be shorter than itemIds.
        List<Long> serverHandles = new ArrayList<>();
        ReadResult results[] = new ReadResult[itemIds.size()];
        // The job carries the query id, so handle lookups and read logging share it.
        String id = job.getQueryId();

        for (int i = 0; i < itemIds.size(); i++) {
            // Each item's client id is its position, which is how processResults finds the slot
            // for each returned item.
            clientIds.add(i);
        }

        try {
            List<QualifiedValue> itemHandles = getItemHandles(itemIds, clientIds, id);

            // Only checked when assertions are enabled; the loop below relies on the two lists
            // having equal length.
            assert itemHandles.size() == itemIds.size();

            for (int i = 0; i < itemHandles.size(); i++) {
                QualifiedValue ih = itemHandles.get(i);
                // Only good handles are sent, in item order, so their order matches the order of
                // good results that ReadProcessedJob uses to pair aggregates.
                if (ih.getQuality().isGood()) {
                    serverHandles.add(TypeUtilities.toLong(ih.getValue()));
                }
                // Every slot starts with its handle's quality as its service result; later steps
                // test that quality to tell which items were sent.
                results[i] = new ReadResult(ih.getQuality());
            }
            // With no resolved handle, the server is not called and each result keeps its handle
            // quality.
            if (!serverHandles.isEmpty()) {
                job.initialize(results, serverHandles);

                job.runInOleLoop();

                // A failure of the whole job turns every item that was sent into Error_IO; items
                // whose handle had already failed keep their own quality.
                if (job.getException() != null) {
                    getLogger().error(String.format("%sAn error occured executing a read. For more information, turn this logger to debug and try again.", idIfDebug(id)), job.getException());
                    // the failed call applies to every item that was sent
                    for (ReadResult r : results) {
                        if (r.getServiceResult().isGood()) {
                            r.setServiceResult(QualityCode.Error_IO);
                        }
                    }
                }
            } else {
                getLogger().debugf("(id=%s) No valid server handles were found to read.", id);
            }
        } finally {
            // Handles are released even when the read throws, so the server is not left holding
            // them.
            if (!serverHandles.isEmpty()) {
                try {
                    releaseItemHandles(serverHandles);
                } catch (Exception re) {
                    getLogger().error(String.format("%sError releasing item handles.", idIfDebug(id)), re);
                }
            }
        }

        // log results if appropriate
        if (getLogger().isDebugEnabled()) {
            // Per-item summaries are built only at debug level, and individual values only at
            // trace level.
            getLogger().debugf("(id=%s) Read finished in %s. Results:", id, FormatUtil.formatDurationSince(startTime));
            for (int i = 0; i < itemIds.size(); i++) {
                ReadResult r = results[i];
                String itm = itemIds.get(i);
                getLogger().debugf("(id=%s) %s : Read quality: %s Value count: %d", id, itm, r.getServiceResult(), r.getValues() == null ? 0 : r.getValues().length);
                if (getLogger().isTraceEnabled()) {
                    // Results without a values array are skipped.
                    for (int j = 0; ((r.getValues() != null) && (j < r.getValues().length)); j++) {
                        getLogger().tracef("(id=%s) %s : %s", id, itm, r.getValues()[j].toString());
                    }
                }
            }
        }
        return results;
    }

    /**
     * Runs the aggregate query on the message loop. When the job leaves no result, an empty list
     * is returned, so callers never see null.
     */
    public List<Aggregate> getAggregates() throws Exception {
        GetAggregatesJob job = new GetAggregatesJob(getMessageLoop());
        job.runInOleLoop();

        List<Aggregate> ret = job.getResult();
        if (ret == null) {
            // job probably errored out opening the pipe or getting the aggregates, probably not supported.
            ret = new ArrayList<>();
        }
        return ret;
    }

    /**
     * Same pattern as getAggregates, applied to the server's item attributes.
     */
    public List<AttributeInfo> getAttributes() throws Exception {
        GetAttributesJob job = new GetAttributesJob(getMessageLoop());
        job.runInOleLoop();

        List<AttributeInfo> ret = job.getResult();
        if (ret == null) {
            // job probably errored out opening the pipe or getting the attributes, probably not supported.
            ret = new ArrayList<>();
        }
        return ret;
    }

    /**
     * Resolves one handle with client id 0, reads the attributes, and releases the handle in
     * finally even if the read throws. If the handle does not resolve, each attribute gets the
     * same Bad_NotFound result. The trial check is repeated in the handle-based overload, which is
     * also public.
     */
    public List<ReadResult> readAttributes(String itemId, List<Long> attributeIds, Date start, Date end) throws Exception {
        if (isDemoExpired()) {
            return Collections.nCopies(attributeIds.size(), DEMO_EXPIRED_RESULT);
        }

        List<QualifiedValue> handles = getItemHandles(Arrays.asList(itemId), Arrays.asList(0));
        if (!handles.isEmpty() && handles.get(0).getQuality().isGood()) {
            Long handle = TypeUtilities.toLong(handles.get(0).getValue());
            try {
                return readAttributes(handle, attributeIds, start, end);
            } finally {
                releaseItemHandles(Arrays.asList(handle));
            }
        } else {
            ReadResult failed = new ReadResult(QualityCode.Bad_NotFound);
            return Collections.nCopies(attributeIds.size(), failed);
        }
    }

    /**
     * Each attribute gets its own ReadResult, set to Uncertain first, because ReadAttributesJob
     * updates the slots one by one in attribute order and marks a slot Good only when that
     * attribute's values arrive. The array is filled in place and returned as a list.
     */
    public List<ReadResult> readAttributes(Long serverHandle, List<Long> attributeIds, Date start, Date end) throws Exception {
        if (isDemoExpired()) {
            return Collections.nCopies(attributeIds.size(), DEMO_EXPIRED_RESULT);
        }

        ReadResult[] res = new ReadResult[attributeIds.size()];
        for (int i = 0; i < attributeIds.size(); i++) {
            res[i] = new ReadResult();
            res[i].setServiceResult(QualityCode.Uncertain);
        }

        ReadAttributesJob job = new ReadAttributesJob(getMessageLoop(), start, end, serverHandle, attributeIds, res);
        job.runInOleLoop();

        return Arrays.asList(res);
    }

    /**
     * Chooses which IOPCHDA_SyncUpdate call InsertOrReplaceJob makes.
     */
    public enum InsertReplaceOp {
        Insert,
        Replace,
        InsertReplace
    }

    /**
     * Resolves a handle for the item and returns that handle's quality when it is not good.
     * Otherwise it runs one update job with the value, timestamp and quality and returns the job's
     * result code.
     */
    public QualityCode insertOrReplace(String itemId, Object value, Date timestamp, DataQuality quality, InsertReplaceOp op) throws Exception {
        QualifiedValue handle = getItemHandles(Arrays.asList(itemId), Arrays.asList(0)).get(0);
        if (!handle.getQuality().isGood()) {
            getLogger().warnf("Could not retrieve server handle for %s operation on item '%s' on server '%s'", op.name(), itemId, getName());
            return handle.getQuality();
        }

        // The handle is narrowed to an int here and widened back to a UInt32 inside the job.
        InsertOrReplaceJob job = new InsertOrReplaceJob(getMessageLoop(), TypeUtilities.toInteger(handle.getValue()), value, timestamp, quality, op);
        job.runInOleLoop();

        return job.getResult();
    }

    /**
     * Builds a FILETIME from UtcTime's 64-bit count: the low word is set from the count itself and
     * the high word from the count shifted right by 32 bits. fromFileTime joins the two words back
     * together.
     */
    protected _FILETIME fromDate(Date d) {
        UtcTime u = UtcTime.fromJavaTime(d);
        _FILETIME sft = new _FILETIME();
        sft.setDwLowDateTime(u.getTime() & 0xFFFFFFFF);
        sft.setDwHighDateTime((u.getTime() >> 32) & 0xFFFFFFFF);
        return sft;
    }

    /**
     * Converts a length in milliseconds to 100-nanosecond units, the FILETIME unit. Example: 1000
     * ms is 1,000,000,000 ns, and dividing by 100 gives 10,000,000 units, which fits in the low
     * word with a high word of 0.
     */
    protected _FILETIME fromIntervalMS(int ms) {
        long units = TimeUnit.MILLISECONDS.toNanos(ms) / 100;
        _FILETIME ret = new _FILETIME();
        ret.setDwLowDateTime(units & 0xFFFFFFFF);
        ret.setDwHighDateTime((units >> 32) & 0xFFFFFFFF);
        return ret;
    }

    /**
     * Joins the high word shifted left by 32 bits with the low word, and lets UtcTime turn that
     * count into a Date.
     */
    protected Date fromFileTime(_FILETIME ft) {
        return new UtcTime(ft.getDwHighDateTime() << 32 | ft.getDwLowDateTime()).getDate();
    }

    /**
     * Frees memory that the server allocated for an out array with CoTaskMemFree; null pointers
     * are skipped.
     */
    protected void clearPointer(Pointer v) {
        if (v != null) {
            ComFunctions.coTaskMemFree(v);
        }
    }

    /**
     * Handle to the OLE VariantClear function, looked up on first use and reused afterwards.
     */
    Function variantclear = null;

    /**
     * Releases what the variant holds through VariantClear; auto-delete is turned off first so the
     * wrapper does not free the same memory again. A failing HRESULT is thrown as a ComException.
     */
    protected void clearVariant(Variant v) {
        v.setAutoDelete(false);

        if (variantclear == null) {
            variantclear = ComFunctions.getInstance().getFunction("VariantClear");
        }
        HResult res = new HResult();
        variantclear.invoke(res, new Pointer(v));
        ComException.checkResult(res);
    }

    /**
     * Resolves the server's CLSID, creates the COM instance, tries to create a browser, and stores
     * the interface last, so isCOMObjectValid turns true only once creation has succeeded. A
     * browser failure is logged and leaves browsing off without failing the connection.
     */
    protected class ConnectServerJob extends OleJob {
        public ConnectServerJob() {
            super(HDAServerImpl.this.getMessageLoop());
        }

        @Override
        protected void internalRun() throws Exception {
            String host = getSettings().host();
            boolean doRemote = false;
            CoServerInfo serverInfo = null;
            if (getSettings().isRemote()) {
                // A remote server needs a host; null or empty is rejected before any COM call.
                if (host == null || "".equals(host)) {
                    throw new IllegalArgumentException(String.format("Server '%s' is configured to be a remote server, but the host address is not defined.", getName()));
                }
                doRemote = true;
                serverInfo = new CoServerInfo();
                serverInfo.setName(host);
            }

            CLSID clsid = getSettings().buildClsid();
            // A configured CLSID is used as is; otherwise the ProgID must be present.
            if (clsid == null) {
                // if clsid is null, then use a progId instead
                String progId = getSettings().progId();
                if (progId == null || "".equals(progId)) {
                    throw new IllegalArgumentException(String.format("Neither ProgId nor CLSID specified for server '%s'. OPC-COM connections require one of the two to be specified.", getName()));
                }
                // createFromProgID looks the ProgID up on this machine, so for a remote server the
                // lookup goes through OpcEnum on the named host instead.
                if (doRemote) {
                    OpcEnum opc = OpcEnum.createInMessageLoop(serverInfo);
                    clsid = opc.getClsIdForProgId(progId);
                } else {
                    clsid = CLSID.createFromProgID(getSettings().progId());
                    getLogger().debug(String.format("Received clsid '%s' for server '%s'", clsid, getName()));
                }
            }
            //This is the server object we'll really be working with.
            IOPCHDA_Server comServer = new IOPCHDA_ServerImpl();
            // serverInfo is null for local servers, and the class context follows the remote flag.
            ComFunctions.coCreateInstanceEx(clsid, null, doRemote ? ClsCtx.REMOTE_SERVER : ClsCtx.LOCAL_SERVER, serverInfo, (IUnknownImpl) comServer);

            try {
                // create accompanying browser
                PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
                ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);
                IOPCHDA_Browser brw = new IOPCHDA_BrowserImpl();
                // A count of zero with empty attribute, operator and value arrays creates the
                // browser with no filter.
                comServer.createBrowse(new UInt32(0), new Pointer(new PrimitiveArray(UInt32.class, 0)), new Pointer(new PrimitiveArray(tagOPCHDA_OPERATORCODES.class, 0)), new Pointer(new PrimitiveArray(Variant.class, 0)), brw, hrRes);
                setBrowser(new BrowserHDA(getMessageLoop(), brw, settings.flatBrowse()));
            } catch (Exception e) {
                getLogger().error(String.format("[%s] Error creating browse controller for HDA server, browsing will not be available.", getName()), e);
                setBrowser(null);
            }

            setCOMServerObj(comServer);
        }
    }

    /**
     * Only clears the stored interface, and does so on the message loop like every other job that
     * uses it.
     */
    protected class DisconnectServerJob extends OleJob {
        public DisconnectServerJob() {
            super(HDAServerImpl.this.getMessageLoop());
        }

        @Override
        protected void internalRun() throws Exception {
            setCOMServerObj(null);
        }
    }

    /**
     * The result is false when no interface is stored or when the status call throws; otherwise it
     * is true.
     */
    protected class GetStateJob extends OleJobWithResult<Boolean> {
        public GetStateJob() {
            super(HDAServerImpl.this.getMessageLoop());
        }

        @Override
        protected void internalRun() throws Exception {
            boolean isOk = comServer != null;
            if (isOk) {
                try {

                    tagOPCHDA_SERVERSTATUS serverStatus = new tagOPCHDA_SERVERSTATUS();
                    _FILETIME curFt = new _FILETIME();
                    _FILETIME startedFt = new _FILETIME();
                    UInt16 major = new UInt16();
                    UInt16 minor = new UInt16();
                    UInt16 build = new UInt16();
                    UInt32 maxRet = new UInt32();
                    ExternalStringPointer status = new ExternalStringPointer();
                    ExternalStringPointer vendorInf = new ExternalStringPointer();
                            // The status call fills these out parameters. Only the state, version,
                            // max-return count and the two strings are used, for logging and for
                            // the state check.
                            comServer.getHistorianStatus(serverStatus, new Pointer(curFt), new Pointer(startedFt),
                                    major, minor, build, maxRet, new Pointer(status), new Pointer(vendorInf));
                    long serverState = serverStatus.getValue();
                    long mj = major.getValue();
                    long mn = minor.getValue();
                    long max = maxRet.getValue();
                    // A null string pointer from the server becomes an empty string.
                    String statusText = status.isNull() ? "" : status.readString();
                    String vendorInfo = vendorInf.isNull() ? "" : vendorInf.readString();
                    if (getLogger().isDebugEnabled()) {
                        getLogger().debugf("Server status - State: %s / %s, Server name: %s, Version: %s.%s.%s, Max return: %s", statusText, serverState, vendorInfo, mj, mn, build.getValue(), max);
                    }
                    // A status other than OPCHDA_UP only logs a warning and the check still passes.
                    // OPCHDA_DOWN is reported as "failed" and anything else as "unknown".
                    if (serverState != tagOPCHDA_SERVERSTATUS.OPCHDA_UP) {
                        getLogger().warnf("The HDA server returned a state of '%s', with a description of '%s'. Queries may fail.", serverState == tagOPCHDA_SERVERSTATUS.OPCHDA_DOWN ? "failed" : "unknown", statusText);
                    }
                } catch (Exception e) {
                    isOk = false;
                    getLogger().error(String.format("[%s] Server status check failed with error.", getName()), e);
                }
            }
            setResult(isOk);
        }
    }

    /**
     * Turns item ids and client handles into native arrays and asks the server for handles. It
     * returns one value per item in input order: Good with the server handle, or CONFIG_ERROR.
     */
    protected class GetItemHandlesJob extends OleJobWithResult<List<QualifiedValue>> {
        List<String> itemIds;
        List<Integer> clientHandles;
        String id;

        public GetItemHandlesJob(OleMessageLoop msgLoop, List<String> itemIds, List<Integer> clientHandles, String id) {
            super(msgLoop);
            // Both lists must be non-null and equal in length; this is only checked when
            // assertions are enabled.
            assert itemIds != null && clientHandles != null && itemIds.size() == clientHandles.size();
            this.itemIds = itemIds;
            this.clientHandles = clientHandles;
            this.id = id;
        }

        @Override
        protected void internalRun() throws Exception {
            int size = itemIds.size();
            List<QualifiedValue> result = new ArrayList<>();

            OleStr[] itemIdArry = new OleStr[size];
            UInt32[] chArry = new UInt32[size];
            for (int i = 0; i < size; i++) {
                itemIdArry[i] = new OleStr(itemIds.get(i));
                chArry[i] = new UInt32(clientHandles.get(i));
            }

            // The server fills these out arrays. The element count is supplied only when they are
            // read back, after the call.
            PrimitiveArray resArry = new PrimitiveArray(UInt32.class, 0);
            ExternalArrayPointer shRes = new ExternalArrayPointer(resArry);
            PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
            ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);

            comServer.getItemHandles(new UInt32(size), new Pointer(new PrimitiveArray(itemIdArry)), new Pointer(new PrimitiveArray(chArry)), shRes, hrRes);

            // readArray copies size elements from the server's out arrays into the
            // PrimitiveArrays; getElement below reads those copies.
            shRes.readArray(size);
            hrRes.readArray(size);

            for (int i = 0; i < size; i++) {
                HResult hr = (HResult) hrArry.getElement(i);

                // Any nonzero code counts as a failure here, including nonzero success codes,
                // unlike the isError checks in the read jobs.
                if (hr.getValue() != 0) {
                    // The failure is logged only when debug is on, though at error level.
                    if (getLogger().isDebugEnabled()) {
                        getLogger().error(String.format("%sFailure code returned from OPC HDA server when retrieving item handle. Path: '%s' Return Code: '%s'", idIfDebug(id), itemIds.get(i), hr.getValue()));
                    }
                    result.add(QualifiedValue.CONFIG_ERROR.derive());
                } else {
                    long serverHandle = ((UInt32) resArry.getElement(i)).getValue();
                    result.add(new BasicQualifiedValue(serverHandle, QualityCode.Good));
                    if (getLogger().isTraceEnabled()) {
                        getLogger().tracef("(id=%s) Retrieved server handle '%s' for item path '%s',  with client handle '%s'", id, serverHandle, itemIds.get(i), clientHandles.get(i));
                    }
                }
            }
            setResult(result);
        }
    }

    protected class ReleaseItemHandlesJob extends OleJob {
        UInt32[] params;

        /**
         * Handles are converted to UInt32 when the job is built, so the caller's collection is not
         * read again on the message loop.
         */
        public ReleaseItemHandlesJob(OleMessageLoop msgLoop, Collection<Long> handles) {
            super(msgLoop);
            Long[] handleArry = handles.toArray(new Long[0]);
            this.params = new UInt32[handleArry.length];
            for (int i = 0; i < handleArry.length; i++) {
                this.params[i] = new UInt32(handleArry[i]);
            }
        }

        @Override
        protected void internalRun() throws Exception {
            PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
            ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);

            PrimitiveArray handleArry = new PrimitiveArray(this.params);
            // The per-handle result codes come back in hrRes but are not examined; only an
            // exception from the call reaches releaseItemHandles, which logs it.
            comServer.releaseItemHandles(new UInt32(this.params.length), new Pointer(handleArry), hrRes);
            if (getLogger().isDebugEnabled()) {
                getLogger().debugf("[%s] Released client handles: %s", getName(), Arrays.toString(params));
            }
        }
    }

    /**
     * Holds what raw and processed reads share: start and end times converted to FILETIME at
     * construction, plus the handles and the shared result array set by initialize. initialize
     * must run before the job does, because internalRun reads both.
     */
    protected abstract class AbstractReadJob extends OleJob {
        protected _FILETIME startTime;
        protected _FILETIME endTime;
        protected ReadResult[] results;
        protected UInt32[] serverHndls;
        protected String id;

        public AbstractReadJob(OleMessageLoop msgLoop, Date start, Date end, String id) {
            super(msgLoop);
            startTime = fromDate(start);
            endTime = fromDate(end);
            this.id = id;
        }

        public String getQueryId() {
            return id;
        }

        /**
         * Marks the time as a FILETIME rather than a time string.
         */
        protected tagOPCHDA_TIME getTimeStructure(_FILETIME time) {
            tagOPCHDA_TIME ret = new tagOPCHDA_TIME();
            ret.setUseString(false);
            ret.setFtTime(time);
            return ret;
        }

        public tagOPCHDA_TIME getStartTime() {
            return getTimeStructure(startTime);
        }

        public tagOPCHDA_TIME getEndTime() {
            return getTimeStructure(endTime);
        }

        /**
         * results is the caller's own array and is filled in place. The handle order must match
         * the order of good results, since processed reads pair aggregates by that order.
         */
        public void initialize(ReadResult[] results, List<Long> serverHandles) {
            this.results = results;
            serverHndls = new UInt32[serverHandles.size()];
            for (int i = 0; i < serverHandles.size(); i++) {
                serverHndls[i] = new UInt32(serverHandles.get(i));
            }
        }

        /**
         * For each sent handle, an error code marks every result that is still good as Error_IO;
         * otherwise the item's values are converted and written into results at the item's client
         * handle. Booleans become 1 or 0, and the type class is built only from good values: the
         * first sets it and each later one is combined with getCompatibleType. Example: with
         * values good, bad, good, it is set from the first and combined with the third; with no
         * good value it stays null.
         */
        protected void processResults(PrimitiveArray hrArry, PrimitiveArray resArry) {
            int size = serverHndls.length;
            for (int i = 0; i < size; i++) {
                HResult hr = (HResult) hrArry.getElement(i);
                if (hr.isError()) {
                    getLogger().debugf("[%s] Read called resulted in bad call result: %s", getName(), hr.toString());
                    // if we get a general error for one item, assume it applies to all
                    for (int x = 0; x < results.length; x++) {
                        if (results[x].getServiceResult().isGood()) {
                            results[x].setServiceResult(QualityCode.Error_IO);
                        }
                    }
                } else {
                    tagOPCHDA_ITEM itm = (tagOPCHDA_ITEM) resArry.getElement(i);

                    // The client handle is the item's position from executeRead, so it indexes
                    // results directly.
                    int handle = itm.getClientHandle();
                    _FILETIME[] times = itm == null ? null : itm.getTimeStamps();
                    UInt32[] qualities = itm == null ? null : itm.getQualities();
                    Variant[] vals = itm == null ? null : itm.getValues();

                    QualifiedValue[] qvs = new QualifiedValue[itm.getCount()];

                    DataTypeClass dtc = null; // null-safe accumulator for compatible types

                    for (int c = 0; c < itm.getCount(); c++) {
                        Variant value = vals[c];
                        // The variant type selects both the DataType used for the type class and
                        // how the value is read out of the variant.
                        VarType type = value.getVt();
                        VTEnum vtEnum = VTEnum.getTypeForValue((int) type.getValue());
                        DataType dt = ComUtil.getDataTypeForVT(vtEnum);
                        Object v = ComUtil.getValueForVariant(value, vtEnum, false);

                        if (v != null && v.getClass().equals(Boolean.class)) {
                            // convert booleans to integers
                            v = (((Boolean) v) ? 1 : 0);
                        }

                        // DataQuality maps the raw OPC quality word to the quality code stored
                        // with the value.
                        DataQuality q = DataQuality.getQualityFor((int) qualities[c].getValue());
                        qvs[c] = new BasicQualifiedValue(v, q.getQualityCode(), fromFileTime(times[c]));

                        if (q.isGood()) {
                            // only good values contribute to the result type
                            if(dtc == null) {
                                dtc = dt.getTypeClass();
                            } else {
                                dtc = dtc.getCompatibleType(dt.getTypeClass());
                            }
                        }

                        // Each variant is cleared after its value has been copied out.
                        clearVariant(value);
                    }
                    results[handle].setValues(qvs);
                    results[handle].setTypeClass(dtc);
                    // Releases the returned item after its data has been copied into results.
                    itm.release();
                }
            }
        }
    }

    /**
     * Raw read with a limit on the number of values and a flag for including bounding values.
     */
    protected class ReadRawJob extends AbstractReadJob {

        UInt32 numValues;
        Int32 bounds;

        public ReadRawJob(OleMessageLoop msgLoop, Date start, Date end, int maxValues, boolean includeBounds, String id) {
            super(msgLoop, start, end, id);
            numValues = new UInt32(maxValues);
            // The bounding flag is passed as a 32-bit 1 or 0.
            bounds = new Int32(includeBounds ? 1 : 0);
        }

        @Override
        protected void internalRun() throws Exception {
            int size = serverHndls.length;
            // init
            PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
            ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);
            PrimitiveArray resArry = new PrimitiveArray(tagOPCHDA_ITEM.class, 0);
            ExternalArrayPointer resRes = new ExternalArrayPointer(resArry);

            IOPCHDA_SyncRead comRead = new IOPCHDA_SyncReadImpl(comServer);

            tagOPCHDA_TIME sTime = getStartTime();
            tagOPCHDA_TIME eTime = getEndTime();

            comRead.readRaw(sTime, eTime, numValues, bounds, new UInt32(serverHndls.length), new Pointer(new PrimitiveArray(serverHndls)), resRes, hrRes);

            // Both out arrays hold one entry per sent handle, and they are copied before
            // processResults reads them.
            hrRes.readArray(size);
            resRes.readArray(size);

            processResults(hrArry, resArry);

            // The server-allocated out arrays are freed after their contents have been copied.
            clearPointer(resRes);
            clearPointer(hrRes);

            // Auto-delete is turned off before the explicit release, so the wrapper does not
            // release the sync-read interface again.
            comRead.setAutoDelete(false);
            comRead.release();
        }
    }

    /**
     * Processed read: one aggregate id per requested item, in item order, plus a resample
     * interval.
     */
    protected class ReadProcessedJob extends AbstractReadJob {
        UInt32[] aggregates;
        _FILETIME interval;

        public ReadProcessedJob(OleMessageLoop msgLoop, Date start, Date end, List<Integer> aggregates, int intervalMS, String id) {
            super(msgLoop, start, end, id);
            this.aggregates = new UInt32[aggregates.size()];
            // The interval is converted from milliseconds to FILETIME units by fromIntervalMS.
            this.interval = fromIntervalMS(intervalMS);
            for(int i = 0; i < aggregates.size(); i++) {
                this.aggregates[i] = new UInt32(aggregates.get(i));
            }
        }

        @Override
        protected void internalRun() throws Exception {
            int size = serverHndls.length;
            // init
            PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
            ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);
            PrimitiveArray resArry = new PrimitiveArray(tagOPCHDA_ITEM.class, 0);
            ExternalArrayPointer resRes = new ExternalArrayPointer(resArry);

            IOPCHDA_SyncRead comRead = new IOPCHDA_SyncReadImpl(comServer);

            tagOPCHDA_TIME sTime = getStartTime();
            tagOPCHDA_TIME eTime = getEndTime();

            // Only items whose handle resolved are sent, so their aggregates are picked out to
            // stay paired with the handles.
            List<UInt32> sentAggregates = new ArrayList<>();
            // Example: items [A, B, C] with aggregates [a0, a1, a2], where B's handle failed, send
            // handles [hA, hC] with aggregates [a0, a2].
            for (int i = 0; i < results.length; i++) {
                if (results[i].getServiceResult().isGood())
                    sentAggregates.add(aggregates[i]);
            }

            comRead.readProcessed(sTime, eTime, interval, new UInt32(size), new Pointer(new PrimitiveArray(serverHndls)), new Pointer(new PrimitiveArray(sentAggregates.toArray(new UInt32[0]))), resRes, hrRes);

            // Copying, result processing and cleanup follow the same order as in ReadRawJob.
            hrRes.readArray(size);
            resRes.readArray(size);

            processResults(hrArry, resArry);

            clearPointer(resRes);
            clearPointer(hrRes);

            comRead.setAutoDelete(false);
            comRead.release();
        }
    }

    /**
     * Reads the aggregate ids, names and descriptions from the server. The three arrays are
     * parallel and are read only when the count is above zero, so a count of zero gives an empty
     * list.
     */
    protected class GetAggregatesJob extends OleJobWithResult<List<Aggregate>> {
        public GetAggregatesJob(OleMessageLoop msgLoop) {
            super(msgLoop);
        }

        @Override
        protected void internalRun() throws Exception {
            long start = System.currentTimeMillis();
            List<Aggregate> res = new ArrayList<>();

            UInt32 cnt = new UInt32();
            PrimitiveArray idArry = new PrimitiveArray(UInt32.class, 0);
            ExternalArrayPointer idPtr = new ExternalArrayPointer(idArry);
            PrimitiveArray nameArry = new PrimitiveArray(OleStr.class, 0);
            ExternalArrayPointer namePtr = new ExternalArrayPointer(nameArry);
            PrimitiveArray descArry = new PrimitiveArray(OleStr.class, 0);
            ExternalArrayPointer descPtr = new ExternalArrayPointer(descArry);

            comServer.getAggregates(cnt, idPtr, namePtr, descPtr);

            int sz = (int) cnt.getValue();
            if (sz > 0) {
                idPtr.readArray(sz);
                namePtr.readArray(sz);
                descPtr.readArray(sz);
                for (int i = 0; i < sz; i++) {
                    res.add(new AggregateInfo((int) ((UInt32) idArry.getElement(i)).getValue(),
                            ((OleStr) nameArry.getElement(i)).getValue(),
                            ((OleStr) descArry.getElement(i)).getValue()));
                }
            }
            getLogger().debugf("Retrieved available aggregate functions in %s. Values: %s", FormatUtil.formatDurationSince(start), res.toString());
            setResult(res);
        }
    }

    /**
     * Same as GetAggregatesJob, plus a variant type per attribute that is mapped to a DataType.
     */
    protected class GetAttributesJob extends OleJobWithResult<List<AttributeInfo>> {
        public GetAttributesJob(OleMessageLoop msgLoop) {
            super(msgLoop);
        }

        @Override
        protected void internalRun() throws Exception {
            long opStart = System.currentTimeMillis();
            List<AttributeInfo> res = new ArrayList<>();

            UInt32 cnt = new UInt32();
            PrimitiveArray idArry = new PrimitiveArray(UInt32.class, 0);
            ExternalArrayPointer idPtr = new ExternalArrayPointer(idArry);
            PrimitiveArray nameArry = new PrimitiveArray(OleStr.class, 0);
            ExternalArrayPointer namePtr = new ExternalArrayPointer(nameArry);
            PrimitiveArray descArry = new PrimitiveArray(OleStr.class, 0);
            ExternalArrayPointer descPtr = new ExternalArrayPointer(descArry);
            PrimitiveArray typeArry = new PrimitiveArray(VarType.class, 0);
            ExternalArrayPointer typePtr = new ExternalArrayPointer(typeArry);

            comServer.getItemAttributes(cnt, idPtr, namePtr, descPtr, typePtr);

            int sz = (int) cnt.getValue();
            if (sz > 0) {
                idPtr.readArray(sz);
                namePtr.readArray(sz);
                descPtr.readArray(sz);
                typePtr.readArray(sz);
                for (int i = 0; i < sz; i++) {
                    // attribute types are reported as variant types and mapped to data types
                    VTEnum vt = VTEnum.getTypeForValue((int) ((VarType) typeArry.getElement(i)).getValue());
                    res.add(new AttributeInfo((int) ((UInt32) idArry.getElement(i)).getValue(),
                            ((OleStr) nameArry.getElement(i)).getValue(),
                            ((OleStr) descArry.getElement(i)).getValue(),
                            ComUtil.getDataTypeForVT(vt)));

                }
            }
            // tons o' logging
            getLogger().debugf("[%s] Finished reading attributes in %s with %d results", getName(), FormatUtil.formatDurationSince(opStart), res.size());
            if (getLogger().isTraceEnabled()) {
                for (AttributeInfo ai : res) {
                    getLogger().tracef("[%s] Attribute: %s", getName(), ai);
                }
            }
            setResult(res);
        }
    }

    /**
     * Reads several attributes of one item. Unlike the history reads, results are indexed by
     * attribute position, matching the order of attrIds.
     */
    protected class ReadAttributesJob extends OleJob {
        tagOPCHDA_TIME startDate = new tagOPCHDA_TIME();
        tagOPCHDA_TIME endDate;
        UInt32 svrHandle;
        UInt32[] attrIds;
        ReadResult[] results;

        public ReadAttributesJob(OleMessageLoop msgLoop, Date start, Date end, long serverHandle, List<Long> attributeIds, ReadResult[] results) {
            super(msgLoop);
            startDate.setUseString(false);
            startDate.setFtTime(fromDate(start));
            endDate = new tagOPCHDA_TIME();
            endDate.setUseString(false);
            endDate.setFtTime(fromDate(end));
            svrHandle = new UInt32(serverHandle);
            attrIds = new UInt32[attributeIds.size()];
            for (int i = 0; i < attributeIds.size(); i++) {
                attrIds[i] = new UInt32(attributeIds.get(i));
            }
            this.results = results;
        }

        @Override
        protected void internalRun() throws Exception {
            int size = attrIds.length;
            // init
            PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
            ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);
            ComplexArray resArry = new ComplexArray(new tagOPCHDA_ATTRIBUTE(), 0);
            ExternalArrayPointer resRes = new ExternalArrayPointer(resArry);

            IOPCHDA_SyncRead comRead = new IOPCHDA_SyncReadImpl(comServer);

            comRead.readAttribute(startDate, endDate, svrHandle, new UInt32(size), new Pointer(new PrimitiveArray(attrIds)), resRes, hrRes);

            hrRes.readArray(size);
            resRes.readArray(size);

            for (int i = 0; i < size; i++) {
                HResult hr = (HResult) hrArry.getElement(i);

                // An error for one attribute turns every result already marked Good into Error_IO;
                // slots still Uncertain are left as they are.
                if (hr.isError()) {
                    getLogger().debugf("[%s] Read Attribute call resulted in bad call result: %s", getName(), hr.toString());
                    for (int x = 0; x < results.length; x++) {
                        // if we get a general error for one item, assume it applies to all
                        if (results[x].getServiceResult().isGood()) {
                            results[x].setServiceResult(QualityCode.Error_IO);
                        }
                    }
                } else {
                    tagOPCHDA_ATTRIBUTE itm = (tagOPCHDA_ATTRIBUTE) resArry.getElement(i);

                    _FILETIME[] times = itm == null ? null : itm.getTimeStamps();
                    Variant[] vals = itm == null ? null : itm.getValues();

                    QualifiedValue[] qvs = new QualifiedValue[itm.getCount()];
                    DataTypeClass dtc = null;

                    for (int c = 0; c < itm.getCount(); c++) {
                        Variant value = vals[c];
                        VarType type = value.getVt();
                        VTEnum vtEnum = VTEnum.getTypeForValue((int) type.getValue());
                        DataType dt = ComUtil.getDataTypeForVT(vtEnum);
                        Object v = ComUtil.getValueForVariant(value, vtEnum, false);
                        // Attribute values carry no quality of their own here, so each is marked
                        // Good.
                        qvs[c] = new BasicQualifiedValue(v, QualityCode.Good, fromFileTime(times[c]));
                        // The type class is overwritten for each value, so it is that of the last
                        // value, and null when there are none.
                        dtc = dt.getTypeClass();
                        clearVariant(value);
                    }

                    results[i].setValues(qvs);
                    results[i].setTypeClass(dtc);
                    results[i].setServiceResult(QualityCode.Good);
                }
            }

            // The out arrays are freed and the sync-read interface is released after the values
            // have been copied.
            clearPointer(resRes);
            clearPointer(hrRes);

            comRead.setAutoDelete(false);
            comRead.release();
        }
    }

    /**
     * Writes one value for one handle with the operation chosen by op, and returns Good or
     * Bad_Failure based on the single result code.
     */
    protected class InsertOrReplaceJob extends OleJobWithResult<QualityCode> {
        int serverHandle;
        Object value;
        Date date;
        DataQuality quality;
        InsertReplaceOp op;

        public InsertOrReplaceJob(OleMessageLoop msgLoop, int serverHandle, Object value, Date date, DataQuality quality, InsertReplaceOp op) {
            super(msgLoop);
            this.serverHandle = serverHandle;
            this.value = value;
            this.date = date;
            this.quality = quality;
            this.op = op;
        }

        @Override
        protected void internalRun() throws Exception {
            PrimitiveArray hrArry = new PrimitiveArray(HResult.class, 0);
            ExternalArrayPointer hrRes = new ExternalArrayPointer(hrArry);

            // Each argument is a one-element array, matching the count of 1 passed to the update
            // call.
            PrimitiveArray svrHandles = new PrimitiveArray(new UInt32[]{new UInt32(serverHandle)});
            PrimitiveArray vals = new PrimitiveArray(new Variant[]{new Variant(value)});
            PrimitiveArray time = new PrimitiveArray(new _FILETIME[]{fromDate(date)});
            // The quality is sent as DataQuality's integer value.
            PrimitiveArray qual = new PrimitiveArray(new UInt32[]{new UInt32(quality.getIntValue())});

            IOPCHDA_SyncUpdate comUpd = new IOPCHDA_SyncUpdateImpl(comServer);
            // Only the chosen operation is called; the switch has no default, and its three cases
            // cover every enum constant.
            switch (op) {
                case Insert:
                    comUpd.insert(new UInt32(1), new Pointer(svrHandles), new Pointer(time), new Pointer(vals), new Pointer(qual), hrRes);
                    break;
                case Replace:
                    comUpd.replace(new UInt32(1), new Pointer(svrHandles), new Pointer(time), new Pointer(vals), new Pointer(qual), hrRes);
                    break;
                case InsertReplace:
                    comUpd.insertReplace(new UInt32(1), new Pointer(svrHandles), new Pointer(time), new Pointer(vals), new Pointer(qual), hrRes);
                    break;
            }

            // Only the single result code is read; an error code becomes Bad_Failure and anything
            // else becomes Good.
            hrRes.readArray(1);
            HResult hr = (HResult) hrArry.getElement(0);
            if (hr.isError()) {
                getLogger().debugf("[%s] Update operation '%s' resulted in error code: %s", getName(), op.name(), hr.toString());
                setResult(QualityCode.Bad_Failure);
            } else {
                setResult(QualityCode.Good);
            }
        }
    }
}
