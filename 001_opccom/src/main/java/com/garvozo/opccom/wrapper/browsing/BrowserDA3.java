/*
 * Lists the children of one node of an OPC DA 3.0 server through a single COM browse interface.
 * createBrowseJob hands that interface and the target path to a job, which runs on the browser's
 * message loop. The job calls browse until the server returns no continuation point, converts each
 * raw element with buildBrowseElement, and stores the collected list as its result. Items take
 * their Java type from a returned data type property when one maps to a known VT code; folders and
 * unmapped items stay String.
 */
package com.garvozo.opccom.wrapper.browsing;

import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.ignition.common.opc.BasicOPCBrowseElement;
import com.garvozo.ignition.common.opc.BrowseElementType;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.opccom.OpcVersion;
import com.garvozo.opccom.interop.opcda.IOPCBrowse;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSEELEMENT;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSEFILTER;
import com.garvozo.opccom.wrapper.OPCConsts;
import com.garvozo.opccom.wrapper.OPCItemProperties;
import com.garvozo.opccom.wrapper.OPCItemProperty;
import com.garvozo.opccom.wrapper.VTEnum;
import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.com.ComException;

import java.util.ArrayList;
import java.util.List;

public class BrowserDA3 extends AbstractBrowser {
    /**
     * Shared by every job created afterwards; shutdown sets it to null.
     */
    private IOPCBrowse comBrowse;


    public BrowserDA3(OleMessageLoop msgLoop, IOPCBrowse comBrowse) {
        super(msgLoop);
        this.comBrowse = comBrowse;
    }

    @Override
    public OpcVersion getVersion() {
        return OpcVersion.DA3;
    }

    @Override
    public void shutdown() {
        // The null check lets shutdown run more than once; later calls only reassign null.
        if (comBrowse != null)
            comBrowse.setAutoDelete(false);
        comBrowse = null;
    }


    protected BrowseJob createBrowseJob(String server, String path) {
        // The job copies the current reference into its own final field, so a later shutdown does
        // not change jobs already created.
        return new BrowseJob3(comBrowse, server, path);
    }

    protected class BrowseJob3 extends BrowseJob {
        private final IOPCBrowse comBrowse;

        public BrowseJob3(IOPCBrowse comBrowse, String server, String path) {
            super(BrowserDA3.this.getMessageLoop(), server, path);
            this.comBrowse = comBrowse;
        }

        protected void internalRun() {

            // Collects elements across every continuation round, so a split answer comes back as
            // one list.
            List<OPCBrowseElement> retValues = new ArrayList<OPCBrowseElement>();

            // The server may return part of the elements with a continuation point; the browse
            // is repeated with it until the server gives none.
            ExternalStringPointer contString = new ExternalStringPointer(true);
            // The same pointer object is passed on each call, so the continuation point the server
            // writes after one call is sent back on the next.
            Pointer contPoint = new Pointer(contString);
            Int32 moreElements = new Int32();
            UInt32 returnCount = new UInt32();
            // Starts empty; the server fills it through eap, and readArray later copies the
            // returned count of elements into it.
            PrimitiveArray browseElements = new PrimitiveArray(tagOPCBROWSEELEMENT.class, 0);
            ExternalArrayPointer eap = new ExternalArrayPointer(browseElements);

            WideString itemId;
            // A null or empty path is sent as an empty item id, which is how the top level is
            // browsed.
            if (getPath() != null && !"".equals(getPath()))
                itemId = new WideString(getPath());
            else
                itemId = new WideString();


            // The loop runs at least once and repeats while the continuation string is set and not
            // empty.
            do {
                try {
                    // A maximum element count of 0 sets no client limit; the server may still
                    // split its answer and report a continuation point.
                    comBrowse.browse(itemId,
                                     contPoint,
                                     new UInt32(0),
                                     new tagOPCBROWSEFILTER(tagOPCBROWSEFILTER.OPC_BROWSE_FILTER_ALL),
                                     new WideString(),
                                     new WideString(),
                                     new Int32(0),
                                     new Int32(1),
                                     new UInt32(1),
                                     new UInt32(1),
                                     moreElements,
                                     returnCount,
                                     eap);
                } catch (ComException ce) {
                    BrowserDA3.this.getLogger().warn(String.format("Error browsing OPC item id '%s'",itemId),ce);
                    // Every failure is logged, but only the unknown-item-id HRESULT is swallowed. That
                    // case ends the browse with the elements so far (none on the first call) instead
                    // of a failed job.
                    if (ce.getHResult() != 0xc0040007)    // An unknown item id is not rethrown
                        throw ce;
                    break;
                }

                int cnt = 0;
                if (returnCount.getValue() > 0) {
                    cnt = (int) returnCount.getValue();
                    BrowserDA3.this.getLogger().debug(String.format("COM Browse returned %d elements.", cnt));
                    // readArray must run before getElement so the array holds this call's
                    // elements; for example, a count of 3 reads three elements, indexed 0 to 2.
                    eap.readArray(cnt);
                    for (int i = 0; i < cnt; i++) {
                        // A null result is dropped, so the list can be shorter than cnt.
                        OPCBrowseElement be = buildBrowseElement((tagOPCBROWSEELEMENT) browseElements.getElement(i));
                        if (be != null)
                            retValues.add(be);
                    }
                } else {
                    BrowserDA3.this.getLogger().debug("COM Browse returned no elements.");
                }
            } while (!contString.isNull() && !"".equals(contString.readString()));

            // The list may be empty when the server returned nothing or the first call hit the
            // swallowed error.
            setResult(retValues);
        }

        /**
         * Returns null for an item without an item id or when any step throws; folders are always
         * built, even when their item path is null.
         */
        private OPCBrowseElement buildBrowseElement(tagOPCBROWSEELEMENT rawElem) {
            // Kept when the element is a folder, has no valid properties, lacks the data type
            // property, or carries a code VTEnum does not know.
            Class<?> dataType = String.class;    // Start with String data type as a default
            try {

                String itemName = rawElem.getSzName();
                String itemPath = rawElem.getSzItemID();
                int flags = (int) rawElem.getDwFlagValue();
                // The OPC_BROWSE_ISITEM flag marks an item; everything else is built as a folder.
                boolean isItem = ((flags & OPCConsts.OPC_BROWSE_ISITEM) > 0);

                // A flags value with the item bit set becomes a DATAVARIABLE; a value without it,
                // such as 0, becomes a FOLDER.
                if (isItem) {
                    // Make sure we have a valid item path as well
                    if (itemPath == null)
                        return null;

                    // Use the data type property if it's there, default to strings otherwise.
                    OPCItemProperties props = new OPCItemProperties(rawElem.getItemProperties());
                    if (props.isValid()) {
                        // The data type property's value is read as a VT type code and mapped to a
                        // Java class.
                        OPCItemProperty p = props.getProperty(OPCConsts.OPC_PROP_DATATYPE);
                        if (p != null) {
                            VTEnum type = VTEnum.getTypeForValue(TypeUtilities.toInteger(p.getValue()));
                            if (type != null)
                                dataType = type.getJavaType();
                        }
                    }
                }

                ServerNodeId nid = new ServerNodeId(getServer(), itemPath);
                return new BasicOPCBrowseElement(nid,
                                                 isItem ? BrowseElementType.DATAVARIABLE : BrowseElementType.FOLDER,
                                                 dataType,
                                                 itemName,
                                                 "");

            } catch (Exception e) {
                // Catching here means one bad element is only logged and skipped, and the rest of
                // the browse goes on.
                BrowserDA3.this.getLogger().error("Error building browse element.", e);
            }

            return null;
        }
    }
}
