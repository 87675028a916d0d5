// Stand-in for the host SDK's LicenseMode.
package com.garvozo.ignition.common.licensing;

public enum LicenseMode {
    Trial, Activated
}
