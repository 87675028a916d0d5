// Stand-in for the COM bridge's ComException: a failed HRESULT raised as an unchecked exception.
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.HResult;

public class ComException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** HRESULTs the stand-in itself raises. */
    public static final int E_NOTIMPL = 0x80004001;
    public static final int E_NOINTERFACE = 0x80004002;
    public static final int E_POINTER = 0x80004003;
    public static final int E_FAIL = 0x80004005;
    public static final int E_INVALIDARG = 0x80070057;
    public static final int CO_E_CLASSSTRING = 0x800401F3;
    public static final int REGDB_E_CLASSNOTREG = 0x80040154;
    public static final int CONNECT_E_NOCONNECTION = 0x80040200;
    public static final int RPC_S_SERVER_UNAVAILABLE = 0x800706BA;

    private final int hresult;

    public ComException(int hresult) {
        this(hresult, null, null);
    }

    public ComException(int hresult, String message) {
        this(hresult, message, null);
    }

    public ComException(int hresult, String message, Throwable cause) {
        super(String.format("COM error 0x%08X", hresult) + (message == null ? "" : ": " + message), cause);
        this.hresult = hresult;
    }

    public ComException(HResult hresult) {
        this((int) hresult.getValue());
    }

    /** The HRESULT, signed (0x80004005 is negative). */
    public int getHResult() {
        return hresult;
    }

    /** Throws when {@code result} holds a failure code. */
    public static void checkResult(HResult result) {
        if (result.isError()) {
            throw new ComException(result);
        }
    }
}
