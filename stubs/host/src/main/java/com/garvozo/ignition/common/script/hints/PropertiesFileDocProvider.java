// Stand-in for the host SDK's PropertiesFileDocProvider (script function docs from BundleUtil bundles).
package com.garvozo.ignition.common.script.hints;

import com.garvozo.ignition.common.BundleUtil;

import java.lang.reflect.Method;

/**
 * For a method with {@code @JythonElement(docBundlePrefix = P)} the texts are the bundle keys
 * {@code P.<method>.desc} and {@code P.<method>.param.<ScriptArg>}.
 */
public class PropertiesFileDocProvider {

    public String getMethodDescription(Method method) {
        return text(method, "desc");
    }

    public String getParameterDescription(Method method, String argName) {
        return text(method, "param." + argName);
    }

    private static String text(Method method, String suffix) {
        JythonElement je = method.getAnnotation(JythonElement.class);
        return je == null ? null : BundleUtil.get().getString(je.docBundlePrefix() + "." + method.getName() + "." + suffix);
    }
}
