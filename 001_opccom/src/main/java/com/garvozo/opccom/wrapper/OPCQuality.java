package com.garvozo.opccom.wrapper;

import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.model.types.DataQuality;

/**
 * Represents an OPC-DA version 2 quality code.
 */
public enum OPCQuality { 
    /**
     * Values are OPC-DA quality bytes with the two low bits cleared.
     */
    BAD_DATA(0x00),
    CONFIG_ERROR(0x04),
    NOT_CONNECTED(0x08),
    DEVICE_FAILURE(0x0c),
    SENSOR_FAILURE(0x10),
    BAD_SHOWING_LAST(0x14),
    COMM_FAIL(0x18),
    OUT_OF_SERVICE(0x1c),
    WAITING(0x20),
    UNCERTAIN(0x40),
    UNCERTAIN_SHOWING_LAST(0x44),
    SENSOR_BAD(0x50),
    LIMIT_EXCEEDED(0x54),
    SUB_NORMAL(0x58),
    GOOD_DATA(0xc0),
    GOOD_WITH_LOCAL_OVERRIDE(0xd8),
    /**
     * Kept above 0xff so masked quality bytes can never map to it.
     */
    UNKNOWN(0x100); // this one's just for completion.
    
    int intValue;
    QualityCode qual;
    
    private OPCQuality(int value) {
        // Guard applied at enum initialisation. Every code listed is well below 0x7fff.
        if(value > 0x7fff) throw new IllegalArgumentException("Data quality integer code must not exceed 32767");
        this.intValue = value;
        this.qual = DataQuality.getQualityFor(value).getQualityCode();
    }
    
    public QualityCode getQuality() {
        return this.qual;
    }    
    
    /**
     * Gets the quality code represented by this OPC data quality integer (flag)
     * @param value the OPC data quality code
     * @return the quality code
     */
    public static QualityCode getQualityFor(int value) {
        // Codes below 0x100 drop their two low bits before lookup. For example, 0xc1 becomes 0xc0
        // (GOOD_DATA) and 0xd9 becomes 0xd8. Codes from 0x100 up are looked up unmasked.
        if(value < 0x100) {
            value &= 0xfc;
        }
        return getValueFor(value).getQuality();
    }
    
    /**
     * Gets the OPCQuality value represented by this OPC data quality integer (flag)
     * @param value the OPC data quality code
     * @return the quality, OPCQuality.BAD_DATA if code is unrecognized
     */
    protected static OPCQuality getValueFor(int value) {
        // Any unlisted code, including 0x101 and above, resolves to BAD_DATA.
        switch(value) {
            case 0x00: return BAD_DATA;
            case 0x04: return CONFIG_ERROR;
            case 0x08: return NOT_CONNECTED;
            case 0x0c: return DEVICE_FAILURE;
            case 0x10: return SENSOR_FAILURE;
            case 0x14: return BAD_SHOWING_LAST;
            case 0x18: return COMM_FAIL;
            case 0x1c: return OUT_OF_SERVICE;
            case 0x20: return WAITING;
            case 0x40: return UNCERTAIN;
            case 0x44: return UNCERTAIN_SHOWING_LAST;
            case 0x50: return SENSOR_BAD;
            case 0x54: return LIMIT_EXCEEDED;
            case 0x58: return SUB_NORMAL;
            case 0xc0: return GOOD_DATA;
            case 0xd8: return GOOD_WITH_LOCAL_OVERRIDE;
            case 0x100: return UNKNOWN;
            default: return OPCQuality.BAD_DATA;
        } 
    }
}
