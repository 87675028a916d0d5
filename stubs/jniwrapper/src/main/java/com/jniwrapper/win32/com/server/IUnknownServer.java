// Stand-in for the COM bridge's Java-side COM objects: the IUnknown part every served object needs.
package com.jniwrapper.win32.com.server;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;

/**
 * Stand-in internal: a base for Java objects served as COM objects (the stand-in OPC servers,
 * groups, enumerators). Reference counting is a no-op; the object lives while Java holds it.
 */
public abstract class IUnknownServer implements IUnknown {

    @Override
    public void setAutoDelete(boolean autoDelete) {
    }

    @Override
    public void release() {
    }

    @Override
    public void queryInterface(IID iid, IUnknown result) {
        if (!(result instanceof IUnknownImpl)) {
            throw new ComException(ComException.E_POINTER, "QueryInterface needs a proxy to bind");
        }
        ((IUnknownImpl) result).attach(this);
    }
}
