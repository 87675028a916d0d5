// Stand-in for the COM bridge's ComFunctions: object creation from the class registry, and the few COM runtime calls used.
package com.jniwrapper.win32.com;

import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.Function;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.VarType;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;


public final class ComFunctions {
    private static final ComFunctions INSTANCE = new ComFunctions();

    private static final Function VARIANT_CLEAR = new Function() {
        @Override
        public void invoke(Parameter returnValue, Parameter argument) {
            Parameter target = argument instanceof Pointer ? ((Pointer) argument).deref() : argument;
            if (target instanceof Variant) {
                ((Variant) target).setValue(VarType.VT_EMPTY, null);
                ((HResult) returnValue).setValue(0);
            } else {
                ((HResult) returnValue).setValue(ComException.E_INVALIDARG);
            }
        }
    };

    private ComFunctions() {
    }

    public static ComFunctions getInstance() {
        return INSTANCE;
    }

    /** The runtime function {@code name}; only VariantClear exists in the stand-in. */
    public Function getFunction(String name) {
        if ("VariantClear".equals(name)) {
            return VARIANT_CLEAR;
        }
        throw new IllegalArgumentException("Function not available in the COM stand-in: " + name);
    }

    /** A new instance of the registered class, returned as a bound IUnknown. */
    public static IUnknown coCreateInstance(CLSID clsid, IUnknownImpl outer, ClsCtx context) {
        IUnknownImpl result = new IUnknownImpl();
        result.attach(ComRegistry.createInstance(clsid));
        return result;
    }

    /**
     * Binds {@code result} to a new instance of the registered class. A server name other than
     * this machine (localhost) fails as an unreachable host: RPC_S_SERVER_UNAVAILABLE.
     */
    public static void coCreateInstanceEx(CLSID clsid, IUnknownImpl outer, ClsCtx context, CoServerInfo serverInfo,
                                          IUnknownImpl result) {
        String host = serverInfo == null ? null : serverInfo.getName();
        if (host != null && !host.isEmpty() && !host.trim().equalsIgnoreCase("localhost")) {
            throw new ComException(ComException.RPC_S_SERVER_UNAVAILABLE, "The RPC server is unavailable: " + host);
        }
        result.attach(ComRegistry.createInstance(clsid));
    }

    /** Frees callee-provided memory: an external array or untyped pointer becomes null. */
    public static void coTaskMemFree(Parameter memory) {
        if (memory instanceof ExternalArrayPointer || memory instanceof Pointer.Void) {
            ((Pointer) memory).setNull(true);
        }
    }
}
