// Stand-in for the COM bridge's SafeArray: a one-dimensional SAFEARRAY held as Java Parameters.
package com.jniwrapper.win32.automation.types;

import com.jniwrapper.Parameter;

import java.util.Arrays;

public class SafeArray extends Parameter {
    private Parameter[] elements;

    public SafeArray(Parameter[] elements) {
        this.elements = elements.clone();
    }

    public int getCount() {
        return elements.length;
    }

    public Parameter get(int index) {
        return elements[index];
    }

    @Override
    public Object clone() {
        SafeArray copy = (SafeArray) super.clone();
        copy.elements = new Parameter[elements.length];
        for (int i = 0; i < elements.length; i++) {
            copy.elements[i] = elements[i] == null ? null : (Parameter) elements[i].clone();
        }
        return copy;
    }

    @Override
    public String toString() {
        return Arrays.toString(elements);
    }
}
