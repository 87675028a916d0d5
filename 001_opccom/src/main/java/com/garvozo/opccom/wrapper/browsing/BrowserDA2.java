/*
 * Lists one level of an OPC DA 2 server's address space per job. AbstractBrowser.browse builds a
 * DA2BrowseJob, runs it on the OLE message loop and returns the list the job sets. The job asks
 * the server how its namespace is organized. It then either takes one flat enumeration, or moves
 * the server's browse position with browseToPath and enumerates branches and then leaves there.
 * The browse position is held by the server-side comBrowser object, so navigating and the listing
 * that follows must run in that order within the same job. Folder ids are built from the requested
 * path with separators escaped, so they can be passed back as the next path.
 */
package com.garvozo.opccom.wrapper.browsing;

import com.garvozo.ignition.common.opc.BasicOPCBrowseElement;
import com.garvozo.ignition.common.opc.BrowseElementType;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.opccom.OpcVersion;
import com.garvozo.opccom.interop.opcda.IOPCBrowseServerAddressSpace;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSEDIRECTION;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSETYPE;
import com.garvozo.opccom.interop.opcda.tagOPCNAMESPACETYPE;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.impl.IEnumStringImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses an OPC DA 2 server through IOPCBrowseServerAddressSpace. Hierarchical mode moves the
 * server's browse position, then lists folders and items. Flat mode, or a server with a flat
 * namespace, lists every item in one enumeration.
 */
public class BrowserDA2 extends AbstractBrowser {
    /**
     * Shared by every instance and job; they are only passed to changeBrowsePosition and never
     * changed.
     */
    private static tagOPCBROWSEDIRECTION BROWSE_UP = new tagOPCBROWSEDIRECTION(tagOPCBROWSEDIRECTION.OPC_BROWSE_UP);
    private static tagOPCBROWSEDIRECTION BROWSE_DOWN = new tagOPCBROWSEDIRECTION(tagOPCBROWSEDIRECTION.OPC_BROWSE_DOWN);

    /**
     * Every job reads this when it runs on the message loop, and shutdown sets it to null, so
     * browse calls must come before shutdown.
     */
    IOPCBrowseServerAddressSpace comBrowser;
    /**
     * When true, the flat listing is used even if the server reports a hierarchical namespace.
     */
    boolean useFlatBrowse = false;


    public BrowserDA2(OleMessageLoop msgLoop, IOPCBrowseServerAddressSpace comBrowser, boolean useFlatBrowse) {
        super(msgLoop);
        this.comBrowser = comBrowser;
        this.useFlatBrowse = useFlatBrowse;
    }

    @Override
    public void shutdown() {
        comBrowser = null;
    }

    @Override
    public OpcVersion getVersion() {
        return OpcVersion.DA2;
    }

    @Override
    protected BrowseJob createBrowseJob(String server, String path) {
        // A new job per browse call carries the server name and path; it does nothing until
        // AbstractBrowser.browse runs it in the OLE loop.
        return new DA2BrowseJob(getMessageLoop(), server, path);
    }

    protected class DA2BrowseJob extends BrowseJob {

        protected DA2BrowseJob(OleMessageLoop msgLoop, String server, String path) {
            super(msgLoop, server, path);
        }

        @Override
        protected void internalRun() throws Exception {
            List<OPCBrowseElement> results = new ArrayList<OPCBrowseElement>();

            tagOPCNAMESPACETYPE organization = new tagOPCNAMESPACETYPE();
            // The server fills the organization holder through this out parameter; its value
            // selects flat or hierarchical browsing below.
            comBrowser.queryOrganization(organization);

            if (useFlatBrowse || organization.getValue() == tagOPCNAMESPACETYPE.OPC_NS_FLAT) {
                // The path is ignored: a flat listing holds every item of the server.
                results.addAll(browseItems(tagOPCBROWSETYPE.OPC_FLAT));
            } else {
                // A failed navigation returns an empty list rather than throwing, so the caller
                // cannot tell a bad path from an empty folder except through the warning in the
                // log.
                try {
                    browseToPath();
                } catch (Exception e) {
                    BrowserDA2.this.getLogger().warn("Error navigating to browse point.", e);
                    setResult(results);
                    return;
                }
                // Both listings read the position browseToPath has just set; branches are added
                // first, so folders come before items in the result.
                results.addAll(browseItems(tagOPCBROWSETYPE.OPC_BRANCH));
                results.addAll(browseItems(tagOPCBROWSETYPE.OPC_LEAF));
            }

            setResult(results);
        }

