/*
 * Immutable descriptor of one OPC Classic connection, carrying the same settings the COM server
 * record stores, with compatibility flags and remote host details grouped into nested records; the
 * extension point passes it unchanged to COMServerImpl.
 */
package com.garvozo.opccom.config;

/**
 * OpcClassicConnection descriptor properties
 */
public record OpcClassicConnectionConfig(String progId,
                                         boolean useDa2,
                                         boolean useFlatBrowse,
                                         boolean asyncWrites,
                                         int asyncWriteTimeout,
                                         boolean useKeepalive,
                                         Compatibility compatibility,
                                         Remote remote) {

    public record Remote(boolean isRemote, String host, String clsid){}

    public record Compatibility(boolean requestDataType,
                                boolean generatedGroupNames,
                                boolean uniqueGroupNames) {}


}
