/*
 * Wires the script library into the client. Startup registers the "opccomscr" resource bundle,
 * shutdown removes it again, and the script manager gets a fresh ScriptProxy mounted at
 * system.opchda.
 */
package com.garvozo.opccom;

import com.garvozo.ignition.client.model.ClientContext;
import com.garvozo.ignition.common.BundleUtil;
import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.script.ScriptManager;
import com.garvozo.ignition.common.script.hints.PropertiesFileDocProvider;
import com.garvozo.vision.api.client.AbstractClientModuleHook;

public class ClientModuleHook extends AbstractClientModuleHook {

    public void startup(ClientContext context, LicenseState activationState) throws Exception {
        super.startup(context, activationState);

        // The key "opccomscr" must match both the docBundlePrefix on ScriptProxy's methods and the
        // key removed in shutdown. The bundle is named "scripting" and is located relative to
        // ModuleMeta.
        BundleUtil.get().addBundle("opccomscr", ModuleMeta.class, "scripting");
    }

    public void shutdown() {
        super.shutdown();

        // Removes by the same key added in startup, after the superclass shutdown has run.
        BundleUtil.get().removeBundle("opccomscr");
    }

    public void initializeScriptManager(ScriptManager manager) {
        // The mount path repeats the @SystemLibrary mountPath on ScriptProxy.
        manager.addScriptModule("system.opchda", new ScriptProxy(), new PropertiesFileDocProvider());
    }
}
