// Stand-in for the host SDK's ResourceType: the kind of config resource an extension point's instances are stored as.
package com.garvozo.ignition.gateway.config;

public record ResourceType(String moduleId, String typeId) {
    @Override
    public String toString() {
        return moduleId + "/" + typeId;
    }
}
