// Stands in for an OPC HDA historian's archive: items in folders with stored samples and static attributes.
package standin.opc;

import com.garvozo.ignition.common.gson.JsonArray;
import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonPrimitive;

import org.apache.log4j.Logger;

import java.time.Instant;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Shared by all server instances of one ProgID. Samples are kept per item sorted by FILETIME
 * ticks, at most one per timestamp; values are of the item's type (or null = VT_EMPTY); qualities
 * are DA quality words. Guarded by this object's lock.
 */
final class HdaStore {
    private static final Logger LOG = Logger.getLogger(HdaStore.class);

    static final int INSERT = 1;
    static final int REPLACE = 2;
    static final int INSERT_REPLACE = 3;

    /** One stored sample. */
    static final class Sample {
        final long ticks;
        final Object value;
        final int quality;

        Sample(long ticks, Object value, int quality) {
            this.ticks = ticks;
            this.value = value;
            this.quality = quality;
        }

        boolean isGood() {
            return value != null && (quality & 0xC0) == 0xC0;
        }
    }

    /** One history item. */
    static final class HdaItem {
        final String id;
        final String name;
        final ValueType type;
        final String description;
        final String engUnits;
        final boolean stepped;
        final Double normalMax;
        final Double normalMin;
        final TreeMap<Long, Sample> samples = new TreeMap<>();

        HdaItem(String id, JsonObject json) {
            this.id = id;
            this.name = id.substring(id.lastIndexOf(Folder.SEPARATOR) + 1);
            this.type = ValueType.byLabel(json.get("type").getAsString());
            this.description = json.has("description") ? json.get("description").getAsString() : "";
            this.engUnits = json.has("engUnits") ? json.get("engUnits").getAsString() : "";
            this.stepped = json.has("stepped") ? json.get("stepped").getAsBoolean() : type == ValueType.BOOLEAN;
            this.normalMax = json.has("normalMax") ? json.get("normalMax").getAsDouble() : null;
            this.normalMin = json.has("normalMin") ? json.get("normalMin").getAsDouble() : null;
            JsonArray list = json.has("samples") ? json.getAsJsonArray("samples") : new JsonArray();
            for (JsonElement e : list) {
                JsonArray s = e.getAsJsonArray();
                // Timestamps from the data file go through toEpochMilli, so every stored sample
                // falls on a whole millisecond, whereas an OPC HDA server's FILETIME timestamps
                // can differ in 100-nanosecond steps.
                long ticks = ValueType.ticksOf(Instant.parse(s.get(0).getAsString()).toEpochMilli());
                Object value = null;
                if (!s.get(1).isJsonNull()) {
                    JsonPrimitive p = s.get(1).getAsJsonPrimitive();
                    try {
                        value = type.coerce(p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString());
                    } catch (ValueType.CoerceException ce) {
                        throw new IllegalStateException(id + ": bad sample value " + p + ": " + ce.getMessage());
                    }
                }
                int quality = s.size() > 2 ? s.get(2).getAsInt() : 0xC0;
                samples.put(ticks, new Sample(ticks, value, quality));
            }
        }
    }

    final String progId;
    final String resource;
    final Folder<HdaItem> root;
    final String vendorInfo;
    final int maxReturnValues;

    HdaStore(String progId, String resource) {
        this.progId = progId;
        this.resource = resource;
        JsonObject json = Folder.readDataFile(progId, resource);
        this.vendorInfo = json.has("vendorInfo") ? json.get("vendorInfo").getAsString() : "OPC HDA stand-in server";
        this.maxReturnValues = json.has("maxReturnValues") ? json.get("maxReturnValues").getAsInt() : 10000;
        this.root = Folder.build(json.getAsJsonObject("root"), HdaItem::new);
        LOG.info("Loaded the HDA store of " + progId + ": " + root.allItems().size() + " items");
    }

    HdaItem item(String itemId) {
        return root.findItem(itemId);
    }

    /** A copy of the item's samples, safe to read without the lock. */
    synchronized NavigableMap<Long, Sample> snapshot(HdaItem item) {
        return new TreeMap<>(item.samples);
    }

    /** Inserts and/or replaces one sample; returns the item's HRESULT. */
    synchronized int update(HdaItem item, long ticks, Object value, int quality, int mode) {
        boolean exists = item.samples.containsKey(ticks);
        if (mode == INSERT && exists) {
            return Hr.OPC_E_DATAEXISTS;
        }
        if (mode == REPLACE && !exists) {
            return Hr.OPC_E_NODATAEXISTS;
        }
        item.samples.put(ticks, new Sample(ticks, value, quality));
        if (mode == INSERT_REPLACE) {
            return exists ? Hr.OPC_S_REPLACED : Hr.OPC_S_INSERTED;
        }
        return Hr.S_OK;
    }

    /** Restores every item's samples from the data file as it is now. */
    void reset() {
        Folder<HdaItem> fresh = Folder.build(Folder.readDataFile(progId, resource).getAsJsonObject("root"), HdaItem::new);
        for (HdaItem f : fresh.allItems()) {
            HdaItem item = item(f.id);
            if (item != null) {
                synchronized (this) {
                    item.samples.clear();
                    item.samples.putAll(f.samples);
                }
            }
        }
    }
}
