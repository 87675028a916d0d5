// Stand-in for the host SDK's ServerBrowseElement (a connection at the top of a browse).
package com.garvozo.ignition.common.opc;

public class ServerBrowseElement extends BasicOPCBrowseElement {
    public ServerBrowseElement(String serverName) {
        super(new ServerNodeId(serverName, null), BrowseElementType.FOLDER, null, serverName, null);
    }
}
