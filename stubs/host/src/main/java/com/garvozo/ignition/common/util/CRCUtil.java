// Stand-in for the host SDK's CRCUtil (deterministic CRC of a value).
package com.garvozo.ignition.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.zip.CRC32;

public final class CRCUtil {
    private CRCUtil() {}

    /** CRC-32 of the value's text; collections and arrays element by element, dates as epoch ms. */
    public static long crc(Object value) {
        StringBuilder sb = new StringBuilder();
        append(sb, value);
        CRC32 crc = new CRC32();
        crc.update(sb.toString().getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    private static void append(StringBuilder sb, Object v) {
        if (v instanceof Collection<?> c) {
            sb.append('[');
            c.forEach(e -> append(sb.append(','), e));
            sb.append(']');
        } else if (v instanceof Object[] a) {
            sb.append('[');
            for (Object e : a) {
                append(sb.append(','), e);
            }
            sb.append(']');
        } else if (v instanceof Date d) {
            sb.append(d.getTime());
        } else {
            sb.append(v);
        }
    }
}
