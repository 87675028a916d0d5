// Stand-in for the host SDK's LicenseStateUpdateListener: told when a licence state changes.
package com.garvozo.ignition.gateway.licensing;

@FunctionalInterface
public interface LicenseStateUpdateListener {
    void licenseStateUpdated(LicenseStateUpdateEvent event);
}
