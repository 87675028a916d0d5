// Stand-in for the host SDK's LogUtil (rate-limited logging).
package com.garvozo.ignition.common.util;

import org.apache.log4j.Level;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LogUtil {
    private static final Map<String, Long> LAST = new ConcurrentHashMap<>();

    private LogUtil() {}

    /** Logs the message unless the same message was logged within the last minute. */
    public static void logOncePerMinute(LoggerEx log, Level level, String message) {
        long now = System.currentTimeMillis();
        Long last = LAST.get(message);
        if (last == null || now - last >= 60_000) {
            LAST.put(message, now);
            log.log(level, message, null);
        }
    }
}
