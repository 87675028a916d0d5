// Stand-in for the COM bridge's IClassFactoryServer: makes Java objects served to COM and binds proxies to them.
package com.jniwrapper.win32.com.server;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class IClassFactoryServer implements CoClassMetaInfo {
    private final Class<?> serverClass;
    private final Map<Class<?>, CoInterfaceVTBL> vtbls = new ConcurrentHashMap<>();
    private final Stack<Object> instances = new Stack<>();
    private volatile Class<?> defaultInterface;

    public IClassFactoryServer(Class<?> serverClass) {
        this.serverClass = serverClass;
    }

    /** Calls through {@code javaInterface} on objects of this factory use {@code vtbl}'s slot order. */
    public void registerInterface(Class<?> javaInterface, CoInterfaceVTBL vtbl) {
        vtbls.put(javaInterface, vtbl);
    }

    public void setDefaultInterface(Class<?> javaInterface) {
        defaultInterface = javaInterface;
    }

    /**
     * Constructs the server class (through its (CoClassMetaInfo) constructor with this factory,
     * else its no-argument one), pushes it onto {@link #getInstances()} and binds {@code result} to it.
     */
    public void createInstance(IUnknown outer, IID iid, IUnknownImpl result) {
        Object instance;
        try {
            try {
                instance = serverClass.getConstructor(CoClassMetaInfo.class).newInstance(this);
            } catch (NoSuchMethodException e) {
                instance = serverClass.getConstructor().newInstance();
            }
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof ComException) {
                throw (ComException) e.getCause();
            }
            throw new ComException(ComException.E_FAIL, "Cannot create " + serverClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new ComException(ComException.E_FAIL, "Cannot create " + serverClass.getName(), e);
        }
        Class<?> def = defaultInterface;
        if (def != null && !def.isInstance(instance)) {
            throw new ComException(ComException.E_NOINTERFACE, serverClass.getName() + " does not implement " + def.getName());
        }
        instances.push(instance);
        if (result != null) {
            result.attach(instance);
        }
    }

    /** The objects made so far, the latest on top. */
    public Stack<Object> getInstances() {
        return instances;
    }

    @Override
    public CoInterfaceVTBL getVTBL(Class<?> javaInterface) {
        return vtbls.get(javaInterface);
    }
}
