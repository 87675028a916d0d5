// Stand-in for the host SDK's LicenseStateUpdateEvent: the new licence state of a module (or of the platform).
package com.garvozo.ignition.gateway.licensing;

import com.garvozo.ignition.common.licensing.LicenseState;

public class LicenseStateUpdateEvent {
    private final String moduleId;
    private final LicenseState licenseState;

    /** moduleId is null for a platform event. */
    public LicenseStateUpdateEvent(String moduleId, LicenseState licenseState) {
        this.moduleId = moduleId;
        this.licenseState = licenseState;
    }

    public String getModuleId() {
        return moduleId;
    }

    public LicenseState getLicenseState() {
        return licenseState;
    }

    @Override
    public String toString() {
        return String.format("LicenseStateUpdateEvent[%s, %s, expired=%s]", moduleId == null ? "platform" : moduleId,
                licenseState.getLicenseMode(), licenseState.isTrialExpired());
    }
}
