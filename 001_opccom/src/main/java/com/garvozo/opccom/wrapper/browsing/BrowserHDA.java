package com.garvozo.opccom.wrapper.browsing;

import com.garvozo.ignition.common.opc.BasicOPCBrowseElement;
import com.garvozo.ignition.common.opc.BrowseElementType;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.opccom.OpcVersion;
import com.garvozo.opccom.interop.opchda.IOPCHDA_Browser;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_BROWSEDIRECTION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_BROWSETYPE;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.impl.IEnumStringImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses an OPC HDA server. Hierarchical mode moves the server's browse position, then lists
 * folders and items. Flat mode lists everything in one enumeration.
 */
public class BrowserHDA extends AbstractBrowser {
    private static tagOPCHDA_BROWSEDIRECTION BROWSE_UP = new tagOPCHDA_BROWSEDIRECTION(tagOPCHDA_BROWSEDIRECTION.OPCHDA_BROWSE_UP);
    private static tagOPCHDA_BROWSEDIRECTION BROWSE_DOWN = new tagOPCHDA_BROWSEDIRECTION(tagOPCHDA_BROWSEDIRECTION.OPCHDA_BROWSE_DOWN);

    /**
     * The browse position is state on this COM object. browseToPath resets and sets it before each
     * hierarchical listing.
     */
    IOPCHDA_Browser comBrowser;            // The connection to the COM object
    boolean useFlatBrowse = false;


    public BrowserHDA(OleMessageLoop msgLoop, IOPCHDA_Browser comBrowser, boolean useFlatBrowse) {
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
        return OpcVersion.HDA;
    }

    @Override
    protected BrowseJob createBrowseJob(String server, String path) {
        return new HDABrowseJob(getMessageLoop(), server, path);
    }

    protected class HDABrowseJob extends BrowseJob {

        protected HDABrowseJob(OleMessageLoop msgLoop, String server, String path) {
            super(msgLoop, server, path);
        }

        @Override
        protected void internalRun() throws Exception {

            List<OPCBrowseElement> results = new ArrayList<OPCBrowseElement>();

            // There are different ways to get hierarchical vs flat directory structures depending on the server
            if (!useFlatBrowse) {
                // First we need to move to the directory
                try {
                    browseToPath();
                } catch (Exception e) {
                    BrowserHDA.this.getLogger().warn("Error navigating to browse point.", e);
                    // If navigation fails, the job gets an empty result instead of an exception.
                    setResult(results);
                    return;
                }

                // Folders are added before items in the result.
                List<OPCBrowseElement> temp = browseItems(true);
                if (temp != null && !temp.isEmpty())
                    results.addAll(temp);
            }

            // Browse the items in the directory
            List<OPCBrowseElement> temp = browseItems(false);

            // In flat mode this is the only listing, and browseItems swaps in browse type 3.
            if (temp != null && !temp.isEmpty())
                results.addAll(temp);

            setResult(results);
        }


        /**
         * Moves to the top, then descends one segment at a time. This puts the server at the job's
         * path regardless of where earlier jobs left it.
         */
        protected void browseToPath() throws Exception {

            // Browse to the top.
            // This can generate an exception, but only if we're already at the top. Move up and check until that happens.
            int attempts = 0;
            // An exception from moving up is taken as being at the top. The cap stops the loop
            // after 100 successful moves if the server never throws.
            while (attempts < 100) {    // Throw in a fail safe to prevent an infinite loop
                try {

                    comBrowser.changeBrowsePosition(BROWSE_UP, AbstractBrowser.NULL_STR);
                    attempts++;

                } catch (Exception up) {
                    break;
                }
            }

            // Now move down by the path
            String path = getPath();
            if (path != null && !"".equals(path)) {
                String[] paths = BrowserHDA.this.splitPath(path);
                for (int idx = 0; idx < paths.length; idx++) {
                    // Null or empty segments are skipped.
                    if (paths[idx] != null && !"".equals(paths[idx])) {
                        // A doubled separator stands for a literal one in a segment name. With
                        // separator S, the segment "aSSb" is sent as "aSb".
                        String unescaped = paths[idx].replace(PATH_SEPERATOR + PATH_SEPERATOR, PATH_SEPERATOR);
                        // Failures here propagate to internalRun, which returns an empty result.
                        comBrowser.changeBrowsePosition(BROWSE_DOWN, new WideString(unescaped));
                    }
                }
            }
        }


        /**
         * Returns null when the enumeration can't be obtained; callers treat null as no entries.
         */
        protected List<OPCBrowseElement> browseItems(boolean folders) {
            List<OPCBrowseElement> results = new ArrayList<OPCBrowseElement>();

            // Use an impl so my results go to the matching array
            IEnumStringImpl impl = new IEnumStringImpl();
            // OPCHDA_BRANCH is used for folders and OPCHDA_ITEMS for items. In flat mode,
            // OPCHDA_FLAT replaces both.
            int browsetype = folders ? tagOPCHDA_BROWSETYPE.OPCHDA_BRANCH : tagOPCHDA_BROWSETYPE.OPCHDA_ITEMS;

            // Flat browse trumps everything
            if (useFlatBrowse) {
                browsetype = tagOPCHDA_BROWSETYPE.OPCHDA_FLAT;
                BrowserHDA.this.getLogger().trace("Executing flat browse on server.");
            }

            try {
                comBrowser.getEnum(new tagOPCHDA_BROWSETYPE(browsetype), impl);
            } catch (Exception e) {
                // This is logged only with debug enabled, since an empty level can also fail here.
                if (BrowserHDA.this.getLogger().isDebugEnabled())
                    BrowserHDA.this.getLogger().error("Error browsing items (folders? " + (folders ? "yes" : "no")
                                      + "). Might indicate server problem or may indicate that no items/folders exist at this level.", e);
                return null;
            }

            // Read the enumeration one entry at a time
            Int32 cntPtr = new Int32();
            // Starts at 1 so the loop runs once. It ends on a failure code from next or a zero
            // count.
            int cnt = 1;
            while (cnt > 0) {
                ComplexArray ca = new ComplexArray(new OleStr(), 1);
                Int32 hr = impl.next(new Int32(1), ca, cntPtr);
                if (hr.getValue() > 0)    // 0 is S_OK, > 0 is fail
                    break;

                cnt = (int) cntPtr.getValue();

                // Check results.
                if (cnt > 0) {
                    String itemName = ((OleStr) ca.getElement(0)).getValue();

                    // This will come back as a relative name. For items, use 'get item id'
                    // to establish the fully qualified path
                    String itemId = itemName;

                    // Folders keep the relative name as their id. Item names are resolved through
                    // getItemID against the current browse position.
                    if (!folders) {
                        ExternalStringPointer exStr = new ExternalStringPointer(true);
                        comBrowser.getItemID(new WideString(itemName), new Pointer(exStr));
                        itemId = exStr.readString();
                    }

                    ServerNodeId nid = new ServerNodeId(this.getServer(), itemId);

                    // Every HDA entry gets String as its data type and its name in both of the
                    // last two fields.
                    results.add(new BasicOPCBrowseElement(nid,
                                                          folders ? BrowseElementType.FOLDER : BrowseElementType.DATAVARIABLE,
                                                          String.class,
                                                          itemName,
                                                          itemName));
                }
            }

            return results;
        }
    }
}
