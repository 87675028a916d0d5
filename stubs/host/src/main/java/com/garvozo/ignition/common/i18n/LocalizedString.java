// Stand-in for the host SDK's LocalizedString (a bundle key, or raw text).
package com.garvozo.ignition.common.i18n;

import com.garvozo.ignition.common.BundleUtil;

import java.io.Serializable;

public class LocalizedString implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;
    private final boolean raw;

    public LocalizedString(String bundleKey) {
        this(bundleKey, false);
    }

    private LocalizedString(String key, boolean raw) {
        this.key = key;
        this.raw = raw;
    }

    public static LocalizedString createRaw(String text) {
        return new LocalizedString(text, true);
    }

    /** The raw text, or the bundle text for the key (the key itself when there is none). */
    @Override
    public String toString() {
        String text = raw || key == null ? null : BundleUtil.get().getString(key);
        return text == null ? key : text;
    }
}
