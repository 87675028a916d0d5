// Stand-in for the COM bridge's IDispatchServer: the base of a Java object served to COM through a class factory.
package com.jniwrapper.win32.com.server;

import com.jniwrapper.win32.automation.IDispatch;

public class IDispatchServer extends IUnknownServer implements IDispatch {
    private final CoClassMetaInfo coClassMetaInfo;

    public IDispatchServer(CoClassMetaInfo coClassMetaInfo) {
        this.coClassMetaInfo = coClassMetaInfo;
    }

    /** Declares that this object serves {@code javaInterface}; it must implement it. */
    public void registerMethods(Class<?> javaInterface) {
        if (!javaInterface.isInstance(this)) {
            throw new IllegalArgumentException(getClass().getName() + " does not implement " + javaInterface.getName());
        }
    }

    /** Stand-in internal: the class factory that made this object (its vtables decide slot names), or null. */
    public CoClassMetaInfo getCoClassMetaInfo() {
        return coClassMetaInfo;
    }
}
