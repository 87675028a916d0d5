// Stands in for an OPC DA 3.0 group: a DA 2 group plus IOPCGroupStateMgt2 (keep-alive).
package standin.opc;

import com.garvozo.opccom.interop.opcda.IOPCGroupStateMgt2;
import com.jniwrapper.UInt32;

/**
 * setKeepAlive(0) switches keep-alive off; other times round up to a whole number of ticks (50 ms).
 * An empty onDataChange then goes out whenever no callback was sent for that long, whether or not
 * the group is active or holds items.
 */
class DaGroup3 extends DaGroup implements IOPCGroupStateMgt2 {

    DaGroup3(DaServer server, long hServer, String name) {
        super(server, hServer, name);
    }

    @Override
    public void setKeepAlive(UInt32 dwKeepAliveTime, UInt32 pdwRevisedKeepAliveTime) {
        check();
        long requested = dwKeepAliveTime == null ? 0 : dwKeepAliveTime.getValue();
        long revised = requested == 0 ? 0 : (requested + TICK_MS - 1) / TICK_MS * TICK_MS;
        synchronized (this) {
            keepAliveMs = revised;
        }
        if (pdwRevisedKeepAliveTime != null) {
            pdwRevisedKeepAliveTime.setValue(revised);
        }
    }

    @Override
    public void getKeepAlive(UInt32 pdwKeepAliveTime) {
        throw Hr.notImpl("getKeepAlive");
    }
}
