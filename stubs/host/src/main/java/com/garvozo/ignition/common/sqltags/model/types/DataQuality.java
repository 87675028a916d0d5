// Stand-in for the host SDK's DataQuality (OPC DA quality words and their quality codes).
package com.garvozo.ignition.common.sqltags.model.types;

import com.garvozo.ignition.common.model.values.QualityCode;

public enum DataQuality {
    OPC_BAD_DATA(0x00, QualityCode.Bad),
    OPC_CONFIG_ERROR(0x04, QualityCode.Error_Configuration),
    OPC_NOT_CONNECTED(0x08, QualityCode.Bad_NotConnected),
    OPC_DEVICE_FAILURE(0x0C, QualityCode.Bad_Failure),
    OPC_SENSOR_FAILURE(0x10, QualityCode.Bad_Failure),
    OPC_LAST_KNOWN(0x14, QualityCode.Bad_Stale),
    OPC_COMM_FAILURE(0x18, QualityCode.Bad_NotConnected),
    OPC_OUT_OF_SERVICE(0x1C, QualityCode.Bad_OutOfService),
    OPC_UNCERTAIN(0x40, QualityCode.Uncertain),
    OPC_LAST_USABLE(0x44, QualityCode.Uncertain_LastKnownValue),
    OPC_SENSOR_CAL(0x50, QualityCode.Uncertain),
    OPC_EGU_EXCEEDED(0x54, QualityCode.Uncertain),
    OPC_SUB_NORMAL(0x58, QualityCode.Uncertain),
    GOOD_DATA(0xC0, QualityCode.Good),
    OPC_LOCAL_OVERRIDE(0xD8, QualityCode.Good);

    private final int intValue;
    private final QualityCode qualityCode;

    DataQuality(int intValue, QualityCode qualityCode) {
        this.intValue = intValue;
        this.qualityCode = qualityCode;
    }

    public int getIntValue() {
        return intValue;
    }

    public QualityCode getQualityCode() {
        return qualityCode;
    }

    public boolean isGood() {
        return qualityCode.isGood();
    }

    /**
     * For an OPC quality word. Bits above 0xFF (HDA flags) and the two limit bits are ignored; an
     * unknown status falls back to its family (good 0xC0, uncertain 0x40, else bad). Never null.
     */
    public static DataQuality getQualityFor(int opcQuality) {
        int q = opcQuality & 0xFC;
        for (DataQuality d : values()) {
            if (d.intValue == q) {
                return d;
            }
        }
        return switch (q & 0xC0) {
            case 0xC0 -> GOOD_DATA;
            case 0x40 -> OPC_UNCERTAIN;
            default -> OPC_BAD_DATA;
        };
    }

    /** For a quality given by a script, which gives OPC quality words too (192 = good). */
    public static DataQuality fromIntValue(int value) {
        return getQualityFor(value);
    }
}
