// Stand-in for the host SDK's module manager: the installed modules by id.
package com.garvozo.ignition.gateway.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleManager {
    private final Map<String, GatewayModule> modules = new ConcurrentHashMap<>();

    /** Registers the hook under the module id, replacing any module of that id. */
    public GatewayModule register(String moduleId, AbstractGatewayModuleHook hook) {
        GatewayModule m = new GatewayModule(moduleId, hook);
        modules.put(moduleId, m);
        return m;
    }

    /** The module with this id, or null. */
    public GatewayModule getModule(String moduleId) {
        return modules.get(moduleId);
    }

    public List<GatewayModule> getModules() {
        return new ArrayList<>(modules.values());
    }
}