        /**
         * Moves to the top, then descends one segment at a time, as BrowserHDA does.
         */
        protected void browseToPath() throws Exception {
            int attempts = 0;
            // Moving up fails once the top is reached; the cap stops a server that never fails.
            while (attempts < 100) {
                try {
                    // An exception here is the only signal that the top has been reached; attempts
                    // counts successful moves only.
                    comBrowser.changeBrowsePosition(BROWSE_UP, AbstractBrowser.NULL_STR);
                    attempts++;
                } catch (Exception up) {
                    break;
                }
            }

            String path = getPath();
            // Empty segments are skipped, so "/A/" descends only into "A". For "A//B/C", splitPath
            // gives "A//B" and "C", which are sent as "A/B" and then "C". A failure while
            // descending propagates to internalRun.
            if (path != null && !"".equals(path)) {
                for (String segment : BrowserDA2.this.splitPath(path)) {
                    if (!"".equals(segment)) {
                        comBrowser.changeBrowsePosition(BROWSE_DOWN, new WideString(segment.replace(PATH_SEPERATOR + PATH_SEPERATOR, PATH_SEPERATOR)));
                    }
                }
            }
        }

        /**
         * Folders get the path of their parent extended by their escaped name, so browsing that id
         * moves down to them. Items get the fully qualified id the server gives.
         */
        protected List<OPCBrowseElement> browseItems(int browseType) {
            List<OPCBrowseElement> results = new ArrayList<OPCBrowseElement>();
            boolean folders = browseType == tagOPCBROWSETYPE.OPC_BRANCH;

            IEnumStringImpl impl = new IEnumStringImpl();
            try {
                // Sends an empty name filter, data type 0 (VT_EMPTY) and access rights 0, so
                // nothing is filtered out; the enumerator comes back in impl.
                comBrowser.browseOPCItemIDs(new tagOPCBROWSETYPE(browseType), new WideString(), new UInt16(), new UInt32(), impl);
            } catch (Exception e) {
                // An empty level can also fail here, so this is only logged with debug enabled.
                if (BrowserDA2.this.getLogger().isDebugEnabled())
                    BrowserDA2.this.getLogger().debug("Error browsing, browse type " + browseType + ".", e);
                return results;
            }

            // Reused for every next call, which overwrites it with the number of strings fetched.
            Int32 cntPtr = new Int32();
            while (true) {
                // A fresh one-element array for each call, so each name is read from its own
                // buffer.
                ComplexArray ca = new ComplexArray(new OleStr(), 1);
                Int32 hr = impl.next(new Int32(1), ca, cntPtr);
                // A positive HRESULT such as S_FALSE (1), or zero strings fetched, ends the
                // enumeration.
                if (hr.getValue() > 0 || cntPtr.getValue() == 0)
                    break;

                String name = ((OleStr) ca.getElement(0)).getValue();
                String nodeId;
                if (folders) {
                    String parent = getPath() == null ? "" : getPath();
                    // For path "Area1" and name "a/b" this gives "Area1/a//b"; at the root (null
                    // or empty path) it gives "a//b". Browsing that id splits it into "Area1" and
                    // "a//b" and descends into "a/b".
                    nodeId = ("".equals(parent) ? "" : parent + PATH_SEPERATOR)
                        + name.replace(PATH_SEPERATOR, PATH_SEPERATOR + PATH_SEPERATOR);
                } else {
                    ExternalStringPointer exStr = new ExternalStringPointer(true);
                    // Resolves the short name against the current browse position and writes the
                    // fully qualified id into exStr.
                    comBrowser.getItemID(new WideString(name), new Pointer(exStr));
                    nodeId = exStr.readString();
                }

                // Every element is given String as its data type and an empty description,
                // whatever the item's real type is.
                results.add(new BasicOPCBrowseElement(new ServerNodeId(getServer(), nodeId),
                                                      folders ? BrowseElementType.FOLDER : BrowseElementType.DATAVARIABLE,
                                                      String.class,
                                                      name,
                                                      ""));
            }
            return results;
        }
    }
}
