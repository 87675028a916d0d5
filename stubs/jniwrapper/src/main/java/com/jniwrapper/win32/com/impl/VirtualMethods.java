// Stand-in for the COM bridge's vtable calls: finds the Java method behind a proxy's slot and invokes it.
package com.jniwrapper.win32.com.impl;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.CoInterfaceVTBL;
import com.jniwrapper.win32.com.server.IDispatchServer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Slot names come from the interface's vtable class: the one the object's class factory
 * registered for it, else {@code <package>.server.<Interface>VTBL}, built once per class (its
 * constructor lists the methods in slot order from slot 3, parents first). A dispatch interface
 * without one uses its {@code DISPID_<method>} constants.
 */
final class VirtualMethods {

    /** The COM interfaces a proxy class implements, other than IUnknown and IDispatch. */
    private static final ClassValue<List<Class<?>>> INTERFACES = new ClassValue<List<Class<?>>>() {
        @Override
        protected List<Class<?>> computeValue(Class<?> proxyClass) {
            Set<Class<?>> found = new LinkedHashSet<>();
            for (Class<?> c = proxyClass; c != null; c = c.getSuperclass()) {
                for (Class<?> i : c.getInterfaces()) {
                    if (IUnknown.class.isAssignableFrom(i) && i != IUnknown.class && i != IDispatch.class) {
                        found.add(i);
                    }
                }
            }
            return Collections.unmodifiableList(new ArrayList<>(found));
        }
    };

    /** Method name per slot, from the interface's own vtable class or DISPID constants. */
    private static final ClassValue<Map<Integer, String>> SLOTS = new ClassValue<Map<Integer, String>>() {
        @Override
        protected Map<Integer, String> computeValue(Class<?> iface) {
            String pkg = iface.getName().substring(0, iface.getName().lastIndexOf('.') + 1);
            String name = pkg + "server." + iface.getSimpleName() + "VTBL";
            try {
                Class<?> vtblClass = Class.forName(name, true, iface.getClassLoader());
                return slotsOf((CoInterfaceVTBL) vtblClass.getConstructor(CoClassMetaInfo.class)
                                                          .newInstance((CoClassMetaInfo) null));
            } catch (ClassNotFoundException e) {
                return dispIds(iface);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + name, e);
            }
        }
    };

    /** Methods of an interface (its own and inherited) by name and arity. */
    private static final ClassValue<Map<String, Method>> METHODS = new ClassValue<Map<String, Method>>() {
        @Override
        protected Map<String, Method> computeValue(Class<?> iface) {
            Map<String, Method> methods = new HashMap<>();
            for (Method m : iface.getMethods()) {
                methods.putIfAbsent(m.getName() + "/" + m.getParameterCount(), m);
            }
            return methods;
        }
    };

    private VirtualMethods() {
    }

    static List<Class<?>> interfacesOf(Class<?> proxyClass) {
        return INTERFACES.get(proxyClass);
    }

    static void invoke(Class<?> proxyClass, Object target, int slot, Parameter[] args) {
        List<Class<?>> interfaces = interfacesOf(proxyClass);
        if (interfaces.isEmpty()) {
            throw new ComException(ComException.E_NOTIMPL, proxyClass.getName() + " has no interface methods");
        }
        Class<?> iface = interfaces.get(0);
        if (!iface.isInstance(target)) {
            throw new ComException(ComException.E_NOINTERFACE,
                                   target.getClass().getName() + " does not implement " + iface.getName());
        }
        Method method;
        try {
            String name = slotName(target, iface, slot);
            method = METHODS.get(iface).get(name + "/" + args.length);
            if (method == null) {
                throw new ComException(ComException.E_NOTIMPL,
                                       iface.getName() + " has no method " + name + " with " + args.length + " arguments");
            }
        } catch (IllegalStateException e) {
            throw new ComException(ComException.E_FAIL, e.getMessage(), e);
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] javaArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            javaArgs[i] = unwrap(args[i], types[i]);
        }
        try {
            method.invoke(target, javaArgs);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ComException) {
                throw (ComException) cause;
            }
            throw new ComException(ComException.E_FAIL, iface.getSimpleName() + "." + method.getName() + ": " + cause, cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new ComException(ComException.E_FAIL, iface.getSimpleName() + "." + method.getName() + ": " + e, e);
        }
    }

    private static String slotName(Object target, Class<?> iface, int slot) {
        Map<Integer, String> slots = null;
        if (target instanceof IDispatchServer) {
            CoClassMetaInfo metaInfo = ((IDispatchServer) target).getCoClassMetaInfo();
            CoInterfaceVTBL vtbl = metaInfo == null ? null : metaInfo.getVTBL(iface);
            if (vtbl != null) {
                slots = slotsOf(vtbl);
            }
        }
        if (slots == null) {
            slots = SLOTS.get(iface);
        }
        String name = slots.get(slot);
        if (name == null) {
            throw new ComException(ComException.E_NOTIMPL, iface.getName() + " has no method at slot " + slot);
        }
        return name;
    }

    private static Map<Integer, String> slotsOf(CoInterfaceVTBL vtbl) {
        Map<Integer, String> slots = new HashMap<>();
        List<CoInterfaceVTBL.VirtualMethodCallback> members = vtbl.getMembers();
        for (int i = 0; i < members.size(); i++) {
            slots.put(i + 3, members.get(i).getMethodName());
        }
        return slots;
    }

    private static Map<Integer, String> dispIds(Class<?> iface) {
        Map<Integer, String> slots = new HashMap<>();
        for (Field f : iface.getFields()) {
            if (f.getName().startsWith("DISPID_") && f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
                try {
                    // Each DISPID_ constant's value is used here as a vtable slot number, whereas
                    // in COM a DISPID names a member for IDispatch::Invoke and has no tie to the
                    // vtable layout.
                    slots.put(f.getInt(null), f.getName().substring("DISPID_".length()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return slots;
    }

    /**
     * PTR_NULL becomes null; an argument of the declared type passes as is; otherwise pointer
     * layers are peeled until the referent has the declared type.
     */
    private static Object unwrap(Parameter arg, Class<?> type) {
        if (arg == null || arg == Parameter.PTR_NULL) {
            return null;
        }
        Parameter p = arg;
        while (!type.isInstance(p) && p instanceof Pointer) {
            Pointer ptr = (Pointer) p;
            if (ptr.isNull() || ptr.getReferencedObject() == null) {
                return null;
            }
            p = ptr.getReferencedObject();
        }
        return p;
    }
}
