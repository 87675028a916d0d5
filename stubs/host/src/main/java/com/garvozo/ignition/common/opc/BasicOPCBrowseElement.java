// Stand-in for the host SDK's BasicOPCBrowseElement.
package com.garvozo.ignition.common.opc;

public class BasicOPCBrowseElement implements OPCBrowseElement {
    private final ServerNodeId serverNodeId;
    private final BrowseElementType elementType;
    private final Class<?> datatype;
    private final String displayName, description;

    public BasicOPCBrowseElement(ServerNodeId serverNodeId, BrowseElementType elementType, Class<?> datatype,
                                 String displayName, String description) {
        this.serverNodeId = serverNodeId;
        this.elementType = elementType;
        this.datatype = datatype;
        this.displayName = displayName;
        this.description = description;
    }

    @Override
    public ServerNodeId getServerNodeId() {
        return serverNodeId;
    }

    @Override
    public BrowseElementType getElementType() {
        return elementType;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Class<?> getDatatype() {
        return datatype;
    }

    @Override
    public String toString() {
        return String.format("[%s %s '%s' %s]", elementType, serverNodeId, displayName,
                datatype == null ? "" : datatype.getSimpleName());
    }
}
