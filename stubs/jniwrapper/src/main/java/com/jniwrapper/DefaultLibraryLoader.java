// Stand-in for the COM bridge's DefaultLibraryLoader: there is no native library to find.
package com.jniwrapper;

import java.io.File;

public class DefaultLibraryLoader {

    DefaultLibraryLoader() {
    }

    /** Always null: the stand-in loads no native code. */
    public File findLibrary(String name) {
        return null;
    }
}
