// Stand-in for the host SDK's OpcConnectionConfig: the common (profile) part of an OPC connection's config.
package com.garvozo.ignition.gateway.opc;

public record OpcConnectionConfig(boolean enabled, String description) {
}
