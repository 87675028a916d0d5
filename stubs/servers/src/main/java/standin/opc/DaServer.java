// Stands in for an OPC DA server object: IOPCServer, IOPCBrowseServerAddressSpace and the IOPCShutdown connection point.
package standin.opc;

import com.garvozo.opccom.interop.opcda.IOPCAsyncIO2;
import com.garvozo.opccom.interop.opcda.IOPCBrowseServerAddressSpace;
import com.garvozo.opccom.interop.opcda.IOPCGroupStateMgt;
import com.garvozo.opccom.interop.opcda.IOPCGroupStateMgt2;
import com.garvozo.opccom.interop.opcda.IOPCItemMgt;
import com.garvozo.opccom.interop.opcda.IOPCServer;
import com.garvozo.opccom.interop.opcda.IOPCSyncIO;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSEDIRECTION;
import com.garvozo.opccom.interop.opcda.tagOPCBROWSETYPE;
import com.garvozo.opccom.interop.opcda.tagOPCENUMSCOPE;
import com.garvozo.opccom.interop.opcda.tagOPCNAMESPACETYPE;
import com.garvozo.opccom.interop.opcda.tagOPCSERVERSTATUS;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.IEnumStringServer;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IConnectionPointContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance per coCreateInstance, with its own groups and browse position; the address space is
 * the ProgID's shared {@link DaSpace}. Subclasses decide the DA version: {@link DaServer3} adds
 * IOPCBrowse and DA 3 groups, {@link DaServer2} is DA 2 only.
 */
public abstract class DaServer extends ServerBase implements IOPCServer, IOPCBrowseServerAddressSpace {
    static final String DATA_RESOURCE = "standin/opc/da-server.json";

    /** The group interfaces addGroup can return, by IID. */
    private static final Map<GUID, Class<?>> GROUP_IIDS = new LinkedHashMap<>();

    static {
        GROUP_IIDS.put(IID.create("{00000000-0000-0000-C000-000000000046}"), IUnknown.class);
        GROUP_IIDS.put(IID.create(IOPCItemMgt.INTERFACE_IDENTIFIER), IOPCItemMgt.class);
        GROUP_IIDS.put(IID.create(IOPCGroupStateMgt.INTERFACE_IDENTIFIER), IOPCGroupStateMgt.class);
        GROUP_IIDS.put(IID.create(IOPCGroupStateMgt2.INTERFACE_IDENTIFIER), IOPCGroupStateMgt2.class);
        GROUP_IIDS.put(IID.create(IOPCSyncIO.INTERFACE_IDENTIFIER), IOPCSyncIO.class);
        GROUP_IIDS.put(IID.create(IOPCAsyncIO2.INTERFACE_IDENTIFIER), IOPCAsyncIO2.class);
        GROUP_IIDS.put(IID.create("{B196B284-BAB4-101A-B69C-00AA00341D07}"), IConnectionPointContainer.class);
    }

    final DaSpace space;
    private final Map<Long, DaGroup> groups = new LinkedHashMap<>();
    private long nextGroupHandle = 1;
    private int generatedNames;
    private Folder<DaSpace.DaItem> position;
    volatile long lastUpdateMs;

    protected DaServer() {
        space = ServerControl.daSpace(progId);
        position = space.root;
    }

    /** The group object of this server's DA version. */
    abstract DaGroup newGroup(long hServerGroup, String name);

    abstract int majorVersion();

    // ---- IOPCServer ----

    @Override
    public void addGroup(WideString szName, Int32 bActive, UInt32 dwRequestedUpdateRate, UInt32 hClientGroup,
                         Int32 pTimeBias, SingleFloat pPercentDeadband, UInt32 dwLCID, UInt32 phServerGroup,
                         UInt32 pRevisedUpdateRate, GUID riid, IUnknown ppUnk) {
        check();
        if (phServerGroup == null || pRevisedUpdateRate == null || ppUnk == null) {
            throw Hr.fail(Hr.E_INVALIDARG, "addGroup needs phServerGroup, pRevisedUpdateRate and ppUnk");
        }
        DaGroup group;
        synchronized (this) {
            String name = szName == null ? "" : szName.getValue();
            if (name == null || name.isEmpty()) {
                do {
                    name = "Group" + (++generatedNames);
                } while (findGroup(name) != null);
            } else if (findGroup(name) != null) {
                throw Hr.fail(Hr.OPC_E_DUPLICATENAME, "A group named '" + name + "' exists");
            }
            long handle = nextGroupHandle++;
            group = newGroup(handle, name);
            Class<?> wanted = riid == null ? IOPCItemMgt.class : GROUP_IIDS.get(new GUID(riid));
            if (wanted == null || !wanted.isInstance(group)) {
                throw Hr.fail(Hr.E_NOINTERFACE, "The group does not offer " + riid);
            }
            group.configure(dwRequestedUpdateRate == null ? 0 : dwRequestedUpdateRate.getValue(),
                            bActive != null && bActive.getValue() != 0,
                            pTimeBias == null ? 0 : (int) pTimeBias.getValue(),
                            pPercentDeadband == null ? 0 : (float) pPercentDeadband.getValue(),
                            dwLCID == null ? 0 : dwLCID.getValue(),
                            hClientGroup == null ? 0 : hClientGroup.getValue());
            groups.put(handle, group);
        }
        phServerGroup.setValue(group.hServer);
        pRevisedUpdateRate.setValue(group.revisedRate());
        ((IUnknownImpl) ppUnk).attach(group);
        group.start();
    }

