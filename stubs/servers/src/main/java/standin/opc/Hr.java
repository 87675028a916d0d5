// Stands in for the HRESULT codes and error texts of an OPC server (public OPC DA/HDA/Common header values).
package standin.opc;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;

import java.util.LinkedHashMap;
import java.util.Map;

/** The codes the stand-in servers produce, with the texts getErrorString gives for them. */
final class Hr {
    static final int S_OK = 0;
    static final int S_FALSE = 1;
    static final int E_NOTIMPL = 0x80004001;
    static final int E_NOINTERFACE = 0x80004002;
    static final int E_FAIL = 0x80004005;
    static final int E_INVALIDARG = 0x80070057;
    static final int CO_E_CLASSSTRING = 0x800401F3;
    static final int REGDB_E_CLASSNOTREG = 0x80040154;
    static final int CONNECT_E_NOCONNECTION = 0x80040200;
    static final int RPC_S_SERVER_UNAVAILABLE = 0x800706BA;

    static final int OPC_E_INVALIDHANDLE = 0xC0040001;
    static final int OPC_E_BADTYPE = 0xC0040004;
    static final int OPC_E_BADRIGHTS = 0xC0040006;
    static final int OPC_E_UNKNOWNITEMID = 0xC0040007;
    static final int OPC_E_INVALIDITEMID = 0xC0040008;
    static final int OPC_E_RANGE = 0xC004000B;
    static final int OPC_E_DUPLICATENAME = 0xC004000C;
    static final int OPC_E_INVALID_PID = 0xC0040203;
    static final int OPC_E_INVALIDCONTINUATIONPOINT = 0xC0040403;

    static final int OPC_E_MAXEXCEEDED = 0xC0041001;
    static final int OPC_S_NODATA = 0x40041002;
    static final int OPC_S_MOREDATA = 0x40041003;
    static final int OPC_E_INVALIDAGGREGATE = 0xC0041004;
    static final int OPC_S_CURRENTVALUE = 0x40041005;
    static final int OPC_E_NOT_AVAIL = 0xC0041009;
    static final int OPC_E_INVALIDDATATYPE = 0xC004100A;
    static final int OPC_E_DATAEXISTS = 0xC004100B;
    static final int OPC_E_INVALIDATTRID = 0xC004100C;
    static final int OPC_E_NODATAEXISTS = 0xC004100D;
    static final int OPC_S_INSERTED = 0x4004100E;
    static final int OPC_S_REPLACED = 0x4004100F;

    private static final Map<Integer, String> TEXTS = new LinkedHashMap<>();

    static {
        TEXTS.put(S_OK, "The operation succeeded.");
        TEXTS.put(S_FALSE, "The operation succeeded with a partial result.");
        TEXTS.put(E_NOTIMPL, "Not implemented.");
        TEXTS.put(E_NOINTERFACE, "No such interface supported.");
        TEXTS.put(E_FAIL, "Unspecified error.");
        TEXTS.put(E_INVALIDARG, "The value of one or more parameters was not valid.");
        TEXTS.put(CO_E_CLASSSTRING, "Invalid class string.");
        TEXTS.put(REGDB_E_CLASSNOTREG, "Class not registered.");
        TEXTS.put(CONNECT_E_NOCONNECTION, "No callback connection is advised.");
        TEXTS.put(RPC_S_SERVER_UNAVAILABLE, "The RPC server is unavailable.");
        TEXTS.put(OPC_E_INVALIDHANDLE, "The value of the handle is invalid.");
        TEXTS.put(OPC_E_BADTYPE, "The server cannot convert the data between the specified format and the requested data type.");
        TEXTS.put(OPC_E_BADRIGHTS, "The item's access rights do not allow the operation.");
        TEXTS.put(OPC_E_UNKNOWNITEMID, "The item ID is not defined in the server address space.");
        TEXTS.put(OPC_E_INVALIDITEMID, "The item ID does not conform to the server's syntax.");
        TEXTS.put(OPC_E_RANGE, "The value was out of range.");
        TEXTS.put(OPC_E_DUPLICATENAME, "Duplicate name not allowed.");
        TEXTS.put(OPC_E_INVALID_PID, "The specified property ID is not valid for the item.");
        TEXTS.put(OPC_E_INVALIDCONTINUATIONPOINT, "The continuation point is not valid.");
        TEXTS.put(OPC_E_MAXEXCEEDED, "The maximum number of values requested exceeds the server's limit.");
        TEXTS.put(OPC_S_NODATA, "There is no data within the specified parameters.");
        TEXTS.put(OPC_S_MOREDATA, "There is more data satisfying the query than was returned.");
        TEXTS.put(OPC_E_INVALIDAGGREGATE, "The aggregate requested is not valid.");
        TEXTS.put(OPC_S_CURRENTVALUE, "The server only returns current values for the requested attributes.");
        TEXTS.put(OPC_E_NOT_AVAIL, "The requested aggregate is not available for the specified item.");
        TEXTS.put(OPC_E_INVALIDDATATYPE, "The supplied value is not a valid type for the item.");
        TEXTS.put(OPC_E_DATAEXISTS, "Unable to insert: data already present.");
        TEXTS.put(OPC_E_INVALIDATTRID, "The requested attribute ID is not valid.");
        TEXTS.put(OPC_E_NODATAEXISTS, "Unable to replace: no data present.");
        TEXTS.put(OPC_S_INSERTED, "The value was inserted.");
        TEXTS.put(OPC_S_REPLACED, "The value was replaced.");
    }

    private Hr() {
    }

    /** The text for {@code code}, or null for a code the stand-ins do not produce. */
    static String text(int code) {
        return TEXTS.get(code);
    }

    static HResult of(int code) {
        return new HResult(code);
    }

    static ComException fail(int code, String message) {
        return new ComException(code, message);
    }

    static ComException notImpl(String method) {
        return new ComException(E_NOTIMPL, method + " is not implemented by the stand-in server");
    }
}
