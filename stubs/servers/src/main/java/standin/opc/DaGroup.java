// Stands in for an OPC DA group: item management, group state, sync and async I/O, and the IOPCDataCallback connection point.
package standin.opc;

import com.garvozo.opccom.interop.callbacks.impl.IOPCDataCallbackImpl;
import com.garvozo.opccom.interop.opcda.IOPCAsyncIO2;
import com.garvozo.opccom.interop.opcda.IOPCGroupStateMgt;
import com.garvozo.opccom.interop.opcda.IOPCItemMgt;
import com.garvozo.opccom.interop.opcda.IOPCSyncIO;
import com.garvozo.opccom.interop.opcda._FILETIME;
import com.garvozo.opccom.interop.opcda.tagOPCDATASOURCE;
import com.garvozo.opccom.interop.opcda.tagOPCITEMDEF;
import com.garvozo.opccom.interop.opcda.tagOPCITEMRESULT;
import com.garvozo.opccom.interop.opcda.tagOPCITEMSTATE;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.server.ConnectionPointContainerServer;

import org.apache.log4j.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A DA 2 group (DA 3 groups are {@link DaGroup3}). Timing: a server thread ticks every
 * {@link #TICK_MS} ms; an active group sends, at most once per revised update rate, the active
 * items whose value or quality changed since last sent (an item just activated, or all items of a
 * group just activated, are sent once regardless), and an empty onDataChange when a keep-alive is
 * set and no callback went out for that long. Async completions go out {@link #ASYNC_DELAY_MS} ms
 * (or the ProgID's ServerControl.setAsyncDelay) after the call. Callbacks run on server threads
 * without holding a lock; a failing sink is logged and skipped.
 */
class DaGroup extends ConnectionPointContainerServer implements IOPCItemMgt, IOPCGroupStateMgt, IOPCSyncIO, IOPCAsyncIO2 {
    private static final Logger LOG = Logger.getLogger(DaGroup.class);

    static final IID IID_DATACALLBACK = IID.create("{39C13A70-011E-11D0-9675-0020AFD8ADB3}");
    static final long TICK_MS = 50;
    static final long FASTEST_RATE_MS = 100;
    static final long ASYNC_DELAY_MS = 20;
    static final int QUALITY_OUT_OF_SERVICE = 0x1C;
    static final int QUALITY_BAD = 0x00;

    /** One item of the group. */
    private static final class Entry {
        final long hServer;
        final long hClient;
        final DaSpace.DaItem item;
        final ValueType requested;
        boolean active;
        long sentVersion = -1;

        Entry(long hServer, long hClient, DaSpace.DaItem item, ValueType requested, boolean active) {
            this.hServer = hServer;
            this.hClient = hClient;
            this.item = item;
            this.requested = requested;
            this.active = active;
        }
    }

    /** One item's entry in a callback. */
    private static final class Report {
        final long hClient;
        final Variant value;
        final int quality;
        final long timeMs;
        final int hr;

        Report(long hClient, Variant value, int quality, long timeMs, int hr) {
            this.hClient = hClient;
            this.value = value;
            this.quality = quality;
            this.timeMs = timeMs;
            this.hr = hr;
        }
    }

    final DaServer server;
    final long hServer;
    final String name;
    private final DaSpace space;
    private final Map<Long, Entry> items = new LinkedHashMap<>();
    private long nextItemHandle = 1;
    private boolean active;
    private long revisedRate = FASTEST_RATE_MS;
    long keepAliveMs;
    private int timeBias;
    /**
     * Kept for setState but never applied: tick sends every version change, so this stub does no
     * percent-deadband filtering, while an OPC DA server drops analog changes smaller than the
     * group's percent deadband.
     */
    private float deadband;
    private long lcid;
    private long hClientGroup;
    private long nextUpdateDue;
    long lastCallbackMs = System.currentTimeMillis();
    private long cancelIds;
    private boolean stopped;
    private ScheduledFuture<?> ticker;

    DaGroup(DaServer server, long hServer, String name) {
        super(IID_DATACALLBACK);
        this.server = server;
        this.hServer = hServer;
        this.name = name;
        this.space = server.space();
    }

    synchronized void configure(long rate, boolean active, int timeBias, float deadband, long lcid, long hClientGroup) {
        this.revisedRate = revise(rate);
        this.active = active;
        this.timeBias = timeBias;
        this.deadband = deadband;
        this.lcid = lcid;
        this.hClientGroup = hClientGroup;
    }

    synchronized ServerControl.GroupInfo info() {
        List<String> ids = new ArrayList<>();
        for (Entry e : items.values()) {
            ids.add(e.requested == e.item.type ? e.item.id : e.item.id + "@" + e.requested.label);
        }
        return new ServerControl.GroupInfo(name, revisedRate, active, keepAliveMs, ids);
    }

    synchronized long revisedRate() {
        return revisedRate;
    }

    /** 0 means the fastest rate; others round up to a whole number of ticks. */
    static long revise(long requestedMs) {
        if (requestedMs <= FASTEST_RATE_MS) {
            return FASTEST_RATE_MS;
        }
        return (requestedMs + TICK_MS - 1) / TICK_MS * TICK_MS;
    }

    void start() {
        ticker = ServerControl.EXEC.scheduleWithFixedDelay(new Tick(this), TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
    }

    void stop() {
        synchronized (this) {
            stopped = true;
        }
        if (ticker != null) {
            ticker.cancel(false);
        }
    }

    void check() {
        server.check();
    }

    @Override
    public IConnectionPoint findConnectionPoint(IID iid) {
        check();
        return super.findConnectionPoint(iid);
    }

    /** Ticks while the group is reachable; the scheduled task does not keep the group alive. */
    private static final class Tick implements Runnable {
        private final WeakReference<DaGroup> ref;

        Tick(DaGroup group) {
            ref = new WeakReference<>(group);
        }

        @Override
        public void run() {
            DaGroup g = ref.get();
            if (g == null) {
                throw new CancellationException("group gone");
            }
            try {
                g.tick();
            } catch (RuntimeException e) {
                LOG.warn("Data-change tick failed", e);
            }
        }
    }

    private void tick() {
        if (!ServerControl.isAnswering(server.progId)) {
            return;
        }
        long now = System.currentTimeMillis();
        List<Report> changes = new ArrayList<>();
        boolean keepAliveDue;
        synchronized (this) {
            if (stopped) {
                return;
            }
            if (active && now >= nextUpdateDue) {
                nextUpdateDue = now + revisedRate;
                for (Entry e : items.values()) {
                    if (e.active) {
                        DaSpace.State s = space.state(e.item);
                        if (s.version != e.sentVersion) {
                            e.sentVersion = s.version;
                            changes.add(report(e, s, false));
                        }
                    }
                }
            }
            keepAliveDue = keepAliveMs > 0 && now - lastCallbackMs >= keepAliveMs;
        }
        if (!changes.isEmpty() || keepAliveDue) {
            sendValues(false, 0, changes);
        }
    }

    /** The item's state as the client asked for it (requested type); a conversion failure gives an error entry. */
    private Report report(Entry e, DaSpace.State s, boolean cacheOutOfService) {
        try {
            Object value = s.value == null || e.requested == e.item.type ? s.value : e.requested.coerce(s.value);
            return new Report(e.hClient, e.requested.toVariant(value), cacheOutOfService ? QUALITY_OUT_OF_SERVICE : s.quality,
                              s.timeMs, Hr.S_OK);
        } catch (ValueType.CoerceException ce) {
            return new Report(e.hClient, new Variant(), QUALITY_BAD, s.timeMs, ce.hr);
        }
    }

    /** onDataChange (read == false) or onReadComplete to every advised sink. */
    private void sendValues(boolean read, long transId, List<Report> reports) {
        boolean allGood = true;
        boolean noErrors = true;
        List<UInt32> clients = new ArrayList<>();
        List<Variant> values = new ArrayList<>();
        List<UInt16> qualities = new ArrayList<>();
        List<_FILETIME> times = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        for (Report r : reports) {
            allGood &= (r.quality & 0xC0) == 0xC0;
            noErrors &= r.hr == Hr.S_OK;
            clients.add(new UInt32(r.hClient));
            values.add(r.value);
            qualities.add(new UInt16(r.quality));
            times.add(ValueType.daFiletime(ValueType.ticksOf(r.timeMs)));
            errors.add(Hr.of(r.hr));
        }
        long hGroup;
        synchronized (this) {
            hGroup = hClientGroup;
        }
        int masterQuality = allGood && noErrors ? Hr.S_OK : Hr.S_FALSE;
        int masterError = noErrors ? Hr.S_OK : Hr.S_FALSE;
        for (IUnknown sink : getSinks(IID_DATACALLBACK)) {
            try {
                IOPCDataCallbackImpl cb = new IOPCDataCallbackImpl(sink);
                if (read) {
                    cb.onReadComplete(new UInt32(transId), new UInt32(hGroup), Hr.of(masterQuality), Hr.of(masterError),
                                      new UInt32(reports.size()), Args.voidOf(clients), Args.voidOf(values),
                                      Args.voidOf(qualities), Args.voidOf(times), Args.voidOf(errors));
                } else {
                    cb.onDataChange(new UInt32(0), new UInt32(hGroup), Hr.of(masterQuality), Hr.of(masterError),
                                    new UInt32(reports.size()), Args.voidOf(clients), Args.voidOf(values),
                                    Args.voidOf(qualities), Args.voidOf(times), Args.voidOf(errors));
                }
            } catch (Exception e) {
                LOG.warn(server.progId + " group '" + name + "': callback failed", e);
            }
        }
        markCallback();
    }

    private void markCallback() {
        long now = System.currentTimeMillis();
        synchronized (this) {
            lastCallbackMs = now;
        }
        server.lastUpdateMs = now;
    }

    private synchronized Entry entry(long handle) {
        return items.get(handle);
    }

    // ---- IOPCItemMgt ----

    @Override
    public void addItems(UInt32 dwCount, Pointer szItemIDs, Pointer ppResults, Pointer ppErrors) {
        check();
        int n = Args.count(dwCount);
        Parameter defs = Args.array(szItemIDs);
        List<tagOPCITEMRESULT> results = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < n; i++) {
                Parameter p = Args.element(defs, i);
                if (!(p instanceof tagOPCITEMDEF)) {
                    throw Hr.fail(Hr.E_INVALIDARG, "addItems element " + i + " is not an OPCITEMDEF");
                }
                tagOPCITEMDEF def = (tagOPCITEMDEF) p;
                tagOPCITEMRESULT r = new tagOPCITEMRESULT();
                String id = def.getSzItemID();
                DaSpace.DaItem item = id == null || id.isEmpty() ? null : space.item(id);
                int vt = def.getVtRequestedDataType();
                ValueType requested = item == null ? null : vt == 0 ? item.type : ValueType.byVt(vt);
                int hr;
                if (id == null || id.isEmpty()) {
                    hr = Hr.OPC_E_INVALIDITEMID;
                } else if (item == null) {
                    hr = Hr.OPC_E_UNKNOWNITEMID;
                } else if (requested == null) {
                    hr = Hr.OPC_E_BADTYPE;
                } else {
                    Entry e = new Entry(nextItemHandle++, def.getHClient(), item, requested, def.getBActive() != 0);
                    items.put(e.hServer, e);
                    r.setHServer(e.hServer);
                    r.setVtCanonicalDataType(item.type.vt);
                    r.setDwAccessRights(item.readOnly ? 1 : 3);
                    hr = Hr.S_OK;
                }
                results.add(r);
                errors.add(Hr.of(hr));
            }
        }
        Args.out(ppResults, "ppAddResults").attach(results);
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    @Override
    public void removeItems(UInt32 dwCount, Pointer phServer, Pointer ppErrors) {
        check();
        int n = Args.count(dwCount);
        Parameter handles = Args.array(phServer);
        List<HResult> errors = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < n; i++) {
                errors.add(Hr.of(items.remove(Args.integer(handles, i)) == null ? Hr.OPC_E_INVALIDHANDLE : Hr.S_OK));
            }
        }
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    @Override
    public void setActiveState(UInt32 dwCount, Pointer phServer, Int32 bActive, Pointer ppErrors) {
        check();
        int n = Args.count(dwCount);
        Parameter handles = Args.array(phServer);
        boolean on = bActive != null && bActive.getValue() != 0;
        List<HResult> errors = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < n; i++) {
                Entry e = items.get(Args.integer(handles, i));
                if (e == null) {
                    errors.add(Hr.of(Hr.OPC_E_INVALIDHANDLE));
                    continue;
                }
                if (on && !e.active) {
                    e.sentVersion = -1;
                }
                e.active = on;
                errors.add(Hr.of(Hr.S_OK));
            }
        }
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    @Override
    public void validateItems(UInt32 dwCount, tagOPCITEMDEF itemArray, Int32 blobUpdate, Pointer ppValidationResults,
                              Pointer ppErrors) {
        // This and the three IOPCItemMgt methods after it throw in this stub. An OPC DA server
        // implements ValidateItems (checks item definitions without adding them),
        // SetClientHandles, SetDatatypes (changes the requested type of added items) and
        // CreateEnumerator over the group's items.
        throw Hr.notImpl("validateItems");
    }

    @Override
    public void setClientHandles(UInt32 dwCount, UInt32 phServer, UInt32 phClient, Pointer ppErrors) {
        throw Hr.notImpl("setClientHandles");
    }

    @Override
    public void setDatatypes(UInt32 dwCount, UInt32 phServer, UInt16 pRequestedDatatypes, Pointer ppErrors) {
        throw Hr.notImpl("setDatatypes");
    }

    @Override
    public void createEnumerator(GUID type, IUnknown outEnumerator) {
        throw Hr.notImpl("createEnumerator");
    }

    // ---- IOPCGroupStateMgt ----

    @Override
    public void getState(UInt32 pUpdateRate, Int32 pActive, Pointer ppName, Int32 pTimeBias, SingleFloat pPercentDeadband,
                         UInt32 pLCID, UInt32 phClientGroup, UInt32 phServerGroup) {
        // Throws here, while an OPC DA server's GetState returns the group's update rate, active
        // flag, name, time bias, deadband, LCID and handles. So the time bias, deadband and LCID
        // this stub stores cannot be read back.
        throw Hr.notImpl("getState");
    }

    @Override
    public void setState(UInt32 pRequestedUpdateRate, UInt32 pRevisedUpdateRate, Int32 pActive, Int32 pTimeBias,
                         SingleFloat pPercentDeadband, UInt32 pLCID, UInt32 phClientGroup) {
        check();
        long revised;
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (pRequestedUpdateRate != null) {
                revisedRate = revise(pRequestedUpdateRate.getValue());
                nextUpdateDue = Math.min(nextUpdateDue, now + revisedRate);
            }
            if (pActive != null) {
                boolean on = pActive.getValue() != 0;
                if (on && !active) {
                    for (Entry e : items.values()) {
                        e.sentVersion = -1;
                    }
                    nextUpdateDue = now;
                }
                active = on;
            }
            if (pTimeBias != null) {
                timeBias = (int) pTimeBias.getValue();
            }
            if (pPercentDeadband != null) {
                deadband = (float) pPercentDeadband.getValue();
            }
            if (pLCID != null) {
                lcid = pLCID.getValue();
            }
            if (phClientGroup != null) {
                hClientGroup = phClientGroup.getValue();
            }
            revised = revisedRate;
        }
        if (pRevisedUpdateRate != null) {
            pRevisedUpdateRate.setValue(revised);
        }
    }

    @Override
    public void setName(WideString szName) {
        // Throws in this stub, while an OPC DA server renames the group, failing on a duplicate
        // name.
        throw Hr.notImpl("setName");
    }

    @Override
    public void cloneGroup(WideString szName, GUID riid, IUnknown ppUnk) {
        // Throws here, while an OPC DA server's CloneGroup makes a new inactive group with a copy
        // of this group's items and settings.
        throw Hr.notImpl("cloneGroup");
    }

    // ---- IOPCSyncIO ----

    @Override
    public void read(tagOPCDATASOURCE dwSource, UInt32 dwCount, Pointer phServer, Pointer ppItemValues, Pointer ppErrors) {
        check();
        int n = Args.count(dwCount);
        Parameter handles = Args.array(phServer);
        // OPC_DS_DEVICE reads the same shared DaSpace state as a cache read here, with no device
        // behind it. Only a cache read of an inactive item or group differs, because it reports
        // out-of-service quality as the spec requires.
        boolean cache = dwSource != null && dwSource.getValue() == tagOPCDATASOURCE.OPC_DS_CACHE;
        List<tagOPCITEMSTATE> states = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            long h = Args.integer(handles, i);
            Entry e;
            boolean inService;
            synchronized (this) {
                e = items.get(h);
                inService = e != null && active && e.active;
            }
            tagOPCITEMSTATE st = new tagOPCITEMSTATE();
            if (e == null) {
                ValueType.fill(st.getFtTimeStamp(), ValueType.ticksOf(System.currentTimeMillis()));
                errors.add(Hr.of(Hr.OPC_E_INVALIDHANDLE));
            } else {
                Report r = report(e, space.state(e.item), cache && !inService);
                st.setHClient(e.hClient);
                st.getVDataValue().assign(r.value);
                st.setWQuality(r.quality);
                ValueType.fill(st.getFtTimeStamp(), ValueType.ticksOf(r.timeMs));
                errors.add(Hr.of(r.hr));
            }
            states.add(st);
        }
        Args.out(ppItemValues, "ppItemValues").attach(states);
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    @Override
    public void write(UInt32 dwCount, Pointer phServer, Pointer pItemValues, Pointer ppErrors) {
        check();
        int n = Args.count(dwCount);
        Parameter handles = Args.array(phServer);
        Parameter values = Args.array(pItemValues);
        List<HResult> errors = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Entry e = entry(Args.integer(handles, i));
            Parameter v = Args.element(values, i);
            errors.add(Hr.of(e == null ? Hr.OPC_E_INVALIDHANDLE : writeOne(e, v instanceof Variant ? (Variant) v : null)));
        }
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    /** Coerces and stores one written value with good quality; returns the item's HRESULT. */
    private int writeOne(Entry e, Variant v) {
        if (e.item.readOnly) {
            return Hr.OPC_E_BADRIGHTS;
        }
        try {
            space.write(e.item, e.item.type.coerce(ValueType.fromVariant(v)), DaSpace.QUALITY_GOOD);
            return Hr.S_OK;
        } catch (ValueType.CoerceException ce) {
            return ce.hr;
        }
    }

    // ---- IOPCAsyncIO2 ----

    @Override
    public void read(UInt32 dwConnection, Pointer ph, UInt32 dwTransactionID, UInt32 pdwCancelID, Pointer ppErrors) {
        check();
        int n = Args.count(dwConnection);
        requireSink();
        Parameter handles = Args.array(ph);
        List<Entry> accepted = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Entry e = entry(Args.integer(handles, i));
            if (e != null) {
                accepted.add(e);
            }
            errors.add(Hr.of(e == null ? Hr.OPC_E_INVALIDHANDLE : Hr.S_OK));
        }
        long transId = dwTransactionID == null ? 0 : dwTransactionID.getValue();
        setCancelId(pdwCancelID);
        Args.out(ppErrors, "ppErrors").attach(errors);
        if (!accepted.isEmpty()) {
            ServerControl.EXEC.schedule(() -> completeRead(transId, accepted), ServerControl.asyncDelay(server.progId), TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void write(UInt32 dwConnection, Pointer ph, Pointer pvsItems, UInt32 dwTransactionID, UInt32 pdwCancelID,
                      Pointer ppErrors) {
        check();
        int n = Args.count(dwConnection);
        requireSink();
        Parameter handles = Args.array(ph);
        Parameter values = Args.array(pvsItems);
        List<Entry> accepted = new ArrayList<>();
        List<Variant> written = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Entry e = entry(Args.integer(handles, i));
            Parameter v = Args.element(values, i);
            if (e != null) {
                accepted.add(e);
                written.add(v instanceof Variant ? (Variant) ((Variant) v).clone() : null);
            }
            errors.add(Hr.of(e == null ? Hr.OPC_E_INVALIDHANDLE : Hr.S_OK));
        }
        long transId = dwTransactionID == null ? 0 : dwTransactionID.getValue();
        setCancelId(pdwCancelID);
        Args.out(ppErrors, "ppErrors").attach(errors);
        if (!accepted.isEmpty()) {
            ServerControl.EXEC.schedule(() -> completeWrite(transId, accepted, written), ServerControl.asyncDelay(server.progId), TimeUnit.MILLISECONDS);
        }
    }

    private void requireSink() {
        if (getSinks(IID_DATACALLBACK).isEmpty()) {
            throw Hr.fail(Hr.CONNECT_E_NOCONNECTION, "No IOPCDataCallback is advised on group '" + name + "'");
        }
    }

    private void setCancelId(UInt32 pdwCancelID) {
        long id;
        synchronized (this) {
            id = ++cancelIds;
        }
        if (pdwCancelID != null) {
            pdwCancelID.setValue(id);
        }
    }

    private void completeRead(long transId, List<Entry> entries) {
        if (!ServerControl.isAnswering(server.progId)) {
            return;
        }
        List<Report> reports = new ArrayList<>();
        for (Entry e : entries) {
            reports.add(report(e, space.state(e.item), false));
        }
        sendValues(true, transId, reports);
    }

    private void completeWrite(long transId, List<Entry> entries, List<Variant> values) {
        if (!ServerControl.isAnswering(server.progId)) {
            return;
        }
        List<UInt32> clients = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        boolean noErrors = true;
        for (int i = 0; i < entries.size(); i++) {
            int hr = writeOne(entries.get(i), values.get(i));
            noErrors &= hr == Hr.S_OK;
            clients.add(new UInt32(entries.get(i).hClient));
            errors.add(Hr.of(hr));
        }
        long hGroup;
        synchronized (this) {
            hGroup = hClientGroup;
        }
        for (IUnknown sink : getSinks(IID_DATACALLBACK)) {
            try {
                new IOPCDataCallbackImpl(sink).onWriteComplete(new UInt32(transId), new UInt32(hGroup),
                                                               Hr.of(noErrors ? Hr.S_OK : Hr.S_FALSE),
                                                               new UInt32(entries.size()), Args.voidOf(clients),
                                                               Args.voidOf(errors));
            } catch (Exception e) {
                LOG.warn(server.progId + " group '" + name + "': write completion failed", e);
            }
        }
        markCallback();
    }

    @Override
    public void refresh2(tagOPCDATASOURCE dwSource, UInt32 dwConnection, UInt32 dwTransactionID) {
        // Throws in this stub, while an OPC DA server's Refresh2 sends one onDataChange, carrying
        // the given transaction id, for all active items of an active group.
        throw Hr.notImpl("refresh2");
    }

    @Override
    public void cancel2(UInt32 dwCancelID) {
        // Throws here, so the cancel ids handed out by setCancelId cannot be used, unlike an OPC
        // DA server, where Cancel2 aborts a pending async read or write if it has not completed.
        throw Hr.notImpl("cancel2");
    }

    @Override
    public void setEnable(Int32 bEnable) {
        // SetEnable and GetEnable both throw here, while an OPC DA server uses the enable flag to
        // switch onDataChange delivery off and on for the group. Since the flag does not exist
        // here, tick always sends.
        throw Hr.notImpl("setEnable");
    }

    @Override
    public void getEnable(Int32 pbEnable) {
        throw Hr.notImpl("getEnable");
    }
}
