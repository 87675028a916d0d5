// Stand-in for the host SDK's SystemJS module registry: browser modules by id.
package com.garvozo.ignition.gateway.web.systemjs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemJsModuleRegistry {
    private final Map<String, SystemJsModule> modules = new ConcurrentHashMap<>();

    /** Adds the module, replacing one of the same id. */
    public void add(SystemJsModule module) {
        modules.put(module.getId(), module);
    }

    public boolean remove(SystemJsModule module) {
        return modules.remove(module.getId(), module);
    }

    /** The module with this id, or null. */
    public SystemJsModule get(String id) {
        return modules.get(id);
    }

    public List<SystemJsModule> getModules() {
        return new ArrayList<>(modules.values());
    }
}
