// Stand-in for the host SDK's ScriptManager (script modules mounted under paths such as system.opchda).
package com.garvozo.ignition.common.script;

import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.ignition.common.script.hints.PropertiesFileDocProvider;
import com.garvozo.ignition.common.script.hints.ScriptArg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScriptManager {
    private record Module(Object impl, PropertiesFileDocProvider docs) {}

    private final Map<String, Module> modules = new ConcurrentHashMap<>();

    /**
     * Only a PropertiesFileDocProvider is accepted here, whereas the host SDK's addScriptModule
     * takes any ScriptFunctionDocProvider as the documentation source.
     */
    public void addScriptModule(String path, Object impl, PropertiesFileDocProvider docs) {
        modules.put(path, new Module(impl, docs));
    }

    /**
     * Stand-in internal: calls a function by its full name, e.g. {@code system.opchda.readRaw},
     * choosing the public method by name and argument count and coercing each argument to its
     * parameter type (list elements to the list's element type).
     */
    public Object invoke(String function, List<Object> args) throws Exception {
        Method m = find(function, args.size());
        Type[] types = m.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = coerce(args.get(i), types[i]);
        }
        try {
            return m.invoke(module(function).impl(), values);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception ex) {
                throw ex;
            }
            throw (Error) e.getCause();
        }
    }

    /** Stand-in internal: the documentation of a function, e.g. "readRaw(serverName, ...): text" plus one line per argument. */
    public String getDocumentation(String function) {
        StringBuilder sb = new StringBuilder();
        Module module = module(function);
        for (Method m : module.impl().getClass().getMethods()) {
            if (m.getName().equals(function.substring(function.lastIndexOf('.') + 1)) && m.getDeclaringClass() != Object.class) {
                List<String> names = Arrays.stream(m.getParameters()).map(ScriptManager::argName).toList();
                sb.append(function).append('(').append(String.join(", ", names)).append("): ")
                        .append(module.docs() == null ? null : module.docs().getMethodDescription(m)).append('\n');
                for (String n : names) {
                    sb.append("  ").append(n).append(": ")
                            .append(module.docs() == null ? null : module.docs().getParameterDescription(m, n)).append('\n');
                }
            }
        }
        return sb.toString();
    }

    private Module module(String function) {
        Module module = modules.get(function.substring(0, Math.max(0, function.lastIndexOf('.'))));
        if (module == null) {
            throw new IllegalArgumentException("No script module for " + function);
        }
        return module;
    }

    private Method find(String function, int argCount) {
        String name = function.substring(function.lastIndexOf('.') + 1);
        for (Method m : module(function).impl().getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == argCount && m.getDeclaringClass() != Object.class) {
                return m;
            }
        }
        throw new IllegalArgumentException("No function " + function + " taking " + argCount + " arguments");
    }

    private static String argName(Parameter p) {
        ScriptArg a = p.getAnnotation(ScriptArg.class);
        return a == null ? p.getName() : a.value();
    }

    private static Object coerce(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType p && p.getRawType() instanceof Class<?> raw && Collection.class.isAssignableFrom(raw)) {
            Collection<?> in = value instanceof Collection<?> c ? c : value instanceof Object[] a ? Arrays.asList(a) : List.of(value);
            List<Object> out = new ArrayList<>();
            in.forEach(e -> out.add(coerce(e, p.getActualTypeArguments()[0])));
            return out;
        }
        Class<?> raw = type instanceof Class<?> c ? c : type instanceof ParameterizedType p ? (Class<?>) p.getRawType() : Object.class;
        return TypeUtilities.coerce(value, raw);
    }
}
