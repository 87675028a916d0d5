package com.garvozo.opccom.wrapper.browsing;

import com.garvozo.ignition.common.gui.progress.TaskProgressListener;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.opccom.wrapper.OleJobWithResult;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.OleMessageLoop;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Base for the browsers: each browse runs as one job on the OLE message loop.
 */
public abstract class AbstractBrowser implements Browser {

    /**
     * Sent where a browse call takes a string but none applies, e.g. when moving up.
     */
    public static final WideString NULL_STR = new WideString();

    /**
     * Separates the segments of a browse path; a doubled separator stands for a literal one.
     */
    protected static final String PATH_SEPERATOR = "/";

    private final OleMessageLoop msgLoop;
    private final Logger log = LogManager.getLogger(getClass());

    protected AbstractBrowser(OleMessageLoop msgLoop) {
        this.msgLoop = msgLoop;
    }

    public OleMessageLoop getMessageLoop() {
        return msgLoop;
    }

    protected Logger getLogger() {
        return log;
    }

    protected abstract BrowseJob createBrowseJob(String server, String path);

    @Override
    public List<OPCBrowseElement> browse(ServerNodeId node, TaskProgressListener progress) throws Exception {
        BrowseJob job = createBrowseJob(node.serverName(), node.nodeId());
        job.runInOleLoop();
        return job.getResult();
    }

    /**
     * Splits on single separators only; doubled ones stay inside the segment. Empty segments are
     * kept.
     */
    protected String[] splitPath(String path) {
        List<String> segments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int sepLength = PATH_SEPERATOR.length();
        for (int i = 0; i < path.length(); ) {
            if (path.startsWith(PATH_SEPERATOR + PATH_SEPERATOR, i)) {
                current.append(PATH_SEPERATOR).append(PATH_SEPERATOR);
                i += 2 * sepLength;
            } else if (path.startsWith(PATH_SEPERATOR, i)) {
                segments.add(current.toString());
                current.setLength(0);
                i += sepLength;
            } else {
                current.append(path.charAt(i++));
            }
        }
        segments.add(current.toString());
        return segments.toArray(new String[0]);
    }

    protected abstract class BrowseJob extends OleJobWithResult<List<OPCBrowseElement>> {
        private final String server;
        private final String path;

        protected BrowseJob(OleMessageLoop msgLoop, String server, String path) {
            super(msgLoop);
            this.server = server;
            this.path = path;
        }

        public String getServer() {
            return server;
        }

        public String getPath() {
            return path;
        }
    }
}
