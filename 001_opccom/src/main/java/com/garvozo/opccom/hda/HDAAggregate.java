/*
 * Enumerates the OPC HDA aggregate kinds; each constant's ordinal is its numeric id and its
 * constant name is its display name.
 */
package com.garvozo.opccom.hda;

import com.garvozo.ignition.common.sqltags.history.Aggregate;

/**
 * Enumeration of HDA aggregation methods
 */
public enum HDAAggregate implements Aggregate {
    OPCHDA_NOAGGREGATE,
    OPCHDA_INTERPOLATIVE,
    OPCHDA_TOTAL,
    OPCHDA_AVERAGE,
    OPCHDA_TIMEAVERAGE,
    OPCHDA_COUNT,
    OPCHDA_STDEV,
    OPCHDA_MINIMUMACTUALTIME,
    OPCHDA_MINIMUM,
    OPCHDA_MAXIMUMACTUALTIME,
    OPCHDA_MAXIMUM,
    OPCHDA_START,
    OPCHDA_END,
    OPCHDA_DELTA,
    OPCHDA_REGSLOPE,
    OPCHDA_REGCONST,
    OPCHDA_REGDEV,
    OPCHDA_VARIANCE,
    OPCHDA_RANGE,
    OPCHDA_DURATIONGOOD,
    OPCHDA_DURATIONBAD,
    OPCHDA_PERCENTGOOD,
    OPCHDA_PERCENTBAD,
    OPCHDA_WORSTQUALITY,
    OPCHDA_ANNOTATIONS;

    /**
     * Ids follow declaration order: OPCHDA_INTERPOLATIVE is 1 and OPCHDA_AVERAGE is 3. Reordering
     * or inserting constants therefore changes the ids that the executor passes to readProcessed.
     */
    @Override
    public int getId() {
        return ordinal();
    }

    @Override
    public String getName() {
        return name();
    }

    public String getDesc() {
        return "";
    }
}
