// Stand-in for the COM bridge's arrays: the element store shared by PrimitiveArray and ComplexArray.
package com.jniwrapper;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

abstract class ArrayParameter extends Parameter {
    private final Class<?> elementType;
    private final Parameter prototype;
    private Parameter[] elements;

    ArrayParameter(Class<?> elementType, int count) {
        this.elementType = elementType;
        this.prototype = null;
        this.elements = new Parameter[count];
        for (int i = 0; i < count; i++) {
            elements[i] = newElement();
        }
    }

    ArrayParameter(Parameter prototype, int count) {
        this.elementType = prototype.getClass();
        this.prototype = prototype;
        this.elements = new Parameter[count];
        for (int i = 0; i < count; i++) {
            elements[i] = newElement();
        }
    }

    ArrayParameter(Parameter[] elements) {
        this.elementType = elements.getClass().getComponentType();
        this.prototype = null;
        this.elements = elements.clone();
    }

    public Parameter getElement(int index) {
        return elements[index];
    }

    public void setElement(int index, Parameter element) {
        elements[index] = element;
    }

    /** A fresh element of this array's type. */
    Parameter newElement() {
        if (prototype != null) {
            return (Parameter) prototype.clone();
        }
        try {
            return (Parameter) elementType.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot create array element " + elementType.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create array element " + elementType.getName(), e);
        }
    }

    void setElements(Parameter[] elements) {
        this.elements = elements;
    }

    @Override
    public Object clone() {
        ArrayParameter copy = (ArrayParameter) super.clone();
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
