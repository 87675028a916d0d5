// Stand-in for the COM bridge's IConnectionPointContainerImpl: a proxy to a Java object's connection points.
package com.jniwrapper.win32.ole.impl;

import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.IConnectionPointContainer;

public class IConnectionPointContainerImpl extends IUnknownImpl implements IConnectionPointContainer {

    /** QueryInterface: ComException E_NOINTERFACE if the object offers no connection points. */
    public IConnectionPointContainerImpl(IUnknown object) {
        super(object);
    }

    @Override
    public IConnectionPoint findConnectionPoint(IID iid) {
        return ((IConnectionPointContainer) getBoundObject()).findConnectionPoint(iid);
    }
}
