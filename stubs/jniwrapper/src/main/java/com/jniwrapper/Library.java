// Stand-in for the COM bridge's Library: names the native library that the stand-in never loads.
package com.jniwrapper;

public class Library {
    public static final String NATIVE_CODE = "com-bridge-native";

    private static final DefaultLibraryLoader LOADER = new DefaultLibraryLoader();

    private Library() {
    }

    public static DefaultLibraryLoader getDefaultLibraryLoader() {
        return LOADER;
    }
}
