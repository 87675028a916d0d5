// Stands in for an OPC HDA 1.20 historian: IOPCHDA_Server, IOPCHDA_SyncRead and IOPCHDA_SyncUpdate over a data file's samples.
package standin.opc;

import com.garvozo.opccom.interop.opchda.IOPCHDA_Browser;
import com.garvozo.opccom.interop.opchda.IOPCHDA_Server;
import com.garvozo.opccom.interop.opchda.IOPCHDA_SyncRead;
import com.garvozo.opccom.interop.opchda.IOPCHDA_SyncUpdate;
import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ATTRIBUTE;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ITEM;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_SERVERSTATUS;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_UPDATECAPABILITIES;
import com.jniwrapper.Int32;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.StringParameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.types.VarType;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.impl.IUnknownImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

/**
 * Registered as OpcTestLab.Historian.1. Item handles are per instance (never released ones stay
 * valid); samples are the ProgID's shared {@link HdaStore}. Raw reads take [start, end) going
 * forward (end before start: (end, start] descending; start == end: the sample at that time),
 * bounds are the samples at/before the start and at/after the end (missing: VT_EMPTY with
 * OPCHDA_NOBOUND). Returned qualities are the stored DA word | OPCHDA_RAW.
 */
public class HdaServer extends ServerBase implements IOPCHDA_Server, IOPCHDA_SyncRead, IOPCHDA_SyncUpdate {
    static final String DATA_RESOURCE = "standin/opc/hda-server.json";

    /** The attributes served: id, name, description, VARTYPE. */
    static final Object[][] ATTRIBUTES = {
        {1, "Data Type", "VARTYPE of the item's history values", VarType.VT_I2},
        {2, "Description", "Description of the item", VarType.VT_BSTR},
        {3, "Eng Units", "Engineering units of the item", VarType.VT_BSTR},
        {4, "Stepped", "Whether values hold until the next sample", VarType.VT_BOOL},
        {11, "Normal Maximum", "Upper limit of the normal value range", VarType.VT_R8},
        {12, "Normal Minimum", "Lower limit of the normal value range", VarType.VT_R8},
        {13, "Item ID", "Fully qualified item id", VarType.VT_BSTR},
    };

    /** A server handle: the item and the client handle given with it. */
    private static final class Handle {
        final HdaStore.HdaItem item;
        final long hClient;

        Handle(HdaStore.HdaItem item, long hClient) {
            this.item = item;
            this.hClient = hClient;
        }
    }

    final HdaStore store;
    private final Map<Long, Handle> handles = new HashMap<>();
    private long nextHandle = 1;

    public HdaServer() {
        store = ServerControl.hdaStore(progId);
    }

    // ---- IOPCHDA_Server ----

    @Override
    public void getItemAttributes(UInt32 pdwCount, Pointer ppdwAttrID, Pointer ppszAttrName, Pointer ppszAttrDesc,
                                  Pointer ppvtAttrDataType) {
        check();
        List<UInt32> ids = new ArrayList<>();
        List<OleStr> names = new ArrayList<>();
        List<OleStr> descs = new ArrayList<>();
        List<VarType> types = new ArrayList<>();
        for (Object[] a : ATTRIBUTES) {
            ids.add(new UInt32((Integer) a[0]));
            names.add(new OleStr((String) a[1]));
            descs.add(new OleStr((String) a[2]));
            types.add(new VarType((Integer) a[3]));
        }
        pdwCount.setValue(ATTRIBUTES.length);
        Args.out(ppdwAttrID, "ppdwAttrID").attach(ids);
        Args.out(ppszAttrName, "ppszAttrName").attach(names);
        Args.out(ppszAttrDesc, "ppszAttrDesc").attach(descs);
        Args.out(ppvtAttrDataType, "ppvtAttrDataType").attach(types);
    }

    @Override
    public void getAggregates(UInt32 pdwCount, Pointer ppdwAggrID, Pointer ppszAggrName, Pointer ppszAggrDesc) {
        check();
        List<UInt32> ids = new ArrayList<>();
        List<OleStr> names = new ArrayList<>();
        List<OleStr> descs = new ArrayList<>();
        for (Object[] a : Aggregates.SUPPORTED) {
            ids.add(new UInt32((Integer) a[0]));
            names.add(new OleStr((String) a[1]));
            descs.add(new OleStr((String) a[2]));
        }
        pdwCount.setValue(ids.size());
        Args.out(ppdwAggrID, "ppdwAggrID").attach(ids);
        Args.out(ppszAggrName, "ppszAggrName").attach(names);
        Args.out(ppszAggrDesc, "ppszAggrDesc").attach(descs);
    }

