// Stand-in for the host SDK's FormatUtil (log text formatting).
package com.garvozo.ignition.common;

public final class FormatUtil {
    private FormatUtil() {}

    public static String formatDurationSince(long startMillis) {
        long ms = System.currentTimeMillis() - startMillis;
        return ms < 1000 ? ms + " ms" : String.format("%.2f s", ms / 1000.0);
    }
}
