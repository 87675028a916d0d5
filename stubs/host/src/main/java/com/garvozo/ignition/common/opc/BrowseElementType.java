// Stand-in for the host SDK's BrowseElementType.
package com.garvozo.ignition.common.opc;

public enum BrowseElementType {
    FOLDER, DATAVARIABLE
}