    @Override
    public void getErrorString(HResult dwError, UInt32 dwLocale, Pointer ppString) {
        // dwLocale is ignored, so the text from Hr.text is the same for any locale, while an OPC
        // DA server returns the message in the requested locale or fails for one it does not
        // support.
        check();
        int code = dwError == null ? 0 : (int) dwError.getValue();
        String text = Hr.text(code);
        if (text == null) {
            throw Hr.fail(Hr.E_INVALIDARG, String.format("No text for 0x%08X", code));
        }
        Args.writeString(ppString, text);
    }

    @Override
    public void getGroupByName(WideString szName, GUID riid, IUnknown ppUnk) {
        // Throws in this stub, while an OPC DA server returns the requested interface of the
        // private group with that name.
        throw Hr.notImpl("getGroupByName");
    }

    @Override
    public void getStatus(Pointer ppServerStatus) {
        check();
        Parameter target = ppServerStatus == null ? null : ppServerStatus.deref();
        if (!(target instanceof tagOPCSERVERSTATUS)) {
            throw Hr.fail(Hr.E_INVALIDARG, "getStatus needs an OPCSERVERSTATUS");
        }
        tagOPCSERVERSTATUS status = (tagOPCSERVERSTATUS) target;
        long now = System.currentTimeMillis();
        ValueType.fill(status.getFtStartTime(), ValueType.ticksOf(startMs));
        ValueType.fill(status.getFtCurrentTime(), ValueType.ticksOf(now));
        ValueType.fill(status.getFtLastUpdateTime(), lastUpdateMs == 0 ? 0 : ValueType.ticksOf(lastUpdateMs));
        status.getDwServerState().setValue(ServerControl.serverState(progId));
        synchronized (this) {
            status.setDwGroupCount(groups.size());
        }
        status.setDwBandWidth(0xFFFFFFFFL);
        status.setWMajorVersion(majorVersion());
        status.setWMinorVersion(0);
        status.setWBuildNumber(1);
        Parameter vendor = status.getSzVendorInfo().deref();
        if (vendor instanceof WideString) {
            ((WideString) vendor).setValue(space.vendorInfo);
        } else {
            status.getSzVendorInfo().setReferencedObject(new WideString(space.vendorInfo));
        }
    }

    @Override
    public void removeGroup(UInt32 hServerGroup, Int32 bForce) {
        check();
        DaGroup group;
        synchronized (this) {
            group = groups.remove(hServerGroup == null ? -1 : hServerGroup.getValue());
        }
        if (group == null) {
            throw Hr.fail(Hr.E_INVALIDARG, "Unknown group handle " + hServerGroup);
        }
        group.stop();
    }

    @Override
    public void createGroupEnumerator(tagOPCENUMSCOPE dwScope, GUID riid, IUnknown ppUnk) {
        // Throws here, while an OPC DA server returns an enumerator of the group names or group
        // objects in the requested scope.
        throw Hr.notImpl("createGroupEnumerator");
    }

    synchronized List<DaGroup> groupList() {
        return new ArrayList<>(groups.values());
    }

