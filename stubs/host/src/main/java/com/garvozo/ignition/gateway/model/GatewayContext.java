// Stand-in for the host SDK's GatewayContext: the gateway's managers, built in memory.
package com.garvozo.ignition.gateway.model;

import com.codahale.metrics.MetricRegistry;
import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.gateway.licensing.LicenseManager;
import com.garvozo.ignition.gateway.localdb.persistence.RecordStore;
import com.garvozo.ignition.gateway.web.WebResourceManager;

public class GatewayContext {
    private final ModuleManager moduleManager = new ModuleManager();
    private final WebResourceManager webResourceManager = new WebResourceManager();
    private final LicenseManager licenseManager;
    private final ExecutionManager executionManager;
    private final ProgressManager progressManager = new ProgressManager();
    private final SchemaUpdater schemaUpdater = new SchemaUpdater();
    private final RecordStore recordStore = new RecordStore();
    private final MetricRegistry metricRegistry = new MetricRegistry();

    /** A gateway in trial (two hours from now) with a four-thread execution manager. */
    public GatewayContext() {
        this(new LicenseManager(), new ExecutionManager());
    }

    public GatewayContext(LicenseManager licenseManager, ExecutionManager executionManager) {
        this.licenseManager = licenseManager;
        this.executionManager = executionManager;
    }

    /** Installs a module: registers its hook under the id and serves its mounted resource folder. */
    public GatewayModule registerModule(String moduleId, AbstractGatewayModuleHook hook) {
        GatewayModule m = moduleManager.register(moduleId, hook);
        webResourceManager.mountModuleResources(moduleId, hook);
        return m;
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    public WebResourceManager getWebResourceManager() {
        return webResourceManager;
    }

    public LicenseManager getLicenseManager() {
        return licenseManager;
    }

    /** Never null. */
    public LicenseState getLicenseState(String moduleId) {
        return licenseManager.getLicenseState(moduleId);
    }

    public ExecutionManager getExecutionManager() {
        return executionManager;
    }

    public ProgressManager getProgressManager() {
        return progressManager;
    }

    public SchemaUpdater getSchemaUpdater() {
        return schemaUpdater;
    }

    public RecordStore getRecordStore() {
        return recordStore;
    }

    public MetricRegistry getMetricRegistry() {
        return metricRegistry;
    }

    /** Stops the execution manager's threads and the trial timer. */
    public void shutdown() {
        executionManager.shutdown();
        licenseManager.shutdown();
    }
}
