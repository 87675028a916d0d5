// Stand-in for the host SDK's ServerNodeId (server name plus node id; a null node id is the root).
package com.garvozo.ignition.common.opc;

import java.io.Serializable;

public record ServerNodeId(String serverName, String nodeId) implements Serializable {
}
