/*
 * Extends OpcConnection with the name, classic connection settings, demo-expiry flag, message loop
 * and gateway context that COM servers expose.
 */
package com.garvozo.opccom;

import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.opccom.config.OpcClassicConnectionConfig;
import com.jniwrapper.win32.automation.OleMessageLoop;

public interface COMServer extends OpcConnection {
    String getName();

    OpcClassicConnectionConfig getSettings();

    boolean isDemoExpired();
    OleMessageLoop getMessageLoop();
    GatewayContext getGatewayContext();
}