    @Override
    public void getHistorianStatus(tagOPCHDA_SERVERSTATUS pwStatus, Pointer pftCurrentTime, Pointer pftStartTime,
                                   UInt16 pwMajorVersion, UInt16 pwMinorVersion, UInt16 pwBuildNumber,
                                   UInt32 pdwMaxReturnValues, Pointer ppszStatusString, Pointer ppszVendorInfo) {
        check();
        int state = ServerControl.serverState(progId);
        if (pwStatus != null) {
            pwStatus.setValue(state);
        }
        fillTime(pftCurrentTime, ValueType.ticksOf(System.currentTimeMillis()));
        fillTime(pftStartTime, ValueType.ticksOf(startMs));
        if (pwMajorVersion != null) {
            // The version is fixed at 1.20 build 1 here; a real historian reports its own version
            // numbers.
            pwMajorVersion.setValue(1);
        }
        if (pwMinorVersion != null) {
            pwMinorVersion.setValue(20);
        }
        if (pwBuildNumber != null) {
            pwBuildNumber.setValue(1);
        }
        if (pdwMaxReturnValues != null) {
            pdwMaxReturnValues.setValue(store.maxReturnValues);
        }
        if (ppszStatusString != null) {
            Args.writeString(ppszStatusString, state == 1 ? "Up" : state == 2 ? "Down" : "Indeterminate");
        }
        if (ppszVendorInfo != null) {
            Args.writeString(ppszVendorInfo, store.vendorInfo);
        }
    }

    private static void fillTime(Pointer out, long ticks) {
        Parameter target = out == null ? null : out.deref();
        if (target instanceof _FILETIME) {
            ValueType.fill((_FILETIME) target, ticks);
        } else if (target instanceof com.garvozo.opccom.interop.opcda._FILETIME) {
            ValueType.fill((com.garvozo.opccom.interop.opcda._FILETIME) target, ticks);
        } else if (target instanceof Pointer) {
            ((Pointer) target).setReferencedObject(ValueType.hdaFiletime(ticks));
        }
    }

