// Stand-in for the COM bridge's VARIANT date (DATE): days since 1899-12-30 as a double, read here as UTC.
package com.jniwrapper.win32.automation.types;

import com.jniwrapper.DoubleFloat;

import java.util.Date;

/**
 * The integer part counts days from 1899-12-30, the fraction is the time of day (for negative
 * values the fraction still counts forward from midnight).
 */
public class OleDate extends DoubleFloat {
    private static final long DAY_MS = 86_400_000L;
    private static final long EPOCH_DAYS = 25_569L;

    public OleDate() {
    }

    public OleDate(double days) {
        super(days);
    }

    public OleDate(Date date) {
        long ms = date.getTime() + EPOCH_DAYS * DAY_MS;
        long days = Math.floorDiv(ms, DAY_MS);
        double fraction = (double) Math.floorMod(ms, DAY_MS) / DAY_MS;
        setValue(days >= 0 ? days + fraction : days - fraction);
    }

    public Date toDate() {
        double value = getValue();
        long days = (long) value;
        double fraction = Math.abs(value - days);
        return new Date((days - EPOCH_DAYS) * DAY_MS + Math.round(fraction * DAY_MS));
    }
}
