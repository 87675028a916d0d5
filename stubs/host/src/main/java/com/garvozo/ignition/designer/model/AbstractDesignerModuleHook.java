// Stand-in for the host SDK's AbstractDesignerModuleHook (designer module lifecycle).
package com.garvozo.ignition.designer.model;

import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.script.ScriptManager;

public abstract class AbstractDesignerModuleHook {
    protected DesignerContext context;

    public void startup(DesignerContext context, LicenseState activationState) throws Exception {
        this.context = context;
    }

    public void shutdown() {
    }

    public void initializeScriptManager(ScriptManager manager) {
    }
}
