// Stands in for an OPC DA 2.0-only server: IOPCServer and IOPCBrowseServerAddressSpace, no IOPCBrowse, DA 2 groups.
package standin.opc;

/** Registered as OpcTestLab.LegacyDA.1: QueryInterface for IOPCBrowse or IOPCGroupStateMgt2 fails. */
public class DaServer2 extends DaServer {

    public DaServer2() {
    }

    @Override
    DaGroup newGroup(long hServerGroup, String name) {
        return new DaGroup(this, hServerGroup, name);
    }

    @Override
    int majorVersion() {
        return 2;
    }
}
