/*
 * Groups the COM category ids that mark OPC DA and OPC HDA servers, converted to GUIDs once when
 * the enum constants are created.
 */
package com.garvozo.opccom.wrapper.browsing;

import com.garvozo.opccom.interop.opcda.CATID_OPCDAServer20;
import com.garvozo.opccom.interop.opcda.CATID_OPCDAServer30;
import com.garvozo.opccom.interop.opchda.CATID_OPCHDAServer10;
import com.jniwrapper.win32.com.types.GUID;

/**
 * Categories that represent app specifications valid for the needed OPC objects
 */
public enum OPCSpecification {

    /**
     * DA carries both the DA 2.0 and DA 3.0 categories, so an enumeration for DA queries both.
     */
    DA(CATID_OPCDAServer20.INTERFACE_IDENTIFIER, CATID_OPCDAServer30.INTERFACE_IDENTIFIER),
    HDA(CATID_OPCHDAServer10.INTERFACE_IDENTIFIER);

    GUID[] specs;

    OPCSpecification(String... specUIDs) {
        specs = new GUID[specUIDs.length];
        for (int idx = 0; idx < specUIDs.length; idx++) {
            specs[idx] = GUID.string2GUID(specUIDs[idx]);
        }
    }

    /**
     * Returns the field array itself, not a copy.
     */
    public GUID[] getSpecificationGUIDs() {
        return specs;
    }
}
