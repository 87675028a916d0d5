// Stand-in for the host SDK's LicenseState (mode, trial expiry, optional module licence).
package com.garvozo.ignition.common.licensing;

public class LicenseState {
    private final LicenseMode licenseMode;
    private final boolean trialExpired;
    private final ModuleLicense moduleLicense;

    private LicenseState(LicenseMode licenseMode, boolean trialExpired, ModuleLicense moduleLicense) {
        this.licenseMode = licenseMode;
        this.trialExpired = trialExpired;
        this.moduleLicense = moduleLicense;
    }

    /** A trial state with no licence. */
    public static LicenseState trial(boolean expired) {
        return new LicenseState(LicenseMode.Trial, expired, null);
    }

    public LicenseMode getLicenseMode() {
        return licenseMode;
    }

    public boolean isTrialExpired() {
        return trialExpired;
    }

    public ModuleLicense getModuleLicense() {
        return moduleLicense;
    }
}
