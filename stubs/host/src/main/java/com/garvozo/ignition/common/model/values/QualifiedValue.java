// Stand-in for the host SDK's QualifiedValue (a value with quality and timestamp).
package com.garvozo.ignition.common.model.values;

import java.util.Date;

public interface QualifiedValue {
    QualifiedValue BAD = new BasicQualifiedValue(null, QualityCode.Bad);
    QualifiedValue CONFIG_ERROR = new BasicQualifiedValue(null, QualityCode.Error_Configuration);

    Object getValue();

    QualityCode getQuality();

    Date getTimestamp();

    /** A copy with the same value and quality, stamped now. */
    default QualifiedValue derive() {
        return new BasicQualifiedValue(getValue(), getQuality());
    }
}
