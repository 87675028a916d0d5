// Stand-in for the COM bridge's ClsCtx: the CLSCTX class context of a creation request.
package com.jniwrapper.win32.com.types;

public class ClsCtx {
    public static final ClsCtx LOCAL_SERVER = new ClsCtx(4, "LOCAL_SERVER");
    public static final ClsCtx REMOTE_SERVER = new ClsCtx(16, "REMOTE_SERVER");

    private final int value;
    private final String name;

    private ClsCtx(int value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    public String toString() {
        return name + "(" + value + ")";
    }
}
