// Stand-in for the host SDK's BasicQualifiedValue (mutable QualifiedValue).
package com.garvozo.ignition.common.model.values;

import com.garvozo.ignition.common.sqltags.model.types.DataQuality;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class BasicQualifiedValue implements QualifiedValue, Serializable {
    private static final long serialVersionUID = 1L;

    private Object value;
    private QualityCode quality;
    private Date timestamp;

    public BasicQualifiedValue() {
        this(null, QualityCode.Good);
    }

    public BasicQualifiedValue(Object value, QualityCode quality) {
        this(value, quality, new Date());
    }

    public BasicQualifiedValue(Object value, QualityCode quality, Date timestamp) {
        this.value = value;
        this.quality = quality;
        this.timestamp = timestamp;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public QualityCode getQuality() {
        return quality;
    }

    public void setQuality(QualityCode quality) {
        this.quality = quality;
    }

    public void setQuality(DataQuality quality) {
        this.quality = quality.getQualityCode();
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BasicQualifiedValue v && Objects.equals(v.value, value)
                && Objects.equals(v.quality, quality) && Objects.equals(v.timestamp, timestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, quality, timestamp);
    }

    @Override
    public String toString() {
        return String.format("[%s, %s, %s]", value, quality, timestamp);
    }
}
