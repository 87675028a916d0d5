// Stand-in for the host historian's TagHistoryStorageEngineBridge: per-provider bridges from legacy providers to storage, by name.
package com.garvozo.historian.gateway.interop;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TagHistoryStorageEngineBridge {
    private static final Map<String, TagHistoryStorageEngineBridge> INSTANCES = new ConcurrentHashMap<>();

    private final String providerName;

    private TagHistoryStorageEngineBridge(String providerName) {
        this.providerName = providerName;
    }

    /** The provider's bridge, made on first use. */
    public static TagHistoryStorageEngineBridge getInstance(String providerName) {
        return INSTANCES.computeIfAbsent(providerName, TagHistoryStorageEngineBridge::new);
    }

    /** Drops the provider's bridge; false when it had none. */
    public static boolean removeInstance(String providerName) {
        return INSTANCES.remove(providerName) != null;
    }

    public String getProviderName() {
        return providerName;
    }
}