    private DaGroup findGroup(String name) {
        for (DaGroup g : groups.values()) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    // ---- IOPCBrowseServerAddressSpace ----

    @Override
    public void queryOrganization(tagOPCNAMESPACETYPE pNameSpaceType) {
        check();
        if (pNameSpaceType == null) {
            throw Hr.fail(Hr.E_INVALIDARG, "null pNameSpaceType");
        }
        pNameSpaceType.setValue(tagOPCNAMESPACETYPE.OPC_NS_HIERARCHIAL);
    }

    @Override
    public synchronized void changeBrowsePosition(tagOPCBROWSEDIRECTION dwBrowseDirection, WideString szString) {
        check();
        int direction = dwBrowseDirection == null ? 0 : (int) dwBrowseDirection.getValue();
        String s = szString == null ? "" : szString.getValue();
        switch (direction) {
            case tagOPCBROWSEDIRECTION.OPC_BROWSE_UP:
                if (position.parent == null) {
                    throw Hr.fail(Hr.E_FAIL, "Already at the root");
                }
                position = position.parent;
                return;
            case tagOPCBROWSEDIRECTION.OPC_BROWSE_DOWN: {
                Folder<DaSpace.DaItem> child = position.folders.get(s);
                if (child == null) {
                    throw Hr.fail(Hr.E_INVALIDARG, "No branch '" + s + "' under '" + position.id + "'");
                }
                position = child;
                return;
            }
            case tagOPCBROWSEDIRECTION.OPC_BROWSE_TO: {
                Folder<DaSpace.DaItem> target = space.root.findFolder(s);
                if (target == null) {
                    throw Hr.fail(Hr.E_INVALIDARG, "No branch '" + s + "'");
                }
                position = target;
                return;
            }
            default:
                throw Hr.fail(Hr.E_INVALIDARG, "Bad browse direction " + direction);
        }
    }

    @Override
    public void browseOPCItemIDs(tagOPCBROWSETYPE dwBrowseFilterType, WideString szFilterCriteria, UInt16 vtDataTypeFilter,
                                 UInt32 dwAccessRightsFilter, IEnumString ppIEnumString) {
        check();
        if (!(ppIEnumString instanceof IUnknownImpl)) {
            throw Hr.fail(Hr.E_INVALIDARG, "browseOPCItemIDs needs an IEnumString out-parameter");
        }
        int type = dwBrowseFilterType == null ? 0 : (int) dwBrowseFilterType.getValue();
        String filter = szFilterCriteria == null ? "" : szFilterCriteria.getValue();
        int vt = vtDataTypeFilter == null ? 0 : (int) vtDataTypeFilter.getValue();
        long rights = dwAccessRightsFilter == null ? 0 : dwAccessRightsFilter.getValue();
        List<String> names = new ArrayList<>();
        synchronized (this) {
            switch (type) {
                case tagOPCBROWSETYPE.OPC_BRANCH:
                    for (Folder<DaSpace.DaItem> f : position.folders.values()) {
                        if (Folder.matches(filter, f.name)) {
                            names.add(f.name);
                        }
                    }
                    break;
                case tagOPCBROWSETYPE.OPC_LEAF:
                    for (Map.Entry<String, DaSpace.DaItem> e : position.items.entrySet()) {
                        if (Folder.matches(filter, e.getKey()) && accepts(e.getValue(), vt, rights)) {
                            names.add(e.getKey());
                        }
                    }
                    break;
                case tagOPCBROWSETYPE.OPC_FLAT:
                    // Fully qualified ids, which getItemID accepts from any position.
                    for (DaSpace.DaItem item : position.allItems()) {
                        if (Folder.matches(filter, item.id) && accepts(item, vt, rights)) {
                            names.add(item.id);
                        }
                    }
                    break;
                default:
                    throw Hr.fail(Hr.E_INVALIDARG, "Bad browse type " + type);
            }
        }
        ((IUnknownImpl) ppIEnumString).attach(new IEnumStringServer(names));
    }

    private static boolean accepts(DaSpace.DaItem item, int vt, long rights) {
        long itemRights = item.readOnly ? 1 : 3;
        return (vt == 0 || item.type.vt == vt) && (rights & itemRights) == rights;
    }

    @Override
    public void getItemID(WideString szItemDataID, Pointer szItemID) {
        check();
        String name = szItemDataID == null ? "" : szItemDataID.getValue();
        String id;
        synchronized (this) {
            if (position.items.containsKey(name) || position.folders.containsKey(name)) {
                id = position.childId(name);
            } else if (space.item(name) != null || (!name.isEmpty() && space.root.findFolder(name) != null)) {
                id = name;
            } else {
                throw Hr.fail(Hr.OPC_E_UNKNOWNITEMID, "Unknown name '" + name + "' at '" + position.id + "'");
            }
        }
        Args.writeString(szItemID, id);
    }

    @Override
    public void browseAccessPaths(WideString szItemID, IEnumString ppIEnumString) {
        throw Hr.notImpl("browseAccessPaths");
    }

    // ---- helpers ----

    DaSpace space() {
        return space;
    }
}
