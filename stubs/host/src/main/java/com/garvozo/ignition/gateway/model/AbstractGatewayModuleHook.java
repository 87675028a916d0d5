// Stand-in for the host SDK's AbstractGatewayModuleHook: a module's gateway lifecycle and what it contributes.
package com.garvozo.ignition.gateway.model;

import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.script.ScriptManager;
import com.garvozo.ignition.gateway.config.ExtensionPoint;
import com.garvozo.ignition.gateway.config.migration.IdbMigrationStrategy;
import com.garvozo.ignition.gateway.dataroutes.RouteGroup;
import com.garvozo.ignition.gateway.rpc.GatewayRpcImplementation;

import java.util.List;
import java.util.Optional;

public abstract class AbstractGatewayModuleHook {
    public abstract void setup(GatewayContext context);

    public abstract void startup(LicenseState licenseState);

    public abstract void shutdown();

    public List<ExtensionPoint<?>> getExtensionPoints() {
        return List.of();
    }

    public List<IdbMigrationStrategy> getRecordMigrationStrategies() {
        return List.of();
    }

    public Optional<GatewayRpcImplementation> getRpcImplementation() {
        return Optional.empty();
    }

    /** The base adds no script modules. */
    public void initializeScriptManager(ScriptManager manager) {
    }

    /** The classpath folder served under /res/&lt;module-id&gt;/, if any. */
    public Optional<String> getMountedResourceFolder() {
        return Optional.empty();
    }

    public void mountRouteHandlers(RouteGroup routes) {
    }
}
