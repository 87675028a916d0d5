// Stand-in for the host SDK's AbstractClientModuleHook (client module lifecycle).
package com.garvozo.vision.api.client;

import com.garvozo.ignition.client.model.ClientContext;
import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.script.ScriptManager;

public abstract class AbstractClientModuleHook {
    protected ClientContext context;

    public void startup(ClientContext context, LicenseState activationState) throws Exception {
        this.context = context;
    }

    public void shutdown() {
    }

    public void initializeScriptManager(ScriptManager manager) {
    }
}
