/*
 * Does in the designer what ClientModuleHook does in the client. It adds the "opccomscr" bundle on
 * startup, drops it on shutdown, and mounts its own ScriptProxy at system.opchda.
 */
package com.garvozo.opccom;

import com.garvozo.ignition.common.BundleUtil;
import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.script.ScriptManager;
import com.garvozo.ignition.common.script.hints.PropertiesFileDocProvider;
import com.garvozo.ignition.designer.model.AbstractDesignerModuleHook;
import com.garvozo.ignition.designer.model.DesignerContext;

public class DesignerModuleHook extends AbstractDesignerModuleHook {

    public void startup(DesignerContext context, LicenseState activationState) throws Exception {
        super.startup(context, activationState);

        // Same key and bundle location as the client hook. A mismatch with the docBundlePrefix in
        // ScriptProxy would leave the functions without their documentation text.
        BundleUtil.get().addBundle("opccomscr", ModuleMeta.class, "scripting");
    }

    public void shutdown() {
        super.shutdown();

        // Must use the key passed to addBundle in startup.
        BundleUtil.get().removeBundle("opccomscr");
    }

    public void initializeScriptManager(ScriptManager manager) {
        // Each hook creates its own ScriptProxy, and with it its own rpc proxy.
        manager.addScriptModule("system.opchda", new ScriptProxy(), new PropertiesFileDocProvider());
    }
}
