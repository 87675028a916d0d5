/*
 * Declares the batch read and write contract for a ServerObject: write returns QualityCode results
 * for the given write requests, and read returns QualifiedValue results for the given node ids.
 */
package com.garvozo.opccom.wrapper.readwrite;

import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.gateway.util.OPCWriteRequest;
import com.garvozo.opccom.wrapper.ServerObject;

import java.util.List;

public interface ReadWriter extends ServerObject {
    List<QualityCode> write(List<OPCWriteRequest> writes);

    List<QualifiedValue> read(List<ServerNodeId> nodes);
}
