// Stand-in for the host SDK's QualityUtils (quality helpers).
package com.garvozo.ignition.common.model.values;

import com.garvozo.ignition.common.i18n.LocalizedString;

public final class QualityUtils {
    private QualityUtils() {}

    public static QualifiedValue valueFrom(QualityCode quality) {
        return new BasicQualifiedValue(null, quality);
    }

    /** The same code, carrying the given message. */
    public static QualityCode derive(QualityCode base, LocalizedString diagnostic) {
        return new QualityCode(base.getCode(), diagnostic == null ? null : diagnostic.toString());
    }

    public static QualityCode makeInternalError(Exception e) {
        return new QualityCode(QualityCode.Error_Exception.getCode(), String.valueOf(e));
    }
}
