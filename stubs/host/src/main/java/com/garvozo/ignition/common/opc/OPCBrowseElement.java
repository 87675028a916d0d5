// Stand-in for the host SDK's OPCBrowseElement (one node of an OPC browse).
package com.garvozo.ignition.common.opc;

public interface OPCBrowseElement {
    ServerNodeId getServerNodeId();

    BrowseElementType getElementType();

    String getDisplayName();

    String getDescription();

    /** The value's Java class, or null. */
    Class<?> getDatatype();
}
