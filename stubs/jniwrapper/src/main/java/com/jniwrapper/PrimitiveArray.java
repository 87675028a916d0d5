// Stand-in for the COM bridge's PrimitiveArray: an array of simple values, held as Java objects.
package com.jniwrapper;

public class PrimitiveArray extends ArrayParameter {

    /** {@code count} new elements of {@code elementType}. */
    public PrimitiveArray(Class<?> elementType, int count) {
        super(elementType, count);
    }

    /** {@code count} independent copies of {@code prototype}. */
    public PrimitiveArray(Parameter prototype, int count) {
        super(prototype, count);
    }

    /** The given elements themselves; the element type is the array's component type. */
    public PrimitiveArray(Parameter[] elements) {
        super(elements);
    }
}
