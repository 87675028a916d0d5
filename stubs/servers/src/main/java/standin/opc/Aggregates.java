// Stands in for an OPC HDA historian's aggregate engine: each supported aggregate computed over stored samples.
package standin.opc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

/**
 * Aggregates are computed per resample interval from the item's samples. Only "good" samples (DA
 * quality 0xC0..0xFF, value present) are used; if an interval also holds non-good samples the
 * result quality is uncertain/sub-normal (0x58) instead of good (0xC0). Results carry
 * OPCHDA_CALCULATED (INTERPOLATIVE: OPCHDA_INTERPOLATED, or OPCHDA_RAW on an exact sample),
 * OPCHDA_PARTIAL on a short last interval, and an interval without good samples gives VT_EMPTY
 * with bad quality | OPCHDA_NODATA. Every result is stamped with the interval start except
 * MINIMUMACTUALTIME/MAXIMUMACTUALTIME (the sample's time).
 */
final class Aggregates {
    static final int INTERPOLATIVE = 1;
    static final int TOTAL = 2;
    static final int AVERAGE = 3;
    static final int TIMEAVERAGE = 4;
    static final int COUNT = 5;
    static final int MINIMUMACTUALTIME = 7;
    static final int MINIMUM = 8;
    static final int MAXIMUMACTUALTIME = 9;
    static final int MAXIMUM = 10;
    static final int START = 11;
    static final int END = 12;
    static final int DELTA = 13;
    static final int RANGE = 18;

    /** The advertised aggregates in getAggregates order: id, name, description. */
    static final Object[][] SUPPORTED = {
        {INTERPOLATIVE, "Interpolative", "Value at the interval start, interpolated linearly between good samples (held for stepped or non-numeric items)."},
        {TOTAL, "Total", "Time average times the interval length in seconds."},
        {AVERAGE, "Average", "Arithmetic mean of the good samples in the interval."},
        {TIMEAVERAGE, "Time Average", "Time-weighted average over the interval, linear between samples (stepped items hold)."},
        {COUNT, "Count", "Number of good samples in the interval."},
        {MINIMUMACTUALTIME, "Minimum Actual Time", "Smallest good value, stamped with its own time."},
        {MINIMUM, "Minimum", "Smallest good value in the interval."},
        {MAXIMUMACTUALTIME, "Maximum Actual Time", "Largest good value, stamped with its own time."},
        {MAXIMUM, "Maximum", "Largest good value in the interval."},
        {START, "Start", "First good value in the interval."},
        {END, "End", "Last good value in the interval."},
        {DELTA, "Delta", "Last good value minus first good value in the interval."},
        {RANGE, "Range", "Largest minus smallest good value in the interval."},
    };

    static final int QUALITY_GOOD = 0xC0;
    static final int QUALITY_SUB_NORMAL = 0x58;
    static final int QUALITY_UNCERTAIN = 0x40;
    static final int QUALITY_BAD = 0x00;
    static final int EXTRADATA = 0x00010000;
    static final int INTERPOLATED = 0x00020000;
    static final int RAW = 0x00040000;
    static final int CALCULATED = 0x00080000;
    static final int NOBOUND = 0x00100000;
    static final int NODATA = 0x00200000;
    static final int PARTIAL = 0x01000000;

    /** One result value: time, value of {@code type} (null = VT_EMPTY), quality DWORD. */
    static final class Value {
        final long ticks;
        final Object value;
        final ValueType type;
        final int quality;

        Value(long ticks, Object value, ValueType type, int quality) {
            this.ticks = ticks;
            this.value = value;
            this.type = type;
            this.quality = quality;
        }

        boolean isNoData() {
            return (quality & NODATA) != 0;
        }
    }

    private Aggregates() {
    }

