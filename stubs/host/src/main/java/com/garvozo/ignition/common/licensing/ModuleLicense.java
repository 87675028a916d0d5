// Stand-in for the host SDK's module licence (named details such as "edition").
package com.garvozo.ignition.common.licensing;

import java.util.Map;

public class ModuleLicense {
    private final Map<String, String> details;

    public ModuleLicense(Map<String, String> details) {
        this.details = Map.copyOf(details);
    }

    public String getLicenseDetail(String key) {
        return details.get(key);
    }
}
