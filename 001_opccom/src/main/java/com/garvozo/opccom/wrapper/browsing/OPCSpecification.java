package com.garvozo.opccom.wrapper.browsing;

import com.jniwrapper.win32.com.types.GUID;

/**
 * Categories that represent app specifications valid for the needed OPC objects
 */
public enum OPCSpecification {

    /**
     * DA lists servers registered under either GUID. The caller's set merges duplicates.
     */
    DA("{63D5F432-CFE4-11D1-B2C8-0060083BA1FB}", "{CC603642-66D7-48F1-B69A-B625E73652D7}"),
    HDA("{7DE5B060-E089-11D2-A5E6-000086339399}");

    GUID[] specs;

    OPCSpecification(String... specUIDs) {
        specs = new GUID[specUIDs.length];
        for (int idx = 0; idx < specUIDs.length; idx++) {
            specs[idx] = GUID.string2GUID(specUIDs[idx]);
        }
    }

    /**
     * Returns the internal array itself, so callers must not modify it.
     */
    public GUID[] getSpecificationGUIDs() {
        return specs;
    }
}
