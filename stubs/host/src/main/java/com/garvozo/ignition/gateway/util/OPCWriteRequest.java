// Stand-in for the host SDK's OPCWriteRequest: a value to write to one OPC node.
package com.garvozo.ignition.gateway.util;

import com.garvozo.ignition.common.opc.ServerNodeId;

import java.util.Objects;

public class OPCWriteRequest {
    private final ServerNodeId nodeId;
    private final Object value;

    public OPCWriteRequest(ServerNodeId nodeId, Object value) {
        this.nodeId = nodeId;
        this.value = value;
    }

    public ServerNodeId getNodeId() {
        return nodeId;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OPCWriteRequest w && Objects.equals(w.nodeId, nodeId) && Objects.equals(w.value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nodeId, value);
    }

    @Override
    public String toString() {
        return "Write[" + nodeId + " = " + value + "]";
    }
}
