/*
 * Provides the shared lifecycle and connection watchdog for a COM-based server. When enabled,
 * startup creates and starts a per-server OLE message loop, and shutdown disconnects the server
 * and stops that loop. verifyConnectionState is meant to be called repeatedly to reconnect or
 * health-check the server. Subclasses supply the COM-specific steps through connectServer,
 * disconnectServer, isHealthy and isCOMObjectValid. This class tracks the connection state, the
 * started and enabled flags, the last logged error and two timestamps that throttle reconnects and
 * status checks.
 */
package com.garvozo.opccom;

import com.garvozo.ignition.common.util.LoggerEx;
import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.jniwrapper.win32.automation.OleMessageLoop;

import java.util.Optional;

import org.apache.log4j.LogManager;

public abstract class AbstractCOMServer {
    protected static final long RECONNECT_TIME = 60000;      // 1 minute
    protected static final long STATUS_CHECK_TIME = 10000;   // 10 seconds

    protected final GatewayContext context;
    protected final String name;

    private LoggerEx log;
    private boolean started = false, enabled = true;
    private Throwable lastError = null;

    private OleMessageLoop msgLoop;

    private OpcConnection.State state = OpcConnection.State.CLOSED;

    /**
     * Both start at 0, so the first verifyConnectionState call on a started server passes either
     * time check at once.
     */
    private long lastConnectRetry = 0, lastStatusCheck = 0;

    protected AbstractCOMServer(GatewayContext context, String name){
        this.context = context;
        this.name = name;
    }

    protected abstract String getLoggerName();
    protected abstract boolean isCOMObjectValid();

    public GatewayContext getContext() {
        return context;
    }

    public String getName(){
        return name;
    }

    public boolean isEnabled(){
        return enabled;
    }

    /**
     * Re-enabling leaves the state as it is; only disabling forces DISABLED.
     */
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
        if(!enabled)
            setState(OpcConnection.State.DISABLED);
    }

    public OpcConnection.State getState(){
        return state;
    }

    /**
     * Logs only on an actual change, so repeated calls with the same state stay quiet.
     */
    protected void setState(OpcConnection.State state){
        if(this.state != state){
            this.state = state;
            getLogger().info("Server '" + getName() + "' state set to [" + state + "]");
        }
    }

    public boolean isStarted(){
        return started;
    }

    protected void setStarted(boolean started){
        this.started = started;
    }

    public Optional<Throwable> getFault(){
        return Optional.ofNullable(lastError);
    }

    /**
     * Synchronized so that concurrent first calls build a single logger, named by the subclass at
     * first use.
     */
    public synchronized LoggerEx getLogger(){
        if(log == null){
            log = new LoggerEx(LogManager.getLogger(getLoggerName()));
        }
        return log;
    }

    public OleMessageLoop getMessageLoop(){
        return msgLoop;
    }

    /**
     * When disabled, started stays false, so verifyConnectionState and shutdown both do nothing
     * for this server.
     */
    protected void startup(){
        if(isEnabled()){
            getLogger().debug("Server is starting...");
            started = true;
            msgLoop = new OleMessageLoop(true);
            msgLoop.doStart();
        } else {
            setState(OpcConnection.State.DISABLED);
            getLogger().debug("Server is disabled.");
        }
    }

    /**
     * Clearing started first makes verifyConnectionState return early while the disconnect runs.
     * A server started while enabled is stopped even if it was disabled since.
     */
    protected void shutdown(){
        if(isStarted()){
            setStarted(false);
            disconnectServer(true);
            if(msgLoop != null){
                msgLoop.doStop();
                msgLoop = null;
            }
        }
    }

    protected abstract void connectServer();
    protected abstract void disconnectServer(boolean wipeConnectInfo);
    protected abstract boolean isHealthy();

    /**
     * Keeps the exception as the value getFault returns; only this method sets it, and nothing in
     * this class clears it.
     */
    protected void logError(String msg, Exception ex){
        getLogger().error(msg, ex);
        lastError = ex;
    }

    /**
     * Does nothing while the state is CONNECTING. Otherwise an invalid, enabled server reconnects
     * at most once per RECONNECT_TIME: with lastConnectRetry at 120000, a call at 150000 waits and
     * a call at 180001 reconnects. Between retries control falls to the status check, which runs
     * after STATUS_CHECK_TIME and acts only when the COM object is valid.
     */
    public void verifyConnectionState(){
        if(!isStarted())
            return;

        if(getState() != OpcConnection.State.CONNECTING){
            if(!this.isCOMObjectValid() && isEnabled() && System.currentTimeMillis() - lastConnectRetry > RECONNECT_TIME){
                connectServer();
                lastConnectRetry = System.currentTimeMillis();
            } else if(System.currentTimeMillis() - lastStatusCheck > STATUS_CHECK_TIME){
                getLogger().trace("[" + getName() + "] Verifying connection state for COM server.");

                if(this.isCOMObjectValid()){
                    if(!isHealthy()){
                        getLogger().info("[" + getName() + "] Server failure detected. Disconnecting.");
                        disconnectServer(false);
                        // Zeroing the retry time lets the next call reconnect at once if the
                        // object then reports invalid, instead of waiting a full retry interval.
                        lastConnectRetry = 0;
                    } else {
                        // Only a healthy check resets this timer, so while the object is invalid
                        // the check branch is entered on every call but does nothing.
                        lastStatusCheck = System.currentTimeMillis();
                        getLogger().trace("[" + getName() + "] Server state verified successfully.");
                    }
                }
            }
        } else {
            getLogger().trace("[" + getName() + "] Server state not verified, currently in CONNECTING state.");
        }
    }
}
