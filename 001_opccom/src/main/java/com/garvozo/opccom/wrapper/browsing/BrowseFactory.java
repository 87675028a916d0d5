/*
 * Chooses which browser wraps a server by building it inside one job on the OLE message loop.
 * Unless forceDA2 is set, the DA 3 wrapper is tried first, and a ComException from building it
 * falls through to the DA 2 wrapper. A ComException there too leaves the job without a result. The
 * caller then reads whatever was set through getResultNoError, so flatBrowse only reaches the DA 2
 * browser.
 */
package com.garvozo.opccom.wrapper.browsing;

import com.garvozo.opccom.interop.opcda.IOPCServer;
import com.garvozo.opccom.interop.opcda.impl.IOPCBrowseImpl;
import com.garvozo.opccom.interop.opcda.impl.IOPCBrowseServerAddressSpaceImpl;
import com.garvozo.opccom.wrapper.OleJobWithResult;
import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.com.ComException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Picks the browser a server supports: DA 3 (IOPCBrowse) unless DA 2 is forced, else DA 2
 * (IOPCBrowseServerAddressSpace), else none.
 */
public class BrowseFactory {
    private static final Logger log = LogManager.getLogger(BrowseFactory.class);

    /**
     * Returns null when the server is null or supports neither browse interface.
     */
    public static Browser create(final OleMessageLoop loop, final IOPCServer server, final boolean forceDA2, final boolean flatBrowse) {
        if (server == null)
            return null;

        // Both interface wrappers are built inside the job, so the ComException that marks an
        // unsupported interface is raised and caught on the message loop.
        OleJobWithResult<Browser> job = new OleJobWithResult<Browser>(loop) {
            @Override
            protected void internalRun() {
                if (!forceDA2) {
                    try {
                        setResult(new BrowserDA3(loop, new IOPCBrowseImpl(server)));
                        // Returning here stops the DA 2 wrapper from also being built and set once
                        // DA 3 has succeeded.
                        return;
                    } catch (ComException e) {
                        log.debug("Server does not support DA 3 browsing, trying DA 2.");
                    }
                }
                try {
                    setResult(new BrowserDA2(loop, new IOPCBrowseServerAddressSpaceImpl(server), flatBrowse));
                } catch (ComException e) {
                    log.warn("Server does not support browsing.");
                }
            }
        };
        job.runInOleLoop();
        // When neither attempt called setResult, this is where the documented null comes from.
        return job.getResultNoError();
    }
}
