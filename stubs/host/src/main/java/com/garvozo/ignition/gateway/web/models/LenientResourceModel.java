// Stand-in for the host SDK's LenientResourceModel: the text of a key, or the key itself when there is none.
package com.garvozo.ignition.gateway.web.models;

import com.garvozo.ignition.common.BundleUtil;

import org.apache.wicket.Application;
import org.apache.wicket.model.IModel;

public class LenientResourceModel implements IModel<String> {
    private final String key;

    public LenientResourceModel(String key) {
        this.key = key;
    }

    /** Through the application's localizer when there is an application, else BundleUtil; the key when neither has it. */
    @Override
    public String getObject() {
        return text(key);
    }

    static String text(String key) {
        String s = null;
        if (Application.exists()) {
            s = Application.get().getResourceSettings().getLocalizer().getStringIgnoreSettings(key, null, null, null);
        }
        if (s == null) {
            s = BundleUtil.get().getString(key);
        }
        return s == null ? key : s;
    }

    @Override
    public String toString() {
        return key;
    }
}
