// Stand-in for the COM bridge's GUID: a 128-bit identifier written {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}.
package com.jniwrapper.win32.com.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.ComException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Equality is by value across GUID, CLSID and IID. A caller's GUID is filled with
 * {@code callerGuid.assign(value)}.
 */
public class GUID extends Parameter {
    private static final Pattern FORMAT = Pattern.compile(
        "([0-9A-Fa-f]{8})-([0-9A-Fa-f]{4})-([0-9A-Fa-f]{4})-([0-9A-Fa-f]{4})-([0-9A-Fa-f]{12})");

    private long high;
    private long low;

    public GUID() {
    }

    /** A copy of {@code other}. */
    public GUID(GUID other) {
        this.high = other.high;
        this.low = other.low;
    }

    /** Parses the braced or unbraced form; CO_E_CLASSSTRING if malformed. */
    protected GUID(String text) {
        String s = text == null ? "" : text.trim();
        if (s.startsWith("{") && s.endsWith("}")) {
            s = s.substring(1, s.length() - 1);
        }
        Matcher m = FORMAT.matcher(s);
        if (!m.matches()) {
            throw new ComException(ComException.CO_E_CLASSSTRING, "Invalid GUID string: " + text);
        }
        high = Long.parseUnsignedLong(m.group(1) + m.group(2) + m.group(3), 16);
        low = Long.parseUnsignedLong(m.group(4) + m.group(5), 16);
    }

    public static GUID string2GUID(String text) {
        return new GUID(text);
    }

    @Override
    public void assign(Parameter value) {
        if (value instanceof GUID) {
            high = ((GUID) value).high;
            low = ((GUID) value).low;
        } else {
            super.assign(value);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GUID && ((GUID) o).high == high && ((GUID) o).low == low;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(high) * 31 + Long.hashCode(low);
    }

    @Override
    public String toString() {
        return String.format("{%08X-%04X-%04X-%04X-%012X}", high >>> 32, (high >>> 16) & 0xFFFF, high & 0xFFFF,
                             low >>> 48, low & 0xFFFFFFFFFFFFL);
    }
}
