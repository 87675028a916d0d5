// Stand-in for the COM bridge's IUnknownImpl: an interface proxy bound to a Java object instead of a native interface pointer.
package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.ComObjectBase;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * A proxy forwards each vtable call to the Java object it is bound to (see
 * {@link #invokeStandardVirtualMethod}). Binding to an object that lacks the proxy's interface
 * fails like QueryInterface, with E_NOINTERFACE. Calling an unbound proxy fails with E_POINTER.
 */
public class IUnknownImpl extends ComObjectBase implements IUnknown {
    private static final IID IID_IUNKNOWN = IID.create("{00000000-0000-0000-C000-000000000046}");

    private volatile Object boundObject;

    public IUnknownImpl() {
    }

    /** Another reference to the object {@code that} is bound to. */
    protected IUnknownImpl(IUnknownImpl that) {
        this.boundObject = that.boundObject;
    }

    /** QueryInterface: binds to the object behind {@code that}. */
    public IUnknownImpl(IUnknown that) {
        attach(that);
    }

    public IUnknownImpl(CLSID clsid, ClsCtx context) {
        this(clsid, null, context);
    }

    public IUnknownImpl(CLSID clsid, IUnknownImpl outer, ClsCtx context) {
        ComFunctions.coCreateInstanceEx(clsid, outer, context, null, this);
    }

    /**
     * Stand-in internal: binds this proxy to {@code object} (or, for a proxy, to the object it is
     * bound to), as a server does for an interface out-parameter, e.g.
     * {@code ((IUnknownImpl) ppUnk).attach(group)}.
     *
     * @throws ComException E_NOINTERFACE if the object lacks an interface this proxy class implements
     */
    public void attach(Object object) {
        Object target = object instanceof IUnknownImpl ? ((IUnknownImpl) object).getBoundObject() : object;
        if (target == null) {
            throw new ComException(ComException.E_POINTER, "Null interface pointer");
        }
        for (Class<?> iface : VirtualMethods.interfacesOf(getClass())) {
            if (!iface.isInstance(target)) {
                throw new ComException(ComException.E_NOINTERFACE,
                                       target.getClass().getName() + " does not implement " + iface.getName());
            }
        }
        boundObject = target;
    }

    /** The Java object this proxy is bound to; E_POINTER if unbound. */
    protected Object getBoundObject() {
        Object target = boundObject;
        if (target == null) {
            throw new ComException(ComException.E_POINTER, getClass().getSimpleName() + " is not bound to an object");
        }
        return target;
    }

    /**
     * Calls the bound object's method at vtable {@code slot} of this proxy's interface, unwrapping
     * each argument to the type that method declares.
     */
    protected void invokeStandardVirtualMethod(int slot, byte callingConvention, Parameter[] args) {
        VirtualMethods.invoke(getClass(), getBoundObject(), slot, args);
    }

    public IID getIID() {
        return IID_IUNKNOWN;
    }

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
        ((IUnknownImpl) result).attach(getBoundObject());
    }

    /** From another proxy: share its binding (a copied interface pointer). */
    @Override
    public void assign(Parameter value) {
        if (value instanceof IUnknownImpl) {
            boundObject = ((IUnknownImpl) value).boundObject;
        } else {
            super.assign(value);
        }
    }

    @Override
    public String toString() {
        Object target = boundObject;
        return getClass().getSimpleName() + "->" + (target == null ? "NULL" : target.getClass().getName());
    }
}
