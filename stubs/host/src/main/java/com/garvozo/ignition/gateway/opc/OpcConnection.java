// Stand-in for the host SDK's OpcConnection: a live connection to an OPC server (browse, read, write, state).
package com.garvozo.ignition.gateway.opc;

import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.gateway.util.OPCWriteRequest;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

public interface OpcConnection {
    enum State {
        CLOSED, DISABLED, CONNECTING, CONNECTED, FAULTED
    }

    String getName();

    void startup();

    void shutdown();

    State getState();

    Optional<Throwable> getFault();

    Optional<LocalDateTime> getConnectionTimestamp();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /** Other names subscription model events may be addressed to. */
    List<String> getAliases();

    List<OPCBrowseElement> browse(ServerNodeId node) throws Exception;

    /** One value per node, in order. */
    List<QualifiedValue> read(List<ServerNodeId> nodes);

    /** One result per write, in order. */
    List<QualityCode> write(List<OPCWriteRequest> writes);
}
