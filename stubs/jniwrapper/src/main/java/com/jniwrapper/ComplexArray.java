// Stand-in for the COM bridge's ComplexArray: an array of structures or strings, held as Java objects.
package com.jniwrapper;

public class ComplexArray extends ArrayParameter {

    /** {@code count} new elements of {@code elementType}. */
    public ComplexArray(Class<?> elementType, int count) {
        super(elementType, count);
    }

    /** {@code count} independent copies of {@code prototype}. */
    public ComplexArray(Parameter prototype, int count) {
        super(prototype, count);
    }

    /** The given elements themselves; the element type is the array's component type. */
    public ComplexArray(Parameter[] elements) {
        super(elements);
    }
}
