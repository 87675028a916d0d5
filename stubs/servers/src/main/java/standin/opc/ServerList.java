// Stands in for OpcEnum, the OPC server browser (IOPCServerList2), listing the servers of the COM stand-in's registry.
package standin.opc;

import com.garvozo.opccom.interop.opcenumlib.IOPCEnumGUID;
import com.garvozo.opccom.interop.opcenumlib.IOPCServerList2;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.StringParameter;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComRegistry;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.server.IUnknownServer;
import com.jniwrapper.win32.com.types.GUID;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the OpcEnum CLSID {13486D51-4821-11D2-A494-3CB306C10000}. Lists every
 * registry entry that names the asked category (in ProgID order); class details are the entry's
 * ProgID, description and version-independent ProgID. Unknown CLSID: REGDB_E_CLASSNOTREG;
 * unknown ProgID: CO_E_CLASSSTRING.
 */
public class ServerList extends IUnknownServer implements IOPCServerList2 {
    private final String progId;

    public ServerList() {
        progId = ServerControl.progIdOf(getClass());
        ServerControl.check(progId);
    }

    @Override
    public void enumClassesOfCategories(UInt32 cImplemented, GUID rgcatidImpl, UInt32 cRequired, GUID rgcatidReq,
                                        IOPCEnumGUID ppenumClsid) {
        ServerControl.check(progId);
        if (!(ppenumClsid instanceof IUnknownImpl)) {
            throw Hr.fail(Hr.E_INVALIDARG, "enumClassesOfCategories needs an enumerator out-parameter");
        }
        boolean anyCategory = cImplemented == null || cImplemented.getValue() == 0 || rgcatidImpl == null;
        boolean required = cRequired != null && cRequired.getValue() > 0 && rgcatidReq != null;
        List<GUID> found = new ArrayList<>();
        for (ComRegistry.Entry e : ComRegistry.getEntries()) {
            List<GUID> cats = e.getCategories();
            if (cats.isEmpty()) {
                continue;
            }
            // Only one implemented and one required category are compared, whatever cImplemented
            // and cRequired say, while OpcEnum takes arrays of that many categories.
            if ((anyCategory || cats.contains(new GUID(rgcatidImpl))) && (!required || cats.contains(new GUID(rgcatidReq)))) {
                found.add(e.getCLSID());
            }
        }
        ((IUnknownImpl) ppenumClsid).attach(new GuidEnum(found));
    }

    @Override
    public void getClassDetails(GUID clsid, Pointer ppszProgID, Pointer ppszUserType, Pointer ppszVerIndProgID) {
        ServerControl.check(progId);
        ComRegistry.Entry e = clsid == null ? null : ComRegistry.find(clsid);
        if (e == null) {
            throw Hr.fail(Hr.REGDB_E_CLASSNOTREG, "Class not registered: " + clsid);
        }
        write(ppszProgID, e.getProgID());
        write(ppszUserType, e.getDescription());
        write(ppszVerIndProgID, e.getVersionIndependentProgID());
    }

    private static void write(Pointer out, String text) {
        if (out == null) {
            return;
        }
        Parameter target = out.deref();
        if (target instanceof StringParameter) {
            ((StringParameter) target).setValue(text);
        } else {
            Args.writeString(out, text);
        }
    }

    @Override
    public void CLSIDFromProgID(WideString szProgId, GUID clsid) {
        ServerControl.check(progId);
        ComRegistry.Entry e = szProgId == null ? null : ComRegistry.find(szProgId.getValue());
        if (e == null) {
            throw Hr.fail(Hr.CO_E_CLASSSTRING, "Unknown ProgID " + (szProgId == null ? null : szProgId.getValue()));
        }
        if (clsid == null) {
            throw Hr.fail(Hr.E_INVALIDARG, "null clsid out-parameter");
        }
        clsid.assign(e.getCLSID());
    }

    /** The CLSID enumerator: next(1) gives one GUID and fetched 1, then fetched 0. */
    static final class GuidEnum extends IUnknownServer implements IOPCEnumGUID {
        private final List<GUID> guids;
        private int position;

        GuidEnum(List<GUID> guids) {
            this.guids = new ArrayList<>(guids);
        }

        @Override
        public synchronized void next(UInt32 celt, GUID rgelt, UInt32 pceltFetched) {
            int fetched = 0;
            // The proxy hands over one GUID, so at most one is returned per call.
            if ((celt == null || celt.getValue() > 0) && position < guids.size() && rgelt != null) {
                rgelt.assign(guids.get(position++));
                fetched = 1;
            }
            // When fewer than celt GUIDs come back, this still returns normally, whereas
            // IEnumGUID::Next returns S_FALSE.
            if (pceltFetched != null) {
                pceltFetched.setValue(fetched);
            }
        }

        @Override
        public synchronized void skip(UInt32 celt) {
            // Skipping past the end clamps to it and returns normally; IEnumGUID::Skip returns
            // S_FALSE then.
            position = (int) Math.min(guids.size(), position + (celt == null ? 0 : celt.getValue()));
        }

        @Override
        public synchronized void reset() {
            position = 0;
        }

        @Override
        public void clone_(IOPCEnumGUID ppenum) {
            // IEnumGUID::Clone gives a second enumerator at the same position; this stub gives
            // E_NOTIMPL.
            throw Hr.notImpl("clone_");
        }
    }
}
