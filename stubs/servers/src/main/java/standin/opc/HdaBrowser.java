// Stands in for an OPC HDA browser object (IOPCHDA_Browser): a browse position over the historian's folders.
package standin.opc;

import com.garvozo.opccom.interop.opchda.IOPCHDA_Browser;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_BROWSEDIRECTION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_BROWSETYPE;
import com.jniwrapper.Pointer;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.IEnumStringServer;
import com.jniwrapper.win32.com.server.IUnknownServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The position starts at the root. UP at the root fails (E_FAIL); DOWN takes a child branch name;
 * DIRECT a fully qualified branch id ("" = root). getEnum: BRANCH child folder names, LEAF and
 * ITEMS child item names, FLAT the fully qualified ids of every item of the store. getItemID takes
 * an item name at the position or a fully qualified item id.
 */
final class HdaBrowser extends IUnknownServer implements IOPCHDA_Browser {
    private final HdaServer server;
    private final HdaStore store;
    private Folder<HdaStore.HdaItem> position;

    HdaBrowser(HdaServer server) {
        this.server = server;
        this.store = server.store;
        this.position = store.root;
    }

    @Override
    public void getEnum(tagOPCHDA_BROWSETYPE dwBrowseType, IEnumString ppIEnumString) {
        server.check();
        if (!(ppIEnumString instanceof IUnknownImpl)) {
            throw Hr.fail(Hr.E_INVALIDARG, "getEnum needs an IEnumString out-parameter");
        }
        int type = dwBrowseType == null ? 0 : (int) dwBrowseType.getValue();
        List<String> names = new ArrayList<>();
        synchronized (this) {
            switch (type) {
                case tagOPCHDA_BROWSETYPE.OPCHDA_BRANCH:
                    names.addAll(position.folders.keySet());
                    break;
                case tagOPCHDA_BROWSETYPE.OPCHDA_LEAF:
                case tagOPCHDA_BROWSETYPE.OPCHDA_ITEMS:
                    names.addAll(position.items.keySet());
                    break;
                case tagOPCHDA_BROWSETYPE.OPCHDA_FLAT:
                    for (HdaStore.HdaItem item : store.root.allItems()) {
                        names.add(item.id);
                    }
                    break;
                default:
                    throw Hr.fail(Hr.E_INVALIDARG, "Bad browse type " + type);
            }
        }
        ((IUnknownImpl) ppIEnumString).attach(new IEnumStringServer(names));
    }

    @Override
    public synchronized void changeBrowsePosition(tagOPCHDA_BROWSEDIRECTION dwBrowseDirection, WideString szString) {
        server.check();
        int direction = dwBrowseDirection == null ? 0 : (int) dwBrowseDirection.getValue();
        String s = szString == null || szString.getValue() == null ? "" : szString.getValue();
        switch (direction) {
            case tagOPCHDA_BROWSEDIRECTION.OPCHDA_BROWSE_UP:
                if (position.parent == null) {
                    throw Hr.fail(Hr.E_FAIL, "Already at the root");
                }
                position = position.parent;
                return;
            case tagOPCHDA_BROWSEDIRECTION.OPCHDA_BROWSE_DOWN: {
                Folder<HdaStore.HdaItem> child = position.folders.get(s);
                if (child == null) {
                    throw Hr.fail(Hr.E_INVALIDARG, "No branch '" + s + "' under '" + position.id + "'");
                }
                position = child;
                return;
            }
            case tagOPCHDA_BROWSEDIRECTION.OPCHDA_BROWSE_DIRECT: {
                Folder<HdaStore.HdaItem> target = store.root.findFolder(s);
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
    public void getItemID(WideString szItemName, Pointer szItemID) {
        server.check();
        String name = szItemName == null || szItemName.getValue() == null ? "" : szItemName.getValue();
        String id;
        synchronized (this) {
            if (position.items.containsKey(name)) {
                id = position.childId(name);
            } else if (store.item(name) != null) {
                id = name;
            } else {
                throw Hr.fail(Hr.E_INVALIDARG, "No item '" + name + "' at '" + position.id + "'");
            }
        }
        Args.writeString(szItemID, id);
    }

    @Override
    public void getBranchPosition(Pointer szBranchPos) {
        // Always fails as not implemented in this stub, whereas the OPC HDA browser interface
        // returns the fully qualified id of the current branch position.
        throw Hr.notImpl("getBranchPosition");
    }
}
