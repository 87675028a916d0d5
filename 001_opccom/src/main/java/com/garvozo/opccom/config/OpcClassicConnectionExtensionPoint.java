/*
 * Registers OPC Classic as a connection type with id OPC_COM_ServerType, a name key, a description
 * key, and OpcClassicConnectionConfig as its settings type; create builds the running connection.
 */
package com.garvozo.opccom.config;

import com.garvozo.ignition.gateway.model.GatewayContext;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.opc.OpcConnectionConfig;
import com.garvozo.ignition.gateway.opc.OpcConnectionExtensionPoint;
import com.garvozo.ignition.gateway.opc.OpcSubscriptionModel;
import com.garvozo.opccom.COMServerImpl;

public class OpcClassicConnectionExtensionPoint extends OpcConnectionExtensionPoint<OpcClassicConnectionConfig> {
    public static final String TYPE_ID = "OPC_COM_ServerType";

    public OpcClassicConnectionExtensionPoint() {
        super(TYPE_ID, "opccom.OpcClassicConnection.Name",
                "opccom.OpcClassicConnection.Description",
                OpcClassicConnectionConfig.class);
    }

    /**
     * Each call returns a new COMServerImpl built from the context, the subscription model, the
     * connection name and the type-specific config, so every connection gets its own instance.
     */
    @Override
    public OpcConnection create(GatewayContext context,
                                OpcSubscriptionModel subscriptions,
                                String connectionName,
                                OpcConnectionConfig profileConfig,
                                OpcClassicConnectionConfig extensionConfig) {
        return new COMServerImpl(context,
                subscriptions,
                connectionName,
                extensionConfig);
    }
}
