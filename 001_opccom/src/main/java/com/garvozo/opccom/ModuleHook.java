/*
 * Runs the OPC-COM module's gateway lifecycle on Windows. setup checks that this hook is the
 * registered one and that the OS is Windows, then registers the web module and resource bundles
 * and starts the OLE message loop and native resource collector. startup removes the library's JVM
 * shutdown hook, and shutdown reverses setup, uninitialises OLE and stops the collector. Between
 * those calls the hook keeps name-keyed registries of COM servers and HDA providers for browsing.
 * It also supplies RPC, scripting, routes, extension points and record migrations, and tolerates
 * an absent historian module by catching NoClassDefFoundError.
 */
package com.garvozo.opccom;

import com.garvozo.historian.gateway.api.HistorianExtensionPoint;
import com.garvozo.historian.gateway.legacy.config.HistorianProviderRecord;
import com.garvozo.ignition.common.BundleUtil;
import com.garvozo.ignition.common.licensing.LicenseState;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.common.script.ScriptManager;
import com.garvozo.ignition.common.script.hints.PropertiesFileDocProvider;
import com.garvozo.ignition.common.util.LogUtil;
import com.garvozo.ignition.common.util.LoggerEx;
import com.garvozo.ignition.gateway.config.ExtensionPoint;
import com.garvozo.ignition.gateway.config.migration.ExtensionPointRecordMigrationStrategy;
import com.garvozo.ignition.gateway.config.migration.IdbMigrationStrategy;
import com.garvozo.ignition.gateway.dataroutes.RouteGroup;
import com.garvozo.ignition.gateway.model.AbstractGatewayModuleHook;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.model.GatewayModule;
import com.garvozo.ignition.gateway.opc.OPCServerSettingsRecord;
import com.garvozo.ignition.gateway.opc.OpcConnectionExtensionPoint;
import com.garvozo.ignition.gateway.rpc.GatewayRpcImplementation;
import com.garvozo.ignition.gateway.web.systemjs.SystemJsModule;
import com.garvozo.opccom.config.COMServerSettingsRecord;
import com.garvozo.opccom.config.OpcClassicConnectionExtensionPoint;
import com.garvozo.opccom.hda.HDAHistoryProvider;
import com.garvozo.opccom.hda.HDAHistoryProviderSettings;
import com.garvozo.opccom.hda.HDAScriptProvider;
import com.garvozo.opccom.hda.HdaHistorianExtensionPoint;
import com.garvozo.opccom.hda.HdaScriptingRpc;
import com.garvozo.opccom.routes.ap1.v1.OpcComRoutes;
import com.jniwrapper.DefaultLibraryLoader;
import com.jniwrapper.Library;
import com.jniwrapper.NativeResourceCollector;
import com.jniwrapper.win32.automation.OleMessageLoop;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class ModuleHook extends AbstractGatewayModuleHook implements ModuleMeta {

    /**
     * Set by every constructor call, so getInstance returns the most recently built hook; it stays
     * null until one exists.
     */
    private static ModuleHook instance;

    private GatewayContext context;
    /**
     * isWindows starts true and only setup clears it; started becomes true only when setup runs to
     * its end without an exception, and shutdown checks it.
     */
    private boolean isWindows = true, started = false;
    private final LoggerEx log;

    /**
     * Both registries are keyed by the lower-cased server name, so lookups ignore case, and a
     * second server whose name differs only in case replaces the first; register, unregister and
     * browse lock on the map itself.
     */
    private final Map<String, COMServer> opcComServers = new HashMap<>();
    private final Map<String, HDAHistoryProvider> opcHdaServers = new HashMap<>();

    public ModuleHook() {
        instance = this;
        this.log = LoggerEx.newBuilder().build(ModuleHook.class);
    }

    public static ModuleHook getInstance(){
        return instance;
    }

    public GatewayContext getContext(){
        return this.context;
    }

    /**
     * Returns the library's shared OleMessageLoop from getInstance, not the per-server loop that
     * AbstractCOMServer.startup creates.
     */
    public com.jniwrapper.win32.automation.OleMessageLoop getMessageLoop(){
        return com.jniwrapper.win32.automation.OleMessageLoop.getInstance();
    }

    @Override
    public Optional<GatewayRpcImplementation> getRpcImplementation() {
        return Optional.of(GatewayRpcImplementation.of(HdaScriptingRpc.SERIALIZER, new HdaScriptingRpcImpl(this)));
    }

    public void registerServer(COMServer server){
        synchronized(opcComServers){
            opcComServers.put(server.getName().toLowerCase(), server);
        }
    }

    public void unregisterServer(COMServer server){
        synchronized(opcComServers){
            opcComServers.remove(server.getName().toLowerCase());
        }
    }

    public void registerHDAServer(HDAHistoryProvider server){
        synchronized(opcHdaServers){
            opcHdaServers.put(server.getName().toLowerCase(), server);
        }
    }

    public void unregisterHDAServer(HDAHistoryProvider server){
        synchronized(opcHdaServers){
            opcHdaServers.remove(server.getName().toLowerCase());
        }
    }

    /**
     * Returns the backing map itself, so callers see later registrations; the register and
     * unregister methods lock on this same map.
     */
    public Map<String,HDAHistoryProvider> getHDAServers(){
        return opcHdaServers;
    }

    /**
     * A null node or an empty server name yields one ServerBrowseElement per registered COM
     * server. Otherwise the name is lower-cased to find the server, so MyServer finds the entry
     * stored as myserver. The browse itself runs after the lock is released, so a slow server does
     * not hold up registration. An unknown name throws.
     */
    public List<OPCBrowseElement> browse(ServerNodeId node) throws Exception {
        COMServer svr = null;
        synchronized(opcComServers){
            if (node == null || "".equals(node.serverName())){
                List<OPCBrowseElement> ret = new ArrayList<>();
                for(COMServer cs : opcComServers.values()){
                    ret.add(new ServerBrowseElement(cs.getName()));
                }
                return ret;
            }
            svr = opcComServers.get(node.serverName().toLowerCase());
        }
        if(svr != null)
            return svr.browse(node);
        else
            throw new Exception("Server '" + node.serverName() + "' not found.");
    }

    /**
     * Added to the web resource manager in setup and removed again in shutdown.
     */
    private static final SystemJsModule jsModule =
            new SystemJsModule("com.garvozo.opc-classic", "/res/com.garvozo.opccom/js/web-ui/opc-classic.js");

    public void setup(GatewayContext context) {
        GatewayModule module = context.getModuleManager().getModule("com.garvozo.opccom");
        if(module == null || module.getHook() != ModuleHook.this)
            System.exit(0);

        // The check is a case-insensitive substring match on os.name: Windows 10 lowercases to
        // windows 10 and passes, while Linux does not. On a failed check the method returns before
        // storing the context, so the null check in shutdown skips all teardown.
        String system = System.getProperty("os.name");
        if (system == null || !system.toLowerCase().contains("win")){
            isWindows = false;
            return;
        }
        context.getWebResourceManager().getSystemJsModuleRegistry().add(jsModule);

        this.context = context;
        try {

            //Setup bundles and SDK
            File f = ((DefaultLibraryLoader)Library.getDefaultLibraryLoader()).findLibrary(Library.NATIVE_CODE);
            // Logs the located native library path, or a fixed message when the loader returns
            // null.
            LogManager.getLogger(this.getClass()).info("JNI Library: " + (f == null ? "Can't find jniwrap" : f.toString()));

            BundleUtil.get().addBundle(COMServerSettingsRecord.class);
            BundleUtil.get().addBundle("opccom", this.getClass(), "opccom");
            BundleUtil.get().addBundle("opccomscr", ModuleMeta.class, "scripting");

            //Start the oleMessageLoop
            OleMessageLoop.start();
            // The OLE message loop started above and this collector are both stopped in shutdown,
            // the collector by way of tryToCleanup.
            NativeResourceCollector.getInstance().start();

            try{
                // Loading HDAHistoryProvider throws NoClassDefFoundError when the historian
                // classes are absent; the module then runs without that bundle.
                BundleUtil.get().addBundle(HDAHistoryProvider.class);
            }catch (NoClassDefFoundError ignore) {
                //that's fine
            }

            // Set last, so an exception anywhere above leaves started false, and shutdown checks
            // started before removing anything.
            started = true;
        } catch (Exception e){
            log.error("Error setting up OPC-COM module.", e);
        }
    }

    /**
     * The classic connection extension point is always included; the HDA historian one is added
     * only when its classes load, and the missing-class warning is throttled to once per minute.
     */
    public List<ExtensionPoint<?>> getExtensionPoints() {
        ArrayList<ExtensionPoint<?>> extensionPointsList = new ArrayList<>();
        extensionPointsList.add(new OpcClassicConnectionExtensionPoint());
        try {
            extensionPointsList.add(new HdaHistorianExtensionPoint());
        } catch (NoClassDefFoundError ignored) {
            LogUtil.logOncePerMinute(log, Level.WARN, "Historian Core module not installed, excluding HdaHistorianExtensionPoint");
        }
        return extensionPointsList;
    }

    public List<IdbMigrationStrategy> getRecordMigrationStrategies() {
        ArrayList<IdbMigrationStrategy> strategies = new ArrayList<>();

        // Maps legacy COM server settings to the resource form: compatibility flags go under
        // compatibility., remote connection fields go under remote., and UseDA2 becomes useDa2.
        strategies.add(ExtensionPointRecordMigrationStrategy.newBuilder("OPC_COM_ServerType")
            .resourceType(OpcConnectionExtensionPoint.RESOURCE_TYPE)
            .profileMeta(OPCServerSettingsRecord.META)
            .settingsRecordForeignKey(COMServerSettingsRecord.ServerSettings)
            .settingsMeta(COMServerSettingsRecord.META)
            .settingsEncoder(builder -> {
                builder.withCustomFieldName(COMServerSettingsRecord.RequestDataType, "compatibility.requestDataType")
                    .withCustomFieldName(COMServerSettingsRecord.GeneratedGroupNames, "compatibility.generatedGroupNames")
                    .withCustomFieldName(COMServerSettingsRecord.UniqueGroupNames, "compatibility.uniqueGroupNames");

                builder.withCustomFieldName(COMServerSettingsRecord.IsRemote, "remote.isRemote")
                    .withCustomFieldName(COMServerSettingsRecord.Host, "remote.host")
                    .withCustomFieldName(COMServerSettingsRecord.Clsid, "remote.clsid");

                builder.withCustomFieldName(COMServerSettingsRecord.UseDA2, "useDa2");
            })
            .build());

        try {
            // Built inside the try because referencing historian classes throws
            // NoClassDefFoundError when that module is missing; the profile encoder writes the
            // type HdaHistorian for every migrated HDA record.
            ExtensionPointRecordMigrationStrategy historianExtensionPoint = ExtensionPointRecordMigrationStrategy.newBuilder("HDA")
                .resourceType(HistorianExtensionPoint.getResourceType())
                .profileMeta(HistorianProviderRecord.META)
                .profileEncoder(encoder -> encoder.withFieldEncoder(HistorianProviderRecord.Type, (record, json) -> json.addProperty("type", "HdaHistorian")))
                .settingsMeta(HDAHistoryProviderSettings.META)
                .build();

            strategies.add(historianExtensionPoint);
        } catch (NoClassDefFoundError ignored) {
            log.warn("Historian Core module not installed, skipping HdaHistorianExtensionPoint migration");
        }
        return strategies;
    }

    public void startup(LicenseState licenseState) {
        // On non-Windows systems only a log line is written, matching setup having skipped all
        // initialisation.
        if(!isWindows){
            LogManager.getLogger(this.getClass()).info(
                    "OPC-COM module will not start - can only run on Microsoft Windows platform.");
            return;
        }

        //This will remove the native resource collector's shutdown hook to prevent it from trying to "free" resources when
        //the JVM exits.
        removeShutdownHooks();
    }

    @Override
    public void initializeScriptManager(ScriptManager manager) {
        // After the base setup, exposes a new HDAScriptProvider as system.opchda, with
        // documentation read from properties files.
        super.initializeScriptManager(manager);

        //Add the opchda module for scripting and docs
        manager.addScriptModule("system.opchda",
                new HDAScriptProvider(this),
                new PropertiesFileDocProvider());
    }

    public void shutdown() {

        // Requires both a stored context and a completed setup; clearing started first means a
        // second shutdown call does nothing.
        if(context != null && started) {
            try {
                started = false;
                try{
                    // The HDA bundle removal is guarded against missing historian classes in the
                    // same way as in setup.
                    BundleUtil.get().removeBundle(HDAHistoryProvider.class);
                }catch (NoClassDefFoundError ignored) {
                    //that's fine
                }

                BundleUtil.get().removeBundle("opccom");
                BundleUtil.get().removeBundle("opccomscr");
                BundleUtil.get().removeBundle(COMServerSettingsRecord.class);
                context.getWebResourceManager().getSystemJsModuleRegistry().remove(jsModule);

                try {
                    // Stop the loop, uninitialize OLE, then clean the collector; an exception here
                    // is logged and the final log still runs.
                    com.jniwrapper.win32.automation.OleMessageLoop.stop();
                    com.jniwrapper.win32.ole.OleFunctions.oleUninitialize();
                    log.info("Message loop stopped.");

                    tryToCleanup();
                }catch(Exception e){
                    log.error("Error stopping the message loop.", e);
                }

                log.info("COM-OPC Module shutdown.");
            } catch (Exception e){
                log.error("Error shutting down OPC-COM module.", e);
            }
        }
    }

    @Override
    public Optional<String> getMountedResourceFolder() {
        return Optional.of("mounted");
    }

    @Override
    public void mountRouteHandlers(RouteGroup routes) {
        routes.addOpenApiGroup("OPC COM", "servers");
        new OpcComRoutes().mount(routes);
    }

    @SuppressWarnings("unchecked")
    protected void removeShutdownHooks(){
        //use reflection to get appln shutdown hooks
        try{
            // Reads the JDK's private static hooks map from java.lang.ApplicationShutdownHooks by
            // reflection, finds a registered hook thread whose name starts with jniwrapper in any
            // case, and removes it through the public Runtime API. Any failure, including refused
            // reflective access, is logged and leaves the hooks as they were.
            Class shutdownHooks = Class.forName("java.lang.ApplicationShutdownHooks");
            Field hookField = shutdownHooks.getDeclaredField("hooks");
            hookField.setAccessible(true);
            IdentityHashMap<Thread, Thread> map = (IdentityHashMap)hookField.get(null);

            if (map == null){
            	return;
            }
            
            Thread jniShutdown = null;
            //Check if there is a shutdown hook for the native resource collector
            for(Thread t : map.keySet()){
                // Only the first matching thread is removed, and a thread with a null name is
                // skipped.
                if(t.getName() != null && t.getName().toLowerCase().startsWith("jniwrapper")){
                    jniShutdown = t;
                    break;
                }
            }
            if (jniShutdown != null) {
                //remove
                Runtime.getRuntime().removeShutdownHook(jniShutdown);
                log.info("Removed native resource collector shutdown hook.");
            }
        }catch(Exception shutdownError){
            log.error("Error removing native resource collector shutdown hook.", shutdownError);
        }
    }

    @SuppressWarnings("deprecation")
    protected void tryToCleanup(){
        // Reflection failures in the middle step are caught and logged, so the final stop of the
        // collector still runs.
        log.info("Cleaning up native resource collector.");
        NativeResourceCollector.c(NativeResourceCollector.getInstance());
        log.info("Shutdown native resource collector.");

        Field threadField = null;
        try{
            threadField = NativeResourceCollector.class.getDeclaredField("b");
            if (threadField != null){
                threadField.setAccessible(true);
                Object nrcThread = threadField.get(NativeResourceCollector.getInstance());
                if (nrcThread != null){
                    ((Thread)nrcThread).interrupt();
                }
            }
        } catch (NoSuchFieldException nsf) {
            log.warn("Could not find native resource collector thread for shutdown.");
        } catch(Exception nrcex){
            log.error("Error shutting down native resource collector thread.", nrcex);
        }

        log.info("Native thread killed.");
        NativeResourceCollector.getInstance().stop();
        log.info("Native resource collector has stopped.");
    }

    protected void destroyNative(){
        // Reads the private nativeLibraries vector of this class's loader by reflection and
        // invokes finalize on each entry; any Throwable, including a missing field or refused
        // access, is only logged.
        LogManager.getLogger(this.getClass()).info("Destroying native resources...");
        try {
            ClassLoader classLoader = this.getClass().getClassLoader();
            Field field = ClassLoader.class.getDeclaredField("nativeLibraries");
            field.setAccessible(true);
            Vector libs = (Vector) field.get(classLoader);
            Iterator it = libs.iterator();
            while (it.hasNext()) {
                Object o = it.next();
                Method finalize = o.getClass().getDeclaredMethod("finalize");
                finalize.setAccessible(true);
                finalize.invoke(o);
            }
        } catch (Throwable t) {
            LogManager.getLogger(this.getClass()).error("Error unloading native resources.", t);
        }
    }


}
