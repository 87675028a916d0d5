package com.garvozo.opccom.wrapper.browsing;

import com.garvozo.ignition.common.gui.progress.TaskProgressListener;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.opccom.OpcVersion;

import java.util.List;

/**
 * Lists the elements under one node of a server's address space.
 */
public interface Browser {

    /**
     * A null node id means the root. The progress listener may be null.
     */
    List<OPCBrowseElement> browse(ServerNodeId node, TaskProgressListener progress) throws Exception;

    OpcVersion getVersion();

    void shutdown();
}
