// Stand-in for the host SDK's NodeSubscriptionDefinition: which server node a subscribed node reads.
package com.garvozo.ignition.gateway.opc;

import com.garvozo.ignition.common.opc.ServerNodeId;

public interface NodeSubscriptionDefinition {
    ServerNodeId getServerNodeId();
}
