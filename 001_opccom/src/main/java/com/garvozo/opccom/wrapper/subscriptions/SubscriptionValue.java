/*
 * Mutable holder for one item's value, quality, timestamp and HRESULT, keyed by a fixed client
 * handle. getQualifiedValue packs the value, quality and timestamp into a new BasicQualifiedValue
 * on each call.
 */
package com.garvozo.opccom.wrapper.subscriptions;

import com.garvozo.ignition.common.model.values.BasicQualifiedValue;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.model.types.DataQuality;
import com.jniwrapper.win32.HResult;

import java.util.Date;
import java.util.Objects;

public class SubscriptionValue {

    private final long clientHandle;

    private Object value;
    /**
     * Stays null until a setQuality call, so getQualifiedValue can carry a null quality.
     */
    private QualityCode quality;
    /**
     * Defaults to the construction time, and setTimestamp replaces null with the current time, so
     * getTimestamp never returns null.
     */
    private Date timestamp = new Date();
    private HResult errorCode;


    public SubscriptionValue(long handle) {
        this.clientHandle = handle;
    }


    public void setErrorCode(HResult errorCode) {
        this.errorCode = errorCode;
    }

    public HResult getErrorCode() {
        return errorCode;
    }


    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }


    public long getClientHandle() {
        return clientHandle;
    }


    public QualityCode getQuality() {
        return quality;
    }

    /**
     * Sets the quality from a raw OPC quality value, masked to its low byte.
     */
    public void setQuality(int quality) {
        // Both 0x01C0 and 0xC0 resolve to the same DataQuality, and only its QualityCode is kept.
        DataQuality qual = DataQuality.getQualityFor(quality & 0xFF);
        setQuality(qual.getQualityCode());
    }

    public void setQuality(QualityCode quality) {
        this.quality = quality;
    }


    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = Objects.requireNonNullElseGet(timestamp, Date::new);
    }


    public QualifiedValue getQualifiedValue() {
        return new BasicQualifiedValue(getValue(),
                getQuality(),
                getTimestamp());
    }


    @Override
    public String toString() {
        return String.format("[%s, %s/%s, %s, %s]", clientHandle, value, quality, timestamp, errorCode);
    }
}