    static boolean isSupported(long id) {
        for (Object[] a : SUPPORTED) {
            if ((Integer) a[0] == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The aggregate over the interval between {@code lo} and {@code hi}: [lo, hi) going forward,
     * (lo, hi] going backward. Returns null when the aggregate does not apply to the item's type
     * (OPC_E_NOT_AVAIL).
     */
    static Value compute(int id, HdaStore.HdaItem item, NavigableMap<Long, HdaStore.Sample> all, long lo, long hi,
                         boolean forward, boolean partial) {
        boolean numericOnly = id == TOTAL || id == AVERAGE || id == TIMEAVERAGE || id == DELTA || id == RANGE
                              || id == MINIMUM || id == MAXIMUM || id == MINIMUMACTUALTIME || id == MAXIMUMACTUALTIME;
        if (numericOnly && !item.type.isNumeric()) {
            return null;
        }
        long stamp = forward ? lo : hi;
        int flags = partial ? PARTIAL : 0;
        Map<Long, HdaStore.Sample> in = all.subMap(lo, forward, hi, !forward);
        List<HdaStore.Sample> good = new ArrayList<>();
        for (HdaStore.Sample s : in.values()) {
            if (s.isGood()) {
                good.add(s);
            }
        }
        int base = good.size() < in.size() ? QUALITY_SUB_NORMAL : QUALITY_GOOD;
        int calc = base | CALCULATED | flags;

        switch (id) {
            case COUNT:
                return new Value(stamp, good.size(), ValueType.INT4, calc);
            case INTERPOLATIVE:
                return interpolative(item, all, stamp, flags);
            case TIMEAVERAGE:
            case TOTAL: {
                Double avg = timeAverage(item, all, lo, hi);
                if (avg == null) {
                    return noData(stamp, flags);
                }
                double v = id == TOTAL ? avg * ((hi - lo) / 1e7) : avg;
                return new Value(stamp, v, ValueType.FLOAT8, calc);
            }
            default:
                break;
        }
        if (good.isEmpty()) {
            return noData(stamp, flags);
        }
        HdaStore.Sample first = good.get(0);
        HdaStore.Sample last = good.get(good.size() - 1);
        HdaStore.Sample min = first;
        HdaStore.Sample max = first;
        double sum = 0;
        for (HdaStore.Sample s : good) {
            double v = ValueType.numeric(s.value) == null ? 0 : ValueType.numeric(s.value);
            sum += v;
            if (item.type.isNumeric()) {
                if (v < ValueType.numeric(min.value)) {
                    min = s;
                }
                if (v > ValueType.numeric(max.value)) {
                    max = s;
                }
            }
        }
        switch (id) {
            case START:
                return new Value(stamp, first.value, item.type, calc);
            case END:
                return new Value(stamp, last.value, item.type, calc);
            case AVERAGE:
                return new Value(stamp, sum / good.size(), ValueType.FLOAT8, calc);
            case MINIMUM:
                return new Value(stamp, min.value, item.type, calc);
            case MAXIMUM:
                return new Value(stamp, max.value, item.type, calc);
            case MINIMUMACTUALTIME:
                return new Value(min.ticks, min.value, item.type, calc);
            case MAXIMUMACTUALTIME:
                return new Value(max.ticks, max.value, item.type, calc);
            case DELTA:
                return new Value(stamp, ValueType.numeric(last.value) - ValueType.numeric(first.value), ValueType.FLOAT8, calc);
            case RANGE:
                return new Value(stamp, ValueType.numeric(max.value) - ValueType.numeric(min.value), ValueType.FLOAT8, calc);
            default:
                throw new IllegalArgumentException("Unsupported aggregate " + id);
        }
    }

    private static Value noData(long stamp, int flags) {
        return new Value(stamp, null, null, QUALITY_BAD | NODATA | flags);
    }

    private static boolean interpolates(HdaStore.HdaItem item) {
        return !item.stepped && item.type.isNumeric() && item.type != ValueType.BOOLEAN;
    }

    /** The value at {@code t}: exact sample (RAW), else between the good samples around it. */
    private static Value interpolative(HdaStore.HdaItem item, NavigableMap<Long, HdaStore.Sample> all, long t, int flags) {
        HdaStore.Sample before = goodAtOrBefore(all, t);
        if (before == null) {
            return noData(t, flags);
        }
        boolean linear = interpolates(item);
        ValueType type = linear ? ValueType.FLOAT8 : item.type;
        if (before.ticks == t) {
            Object v = linear ? ValueType.numeric(before.value) : before.value;
            return new Value(t, v, type, (before.quality & 0xFFFF) | RAW | flags);
        }
        HdaStore.Sample after = goodAtOrAfter(all, t);
        if (after == null) {
            // Extrapolated: the last known value held, uncertain.
            Object v = linear ? ValueType.numeric(before.value) : before.value;
            return new Value(t, v, type, QUALITY_UNCERTAIN | INTERPOLATED | flags);
        }
        if (!linear) {
            return new Value(t, before.value, type, QUALITY_GOOD | INTERPOLATED | flags);
        }
        return new Value(t, lerp(before, after, t), type, QUALITY_GOOD | INTERPOLATED | flags);
    }

    /**
     * Time-weighted average over [lo, hi]: the curve through the value at lo, the good samples
     * inside and the value at hi (each end interpolated, or held, from the samples around it;
     * left out where there is no earlier sample), linear or stepped; null without any point.
     */
    private static Double timeAverage(HdaStore.HdaItem item, NavigableMap<Long, HdaStore.Sample> all, long lo, long hi) {
        boolean linear = interpolates(item);
        List<Long> times = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        Double a = numericAt(all, lo, linear);
        if (a != null) {
            times.add(lo);
            values.add(a);
        }
        for (HdaStore.Sample s : all.subMap(lo, false, hi, false).values()) {
            if (s.isGood()) {
                times.add(s.ticks);
                values.add(ValueType.numeric(s.value));
            }
        }
        Double b = numericAt(all, hi, linear);
        if (b != null && !times.isEmpty()) {
            times.add(hi);
            values.add(b);
        }
        if (values.isEmpty()) {
            return null;
        }
        if (values.size() == 1) {
            return values.get(0);
        }
        double integral = 0;
        for (int i = 1; i < values.size(); i++) {
            double dt = times.get(i) - times.get(i - 1);
            integral += linear ? (values.get(i - 1) + values.get(i)) / 2 * dt : values.get(i - 1) * dt;
        }
        double span = times.get(times.size() - 1) - times.get(0);
        return span == 0 ? values.get(0) : integral / span;
    }

    private static Double numericAt(NavigableMap<Long, HdaStore.Sample> all, long t, boolean linear) {
        HdaStore.Sample before = goodAtOrBefore(all, t);
        if (before == null) {
            return null;
        }
        HdaStore.Sample after = goodAtOrAfter(all, t);
        if (before.ticks == t || after == null || !linear) {
            return ValueType.numeric(before.value);
        }
        return lerp(before, after, t);
    }

    private static double lerp(HdaStore.Sample a, HdaStore.Sample b, long t) {
        double va = ValueType.numeric(a.value);
        double vb = ValueType.numeric(b.value);
        return va + (vb - va) * (double) (t - a.ticks) / (double) (b.ticks - a.ticks);
    }

    private static HdaStore.Sample goodAtOrBefore(NavigableMap<Long, HdaStore.Sample> all, long t) {
        for (HdaStore.Sample s : all.headMap(t, true).descendingMap().values()) {
            if (s.isGood()) {
                return s;
            }
        }
        return null;
    }

    private static HdaStore.Sample goodAtOrAfter(NavigableMap<Long, HdaStore.Sample> all, long t) {
        for (HdaStore.Sample s : all.tailMap(t, true).values()) {
            if (s.isGood()) {
                return s;
            }
        }
        return null;
    }
}
