/*
 * Checks UtcTime's conversions between FILETIME ticks and Java milliseconds in both directions:
 * from ticks through getDate and getMillis, and back through both fromJavaTime overloads. One
 * millisecond is 10,000 ticks, so rows two and three differ by 10000 ticks and 1 ms.
 */
package com.garvozo.opccom.wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.Date;

/**
 * FILETIME values (100 ns ticks since 1601-01-01 UTC) and Java times (ms since 1970-01-01 UTC).
 */
class UtcTimeTest {

    @ParameterizedTest
    @CsvSource({"116444736000000000, 0",                 // 1970-01-01
                "133485408000000000, 1704067200000",     // 2024-01-01
                "133485408000010000, 1704067200001",
                "0, -11644473600000"})                   // 1601-01-01
    void fileTimeConvertsBothWays(long fileTime, long javaMs) {
        // The epoch offset is 116444736000000000 ticks, or 11644473600000 ms, so 0 ticks is that
        // many milliseconds before 1970.
        assertEquals(javaMs, new UtcTime(fileTime).getDate().getTime());
        assertEquals(javaMs, new UtcTime(fileTime).getMillis());
        assertEquals(fileTime, UtcTime.fromJavaTime(javaMs).getTime());
        assertEquals(fileTime, UtcTime.fromJavaTime(new Date(javaMs)).getTime());
    }

    /** Ticks below a millisecond are dropped, toward the 1970 epoch. */
    @ParameterizedTest
    @CsvSource({"133485408000019999, 1704067200001", "116444735999995000, 0"})
    void subMillisecondTicksAreTruncated(long fileTime, long javaMs) {
        // 19999 extra ticks is 1.9999 ms and reads as 1. The second row is 0.5 ms before 1970 and
        // reads as 0, not -1.
        assertEquals(javaMs, new UtcTime(fileTime).getDate().getTime());
    }
}
