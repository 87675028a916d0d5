// Stands in for an OPC DA 3.0 server: the DA 2 interfaces plus IOPCBrowse and groups with IOPCGroupStateMgt2.
package standin.opc;

import com.garvozo.opccom.interop.opcda.IOPCBrowse;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSEELEMENT;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSEFILTER;
import com.garvozo.opccom.interop.opcda.tagOPCITEMPROPERTIES;
import com.garvozo.opccom.interop.opcda.tagOPCITEMPROPERTY;
import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.types.VarType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered as OpcTestLab.OpcAnalyzer.1. IOPCBrowse.browse lists a branch's children (folders
 * first, in data-file order) with flags 0x01 (has children) / 0x02 (item) and, for items, one
 * property: the first requested id (1 canonical type, 2 value, 3 quality, 4 timestamp, 5 access
 * rights), or id 1 when all properties are asked for. Paging: dwMaxElementsReturned 0 means all;
 * otherwise the continuation point is the decimal index of the next element.
 */
public class DaServer3 extends DaServer implements IOPCBrowse {

    private static final String[] PROPERTY_NAMES = {
        null, "Item Canonical DataType", "Item Value", "Item Quality", "Item Timestamp", "Item Access Rights"
    };

    public DaServer3() {
    }

    @Override
    DaGroup newGroup(long hServerGroup, String name) {
        return new DaGroup3(this, hServerGroup, name);
    }

    @Override
    int majorVersion() {
        return 3;
    }

    @Override
    public void getProperties(UInt32 dwItemCount, Pointer szItemIDs, Int32 bReturnPropertyValues, UInt32 dwPropertyCount,
                              UInt32 pdwPropertyIDs, Pointer ppItemProperties) {
        // Always throws, whereas IOPCBrowse::GetProperties on a real OPC DA 3.0 server returns the
        // requested properties of each listed item.
        throw Hr.notImpl("getProperties");
    }

