// Stand-in for the COM bridge's CoInterfaceVTBL: the ordered method list of a COM interface, read for slot dispatch.
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Entry i is vtable slot i + 3 (slots 0 to 2 are IUnknown's). */
public class CoInterfaceVTBL {
    private final List<VirtualMethodCallback> members = new ArrayList<>();

    protected CoInterfaceVTBL() {
    }

    /** Appends after the entries already added (a parent vtable's come first). */
    protected void addMembers(VirtualMethodCallback[] callbacks) {
        Collections.addAll(members, callbacks);
    }

    /** Stand-in internal: the entries in slot order. */
    public List<VirtualMethodCallback> getMembers() {
        return Collections.unmodifiableList(members);
    }

    /** One vtable entry: the Java method it calls; the templates only matter for native marshalling. */
    public static class VirtualMethodCallback {
        private final String methodName;

        public VirtualMethodCallback(CoInterfaceVTBL owner, String methodName, Parameter returnValue,
                                     Parameter[] arguments) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return methodName;
        }
    }
}