    @Override
    public void getItemHandles(UInt32 dwCount, Pointer pszItemID, Pointer phClient, Pointer pphServer, Pointer ppErrors) {
        check();
        int n = Args.count(dwCount);
        Parameter ids = Args.array(pszItemID);
        Parameter clients = Args.array(phClient);
        List<UInt32> out = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < n; i++) {
                Parameter p = Args.element(ids, i);
                String id = p instanceof StringParameter ? ((StringParameter) p).getValue() : null;
                long hClient = Args.integer(clients, i);
                HdaStore.HdaItem item = id == null || id.isEmpty() ? null : store.item(id);
                if (item == null) {
                    out.add(new UInt32(0));
                    errors.add(Hr.of(id == null || id.isEmpty() ? Hr.OPC_E_INVALIDITEMID : Hr.OPC_E_UNKNOWNITEMID));
                } else {
                    long h = nextHandle++;
                    handles.put(h, new Handle(item, hClient));
                    out.add(new UInt32(h));
                    errors.add(Hr.of(Hr.S_OK));
                }
            }
        }
        Args.out(pphServer, "pphServer").attach(out);
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    @Override
    public void releaseItemHandles(UInt32 dwCount, Pointer phServer, Pointer ppErrors) {
        check();
        int n = Args.count(dwCount);
        Parameter hs = Args.array(phServer);
        List<HResult> errors = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < n; i++) {
                errors.add(Hr.of(handles.remove(Args.integer(hs, i)) == null ? Hr.OPC_E_INVALIDHANDLE : Hr.S_OK));
            }
        }
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    @Override
    public void validateItemIDs(UInt32 dwCount, Pointer pszItemID, Pointer ppErrors) {
        // Always fails as not implemented in this stub, whereas an OPC HDA server checks each
        // given item id and returns a result for every one.
        throw Hr.notImpl("validateItemIDs");
    }

    @Override
    public void createBrowse(UInt32 dwCount, Pointer pdwAttrID, Pointer pOperator, Pointer vFilter,
                             IOPCHDA_Browser pphBrowser, Pointer ppErrors) {
        check();
        // Any attribute filter is refused here, while OPC HDA lets CreateBrowse limit the browse
        // by attribute values. With a count of zero, the operator and filter arguments are not
        // read at all.
        if (Args.count(dwCount) > 0) {
            throw Hr.fail(Hr.E_INVALIDARG, "Attribute filters are not supported by the stand-in historian");
        }
        if (!(pphBrowser instanceof IUnknownImpl)) {
            throw Hr.fail(Hr.E_INVALIDARG, "createBrowse needs a browser out-parameter");
        }
        ((IUnknownImpl) pphBrowser).attach(new HdaBrowser(this));
        if (ppErrors != null) {
            Args.out(ppErrors, "ppErrors").attach(new ArrayList<HResult>());
        }
    }

    // ---- IOPCHDA_SyncRead ----

    private synchronized Handle handle(long h) {
        return handles.get(h);
    }

    private static long ticks(tagOPCHDA_TIME t, String which) {
        if (t == null) {
            throw Hr.fail(Hr.E_INVALIDARG, "No " + which + " time");
        }
        // OPC HDA also allows relative time strings in OPCHDA_TIME. This stub refuses them and
        // reads only the FILETIME member.
        if (t.getUseString()) {
            throw Hr.fail(Hr.E_INVALIDARG, "Time strings are not supported by the stand-in historian; pass a FILETIME");
        }
        return ValueType.ticksOf(t.getFtTime());
    }

    @Override
    public void readRaw(tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumValues, Int32 bBounds,
                        UInt32 dwNumItems, Pointer phServer, Pointer ppItemValues, Pointer ppErrors) {
        check();
        long start = ticks(htStartTime, "start");
        long end = ticks(htEndTime, "end");
        long max = dwNumValues == null ? 0 : dwNumValues.getValue();
        if (max > store.maxReturnValues) {
            throw Hr.fail(Hr.OPC_E_MAXEXCEEDED, max + " values asked, the limit is " + store.maxReturnValues);
        }
        int limit = max == 0 ? store.maxReturnValues : (int) max;
        boolean bounds = bBounds != null && bBounds.getValue() != 0;
        int n = Args.count(dwNumItems);
        Parameter hs = Args.array(phServer);
        List<tagOPCHDA_ITEM> items = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Handle h = handle(Args.integer(hs, i));
            tagOPCHDA_ITEM out = new tagOPCHDA_ITEM();
            if (h == null) {
                items.add(out);
                errors.add(Hr.of(Hr.OPC_E_INVALIDHANDLE));
                continue;
            }
            List<Aggregates.Value> values = raw(h.item, store.snapshot(h.item), start, end, bounds);
            int hr = Hr.S_OK;
            boolean anyData = false;
            for (Aggregates.Value v : values) {
                anyData |= (v.quality & Aggregates.NOBOUND) == 0;
            }
            if (!anyData) {
                values.clear();
                hr = Hr.OPC_S_NODATA;
            } else if (values.size() > limit) {
                values = values.subList(0, limit);
                hr = Hr.OPC_S_MOREDATA;
            }
            fill(out, h.hClient, 0, values);
            items.add(out);
            errors.add(Hr.of(hr));
        }
        Args.out(ppItemValues, "ppItemValues").attach(items);
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    /** The raw values of the range in time order of the request, with the bounds when asked. */
    private static List<Aggregates.Value> raw(HdaStore.HdaItem item, NavigableMap<Long, HdaStore.Sample> all, long start,
                                              long end, boolean bounds) {
        List<Aggregates.Value> out = new ArrayList<>();
        boolean forward = end >= start;
        long lo = Math.min(start, end);
        long hi = Math.max(start, end);
        List<HdaStore.Sample> inner = new ArrayList<>();
        if (start == end) {
            HdaStore.Sample s = all.get(start);
            if (s != null) {
                inner.add(s);
            }
        } else {
            // forward [start, end), backward (end, start]; bounds replace the sample at the start.
            inner.addAll((forward ? all.subMap(lo, !bounds, hi, false) : all.subMap(lo, false, hi, !bounds))
                             .values());
            if (!forward) {
                java.util.Collections.reverse(inner);
            }
        }
        Aggregates.Value first = null;
        Aggregates.Value last = null;
        if (bounds) {
            Map.Entry<Long, HdaStore.Sample> b1 = forward ? all.floorEntry(start) : all.ceilingEntry(start);
            Map.Entry<Long, HdaStore.Sample> b2 = forward ? all.ceilingEntry(end) : all.floorEntry(end);
            first = b1 == null ? noBound(start) : rawValue(item, b1.getValue());
            if (start != end || b2 == null || b1 == null || !b2.getKey().equals(b1.getKey())) {
                last = b2 == null ? noBound(end) : rawValue(item, b2.getValue());
            }
            if (start == end) {
                inner.clear();
            }
        }
        if (first != null) {
            out.add(first);
        }
        for (HdaStore.Sample s : inner) {
            out.add(rawValue(item, s));
        }
        if (last != null) {
            out.add(last);
        }
        return out;
    }

    private static Aggregates.Value rawValue(HdaStore.HdaItem item, HdaStore.Sample s) {
        return new Aggregates.Value(s.ticks, s.value, item.type, (s.quality & 0xFFFF) | Aggregates.RAW);
    }

    private static Aggregates.Value noBound(long ticks) {
        return new Aggregates.Value(ticks, null, null, Aggregates.QUALITY_BAD | Aggregates.NOBOUND);
    }

    /** Fills an OPCHDA_ITEM: hClient, aggregate, count and the three arrays. */
    private static void fill(tagOPCHDA_ITEM out, long hClient, long aggregate, List<Aggregates.Value> values) {
        List<_FILETIME> times = new ArrayList<>();
        List<UInt32> qualities = new ArrayList<>();
        List<Variant> vs = new ArrayList<>();
        for (Aggregates.Value v : values) {
            times.add(ValueType.hdaFiletime(v.ticks));
            qualities.add(new UInt32(v.quality & 0xFFFFFFFFL));
            vs.add(v.type == null ? new Variant() : v.type.toVariant(v.value));
        }
        out.setHClient(hClient);
        out.setHaAggregate(aggregate);
        out.setDwCount(values.size());
        ((Pointer.Void) out.getMember(3)).attach(times);
        ((Pointer.Void) out.getMember(4)).attach(qualities);
        ((Pointer.Void) out.getMember(5)).attach(vs);
    }

    @Override
    public void readProcessed(tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, _FILETIME ftResampleInterval,
                              UInt32 dwNumItems, Pointer phServer, Pointer haAggregate, Pointer ppItemValues,
                              Pointer ppErrors) {
        check();
        long start = ticks(htStartTime, "start");
        long end = ticks(htEndTime, "end");
        if (start == end) {
            throw Hr.fail(Hr.E_INVALIDARG, "readProcessed needs start != end");
        }
        long step = ftResampleInterval == null ? 0 : ValueType.ticksOf(ftResampleInterval);
        if (step < 0) {
            throw Hr.fail(Hr.E_INVALIDARG, "Negative resample interval");
        }
        boolean forward = end > start;
        long span = Math.abs(end - start);
        long intervals = step == 0 ? 1 : (span + step - 1) / step;
        if (intervals > store.maxReturnValues) {
            throw Hr.fail(Hr.OPC_E_MAXEXCEEDED, intervals + " intervals, the limit is " + store.maxReturnValues);
        }
        int n = Args.count(dwNumItems);
        Parameter hs = Args.array(phServer);
        Parameter aggs = Args.array(haAggregate);
        List<tagOPCHDA_ITEM> items = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Handle h = handle(Args.integer(hs, i));
            Long agg = Args.integerOrNull(aggs, i);
            tagOPCHDA_ITEM out = new tagOPCHDA_ITEM();
            items.add(out);
            if (h == null) {
                errors.add(Hr.of(Hr.OPC_E_INVALIDHANDLE));
                continue;
            }
            if (agg == null || !Aggregates.isSupported(agg)) {
                out.setHClient(h.hClient);
                errors.add(Hr.of(Hr.OPC_E_INVALIDAGGREGATE));
                continue;
            }
            NavigableMap<Long, HdaStore.Sample> all = store.snapshot(h.item);
            List<Aggregates.Value> values = new ArrayList<>();
            boolean notAvailable = false;
            boolean anyData = false;
            for (long k = 0; k < intervals; k++) {
                long a = step == 0 ? start : forward ? start + k * step : start - k * step;
                long b = step == 0 ? end : forward ? Math.min(end, a + step) : Math.max(end, a - step);
                boolean partial = step != 0 && Math.abs(b - a) < step;
                Aggregates.Value v = Aggregates.compute(agg.intValue(), h.item, all, Math.min(a, b), Math.max(a, b),
                                                        forward, partial);
                if (v == null) {
                    notAvailable = true;
                    break;
                }
                anyData |= !v.isNoData();
                values.add(v);
            }
            if (notAvailable) {
                out.setHClient(h.hClient);
                errors.add(Hr.of(Hr.OPC_E_NOT_AVAIL));
                continue;
            }
            if (!anyData) {
                values.clear();
            }
            fill(out, h.hClient, agg, values);
            errors.add(Hr.of(anyData ? Hr.S_OK : Hr.OPC_S_NODATA));
        }
        Args.out(ppItemValues, "ppItemValues").attach(items);
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    @Override
    public void readAtTime(UInt32 numTimeStamps, Pointer timeStamps, UInt32 numItems, Pointer hClient, Pointer pphServer,
                           Pointer ppErrors) {
        throw Hr.notImpl("readAtTime");
    }

    @Override
    public void readModified(tagOPCHDA_TIME startTime, tagOPCHDA_TIME endTime, UInt32 dwNumValues, UInt32 haAggregate,
                             UInt32 hClient, Pointer pphServer, Pointer ppErrors) {
        throw Hr.notImpl("readModified");
    }

    /**
     * Attributes are static: one value each, stamped with the start time, with OPC_S_CURRENTVALUE;
     * an attribute the item has no value for gives OPC_S_NODATA, an unknown id OPC_E_INVALIDATTRID.
     */
    @Override
    public void readAttribute(tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 hServer, UInt32 dwNumAttributes,
                              Pointer pdwAttributeIDs, Pointer ppAttributeValues, Pointer ppErrors) {
        check();
        long start = ticks(htStartTime, "start");
        // The end time is only checked for a FILETIME and then ignored. OPC HDA returns attribute
        // values over the time range, but here each attribute gets at most one value, stamped with
        // the start time.
        ticks(htEndTime, "end");
        Handle h = handle(hServer == null ? -1 : hServer.getValue());
        if (h == null) {
            throw Hr.fail(Hr.OPC_E_INVALIDHANDLE, "Unknown item handle " + hServer);
        }
        int n = Args.count(dwNumAttributes);
        Parameter ids = Args.array(pdwAttributeIDs);
        List<tagOPCHDA_ATTRIBUTE> out = new ArrayList<>();
        List<HResult> errors = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            long id = Args.integer(ids, i);
            tagOPCHDA_ATTRIBUTE a = new tagOPCHDA_ATTRIBUTE();
            a.setHClient(h.hClient);
            a.setDwAttributeID(id);
            Object[] def = null;
            for (Object[] d : ATTRIBUTES) {
                if ((Integer) d[0] == id) {
                    def = d;
                }
            }
            Object value = def == null ? null : attributeValue(h.item, (int) id);
            if (def == null) {
                errors.add(Hr.of(Hr.OPC_E_INVALIDATTRID));
            } else if (value == null) {
                errors.add(Hr.of(Hr.OPC_S_NODATA));
            } else {
                Variant v = new Variant();
                v.setValue((Integer) def[3], value);
                a.setDwNumValues(1);
                ((Pointer.Void) a.getMember(3)).attach(ValueType.hdaFiletime(start));
                ((Pointer.Void) a.getMember(4)).attach(v);
                errors.add(Hr.of(Hr.OPC_S_CURRENTVALUE));
            }
            out.add(a);
        }
        Args.out(ppAttributeValues, "ppAttributeValues").attach(out);
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    private static Object attributeValue(HdaStore.HdaItem item, int id) {
        switch (id) {
            case 1:
                return (short) item.type.vt;
            case 2:
                return item.description;
            case 3:
                return item.engUnits;
            case 4:
                return item.stepped;
            case 11:
                return item.normalMax;
            case 12:
                return item.normalMin;
            case 13:
                return item.id;
            default:
                return null;
        }
    }

    // ---- IOPCHDA_SyncUpdate ----

    @Override
    public void queryCapabilities(tagOPCHDA_UPDATECAPABILITIES pCapabilities) {
        // Fails as not implemented here, whereas OPC HDA's QueryCapabilities reports which update
        // calls the server supports. Insert, replace and insertReplace still work below.
        throw Hr.notImpl("queryCapabilities");
    }

    @Override
    public void insert(UInt32 dwNumItems, Pointer phServer, Pointer ftTimeStamps, Pointer vDataValues, Pointer pdwQualities,
                       Pointer ppErrors) {
        update(dwNumItems, phServer, ftTimeStamps, vDataValues, pdwQualities, ppErrors, HdaStore.INSERT);
    }

    @Override
    public void replace(UInt32 dwNumItems, Pointer phServer, Pointer ftTimeStamps, Pointer vDataValues, Pointer pdwQualities,
                        Pointer ppErrors) {
        update(dwNumItems, phServer, ftTimeStamps, vDataValues, pdwQualities, ppErrors, HdaStore.REPLACE);
    }

    @Override
    public void insertReplace(UInt32 dwNumItems, Pointer phServer, Pointer ftTimeStamps, Pointer vDataValues,
                              Pointer pdwQualities, Pointer ppErrors) {
        update(dwNumItems, phServer, ftTimeStamps, vDataValues, pdwQualities, ppErrors, HdaStore.INSERT_REPLACE);
    }

    private void update(UInt32 dwNumItems, Pointer phServer, Pointer ftTimeStamps, Pointer vDataValues,
                        Pointer pdwQualities, Pointer ppErrors, int mode) {
        check();
        int n = Args.count(dwNumItems);
        Parameter hs = Args.array(phServer);
        Parameter times = Args.array(ftTimeStamps);
        Parameter values = Args.array(vDataValues);
        Parameter qualities = Args.array(pdwQualities);
        List<HResult> errors = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Handle h = handle(Args.integer(hs, i));
            if (h == null) {
                errors.add(Hr.of(Hr.OPC_E_INVALIDHANDLE));
                continue;
            }
            long ticks = filetimeTicks(Args.element(times, i));
            // Only the low 16 bits of the client's quality are kept, so any HDA flags it sets in
            // the high word are dropped. Reads later add OPCHDA_RAW to the stored word.
            int quality = (int) (Args.integer(qualities, i) & 0xFFFF);
            Parameter v = Args.element(values, i);
            Object value;
            try {
                value = h.item.type.coerce(ValueType.fromVariant(v instanceof Variant ? (Variant) v : null));
            } catch (ValueType.CoerceException e) {
                errors.add(Hr.of(Hr.OPC_E_INVALIDDATATYPE));
                continue;
            }
            errors.add(Hr.of(store.update(h.item, ticks, value, quality, mode)));
        }
        Args.out(ppErrors, "ppErrors").attach(errors);
    }

    /** Ticks of a FILETIME struct (either interop class: low then high member). */
    private static long filetimeTicks(Parameter p) {
        if (!(p instanceof Structure)) {
            throw Hr.fail(Hr.E_INVALIDARG, "Expected a FILETIME, got " + p);
        }
        Structure s = (Structure) p;
        return ValueType.ticksOf(((IntegerParameter) s.getMember(1)).getValue(), ((IntegerParameter) s.getMember(0)).getValue());
    }

    @Override
    public void deleteRaw(tagOPCHDA_TIME hStartTime, tagOPCHDA_TIME hEndTime, UInt32 dwNumItems, UInt32 hServer,
                          Pointer pHandles) {
        throw Hr.notImpl("deleteRaw");
    }

    @Override
    public void deleteAtTime(UInt32 dwCount, UInt32 phServer, _FILETIME pftTimeStamps, Pointer ppServerErrors) {
        throw Hr.notImpl("deleteAtTime");
    }
}
