// Stands in for an OPC DA server's address space: the shared current values of one ProgID's items.
package standin.opc;

import com.garvozo.ignition.common.gson.JsonElement;
import com.garvozo.ignition.common.gson.JsonObject;
import com.garvozo.ignition.common.gson.JsonPrimitive;

import org.apache.log4j.Logger;

import java.util.concurrent.TimeUnit;

/**
 * All server instances of one ProgID share one DaSpace, so a value written through one client (or
 * ServerControl) is seen by all. Item state is guarded by this object's lock; the version of an
 * item grows whenever its value or quality changes, which is what data-change callbacks look at.
 */
final class DaSpace {
    private static final Logger LOG = Logger.getLogger(DaSpace.class);

    static final int QUALITY_GOOD = 0xC0;

    /** One item: type and rights fixed, value/quality/time/version under the space's lock. */
    static final class DaItem {
        final String id;
        final String name;
        final ValueType type;
        final boolean readOnly;
        Object value;
        int quality;
        long timeMs;
        long version;
        Object initialValue;
        int initialQuality;
        double simStep;
        long simPeriodMs;
        Double simLimit;

        DaItem(String id, JsonObject json) {
            this.id = id;
            this.name = id.substring(id.lastIndexOf(Folder.SEPARATOR) + 1);
            this.type = ValueType.byLabel(json.get("type").getAsString());
            this.readOnly = json.has("readOnly") && json.get("readOnly").getAsBoolean();
            setInitial(json);
            if (json.has("simulate")) {
                JsonObject sim = json.getAsJsonObject("simulate");
                simStep = sim.get("step").getAsDouble();
                simPeriodMs = sim.get("periodMs").getAsLong();
                simLimit = sim.has("limit") ? sim.get("limit").getAsDouble() : null;
                if (!type.isNumeric() || type == ValueType.BOOLEAN || simPeriodMs <= 0) {
                    throw new IllegalStateException(id + ": 'simulate' needs a numeric item and periodMs > 0");
                }
            }
        }

        void setInitial(JsonObject json) {
            JsonElement v = json.get("value");
            try {
                if (v == null || v.isJsonNull()) {
                    initialValue = null;
                } else {
                    JsonPrimitive p = v.getAsJsonPrimitive();
                    initialValue = type.coerce(p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString());
                }
            } catch (ValueType.CoerceException e) {
                throw new IllegalStateException(id + ": bad initial value " + v + ": " + e.getMessage());
            }
            initialQuality = json.has("quality") ? json.get("quality").getAsInt() : QUALITY_GOOD;
        }
    }

    /** A consistent copy of an item's state. */
    static final class State {
        final Object value;
        final int quality;
        final long timeMs;
        final long version;

        State(Object value, int quality, long timeMs, long version) {
            this.value = value;
            this.quality = quality;
            this.timeMs = timeMs;
            this.version = version;
        }
    }

    final String progId;
    final String resource;
    final Folder<DaItem> root;
    final String vendorInfo;
    /** The most elements one DA 3 browse call returns (0: all); the rest follow a continuation point. */
    final int browseBatch;
    private long versions;

    DaSpace(String progId, String resource) {
        this.progId = progId;
        this.resource = resource;
        JsonObject json = Folder.readDataFile(progId, resource);
        this.vendorInfo = json.has("vendorInfo") ? json.get("vendorInfo").getAsString() : "OPC DA stand-in server";
        this.browseBatch = json.has("browseBatch") ? json.get("browseBatch").getAsInt() : 0;
        this.root = Folder.build(json.getAsJsonObject("root"), DaItem::new);
        long now = System.currentTimeMillis();
        for (DaItem item : root.allItems()) {
            item.value = item.initialValue;
            item.quality = item.initialQuality;
            item.timeMs = now;
            item.version = ++versions;
            if (item.simPeriodMs > 0) {
                ServerControl.EXEC.scheduleAtFixedRate(() -> simulate(item), item.simPeriodMs, item.simPeriodMs,
                                                       TimeUnit.MILLISECONDS);
            }
        }
        LOG.info("Loaded the DA address space of " + progId + ": " + root.allItems().size() + " items");
    }

    DaItem item(String itemId) {
        return root.findItem(itemId);
    }

    synchronized State state(DaItem item) {
        return new State(item.value, item.quality, item.timeMs, item.version);
    }

    /** Stores a value already of the item's type; the version moves only if value or quality changed. */
    synchronized void write(DaItem item, Object value, int quality) {
        boolean changed = quality != item.quality || (value == null ? item.value != null : !value.equals(item.value));
        item.value = value;
        item.quality = quality;
        item.timeMs = System.currentTimeMillis();
        if (changed) {
            item.version = ++versions;
        }
    }

    /** Restores every item's value and quality from the data file as it is now. */
    void reset() {
        JsonObject json = Folder.readDataFile(progId, resource);
        Folder<DaItem> fresh = Folder.build(json.getAsJsonObject("root"), DaItem::new);
        for (DaItem f : fresh.allItems()) {
            DaItem item = item(f.id);
            if (item != null) {
                synchronized (this) {
                    item.initialValue = f.initialValue;
                    item.initialQuality = f.initialQuality;
                }
                write(item, f.initialValue, f.initialQuality);
            }
        }
    }

    private void simulate(DaItem item) {
        try {
            Object next;
            synchronized (this) {
                double cur = item.value == null ? 0 : ValueType.numeric(item.value);
                double n = cur + item.simStep;
                if (item.simLimit != null && (item.simStep > 0 ? n > item.simLimit : n < item.simLimit)) {
                    n = item.initialValue == null ? 0 : ValueType.numeric(item.initialValue);
                }
                next = item.type.coerce(n);
            }
            write(item, next, QUALITY_GOOD);
        } catch (Exception e) {
            LOG.warn("Simulation of " + item.id + " failed", e);
        }
    }
}