    @Override
    public void browse(WideString szItemName, Pointer pszContinuationPoint, UInt32 dwMaxElementsReturned,
                       tagOPCBROWSEFILTER dwBrowseFilter, WideString szElementNameFilter, WideString szVendorFilter,
                       Int32 bReturnAllProperties, Int32 bReturnPropertyValues, UInt32 dwPropertyCount,
                       UInt32 pdwPropertyIDs, Int32 pbMoreElements, UInt32 pdwCount, Pointer ppBrowseElements) {
        check();
        Parameter out = ppBrowseElements == null ? null : ppBrowseElements.deref();
        if (pbMoreElements == null || pdwCount == null || !(out instanceof ExternalArrayPointer)) {
            throw Hr.fail(Hr.E_INVALIDARG, "browse needs pbMoreElements, pdwCount and ppBrowseElements");
        }
        String id = szItemName == null || szItemName.getValue() == null ? "" : szItemName.getValue();
        int filter = dwBrowseFilter == null ? tagOPCBROWSEFILTER.OPC_BROWSE_FILTER_ALL : (int) dwBrowseFilter.getValue();
        String nameFilter = szElementNameFilter == null ? "" : szElementNameFilter.getValue();
        // Only one property is ever attached to an item here: the first requested id, or id 1 when
        // all are asked for. A real DA 3.0 server returns every requested property, or all of
        // them.
        int propertyId = 0;
        if (bReturnAllProperties != null && bReturnAllProperties.getValue() != 0) {
            propertyId = 1;
        } else if (dwPropertyCount != null && dwPropertyCount.getValue() > 0 && pdwPropertyIDs != null) {
            propertyId = (int) pdwPropertyIDs.getValue();
        }
        boolean withValues = bReturnPropertyValues != null && bReturnPropertyValues.getValue() != 0;

        Folder<DaSpace.DaItem> branch = space.root.findFolder(id);
        if (branch == null && space.item(id) == null) {
            throw Hr.fail(Hr.OPC_E_UNKNOWNITEMID, "Unknown branch '" + id + "'");
        }
        // Children in order: folders first, then items; an item has no children.
        List<Object> children = new ArrayList<>();
        if (branch != null) {
            if (filter != tagOPCBROWSEFILTER.OPC_BROWSE_FILTER_ITEMS) {
                for (Folder<DaSpace.DaItem> f : branch.folders.values()) {
                    if (Folder.matches(nameFilter, f.name)) {
                        children.add(f);
                    }
                }
            }
            if (filter != tagOPCBROWSEFILTER.OPC_BROWSE_FILTER_BRANCHES) {
                for (String name : branch.items.keySet()) {
                    if (Folder.matches(nameFilter, name)) {
                        children.add(branch.items.get(name));
                    }
                }
            }
        }

        ExternalStringPointer cp = null;
        Parameter cpTarget = pszContinuationPoint == null ? null : pszContinuationPoint.deref();
        if (cpTarget instanceof ExternalStringPointer) {
            cp = (ExternalStringPointer) cpTarget;
        }
        int offset = 0;
        String cpIn = cp == null ? null : cp.readString();
        if (cpIn != null && !cpIn.isEmpty()) {
            try {
                offset = Integer.parseInt(cpIn);
            } catch (NumberFormatException e) {
                offset = -1;
            }
            if (offset < 0 || offset > children.size()) {
                throw Hr.fail(Hr.OPC_E_INVALIDCONTINUATIONPOINT, "Bad continuation point '" + cpIn + "'");
            }
        }
        long max = dwMaxElementsReturned == null ? 0 : dwMaxElementsReturned.getValue();
        if (space.browseBatch > 0 && (max == 0 || max > space.browseBatch)) {
            max = space.browseBatch;
        }
        int end = max == 0 ? children.size() : (int) Math.min(children.size(), offset + max);

        List<tagOPCBROWSEELEMENT> elements = new ArrayList<>();
        for (Object child : children.subList(offset, end)) {
            tagOPCBROWSEELEMENT e = new tagOPCBROWSEELEMENT();
            tagOPCITEMPROPERTIES props = e.getItemProperties();
            props.getHrErrorID().setValue(0);
            if (child instanceof Folder) {
                @SuppressWarnings("unchecked")
                Folder<DaSpace.DaItem> f = (Folder<DaSpace.DaItem>) child;
                ((ExternalStringPointer) e.getMember(0)).writeString(f.name);
                ((ExternalStringPointer) e.getMember(1)).writeString(f.id);
                e.setDwFlagValue(f.folders.isEmpty() && f.items.isEmpty() ? 0 : 0x01);
                props.setDwNumProperties(0);
            } else {
                DaSpace.DaItem item = (DaSpace.DaItem) child;
                ((ExternalStringPointer) e.getMember(0)).writeString(item.name);
                ((ExternalStringPointer) e.getMember(1)).writeString(item.id);
                e.setDwFlagValue(0x02);
                if (propertyId != 0) {
                    props.setDwNumProperties(1);
                    props.setPItemProperties(property(item, propertyId, withValues));
                } else {
                    props.setDwNumProperties(0);
                }
            }
            elements.add(e);
        }
        if (cp != null) {
            cp.writeString(end < children.size() ? String.valueOf(end) : null);
        }
        pbMoreElements.setValue(0);
        pdwCount.setValue(elements.size());
        ((ExternalArrayPointer) out).attach(elements);
    }

    private tagOPCITEMPROPERTY property(DaSpace.DaItem item, int id, boolean withValue) {
        tagOPCITEMPROPERTY p = new tagOPCITEMPROPERTY();
        p.setDwPropertyID(id);
        if (id < 1 || id >= PROPERTY_NAMES.length) {
            p.getHrErrorID().setValue(Hr.OPC_E_INVALID_PID);
            return p;
        }
        ((WideString) p.getSzDescription().deref()).setValue(PROPERTY_NAMES[id]);
        DaSpace.State s = space.state(item);
        int vt;
        Object value;
        switch (id) {
            case 1:
                vt = VarType.VT_I2;
                value = (short) item.type.vt;
                break;
            case 2:
                vt = item.type.vt;
                value = s.value;
                break;
            case 3:
                vt = VarType.VT_I2;
                value = (short) s.quality;
                break;
            case 4:
                vt = VarType.VT_DATE;
                value = new Date(s.timeMs);
                break;
            default:
                vt = VarType.VT_I4;
                value = item.readOnly ? 1 : 3;
                break;
        }
        p.setVtDataType(vt);
        if (withValue && value != null) {
            p.getVValue().setValue(vt, value);
        }
        p.getHrErrorID().setValue(0);
        return p;
    }
}
