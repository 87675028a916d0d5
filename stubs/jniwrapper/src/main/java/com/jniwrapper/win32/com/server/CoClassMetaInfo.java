// Stand-in for the COM bridge's CoClassMetaInfo: what a Java-side COM class serves, here its registered vtables.
package com.jniwrapper.win32.com.server;

public interface CoClassMetaInfo {

    /** Stand-in internal: the vtable registered for {@code javaInterface}, or null. */
    CoInterfaceVTBL getVTBL(Class<?> javaInterface);
}
