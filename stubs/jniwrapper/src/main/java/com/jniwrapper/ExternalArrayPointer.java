// Stand-in for the COM bridge's ExternalArrayPointer: an out-array slot the callee fills with values instead of native memory.
package com.jniwrapper;

import java.util.Arrays;
import java.util.List;

/**
 * The callee attaches a sequence of values; {@link #readArray(int)} then copies the first n into
 * the wrapped array as elements of that array's own type.
 */
public class ExternalArrayPointer extends Pointer {
    private final ArrayParameter array;
    List<Parameter> buffer;

    public ExternalArrayPointer(PrimitiveArray array) {
        super(array);
        this.array = array;
    }

    public ExternalArrayPointer(ComplexArray array) {
        super(array);
        this.array = array;
    }

    /**
     * Resizes the wrapped array to {@code count} elements holding copies of the first
     * {@code count} attached values.
     *
     * @throws IllegalStateException if fewer values are attached (reading unallocated memory)
     */
    public void readArray(int count) {
        int available = buffer == null ? 0 : buffer.size();
        if (count > available) {
            throw new IllegalStateException("Reading " + count + " elements from an external array holding "
                                            + (buffer == null ? "nothing (null pointer)" : available));
        }
        Parameter[] elements = new Parameter[count];
        for (int i = 0; i < count; i++) {
            elements[i] = array.newElement();
            Parameter value = buffer.get(i);
            if (value != null) {
                elements[i].assign(value);
            }
        }
        array.setElements(elements);
    }

    /**
     * Stand-in internal: the callee's result, e.g.
     * {@code ((ExternalArrayPointer) ppErrors.deref()).attach(errors)}.
     */
    public void attach(Parameter... values) {
        attach(Arrays.asList(values));
    }

    /** Stand-in internal: as {@link #attach(Parameter...)}. */
    public void attach(List<? extends Parameter> values) {
        buffer = snapshot(values);
    }

    /** True while nothing is attached. */
    @Override
    public boolean isNull() {
        return buffer == null;
    }

    /** Setting null drops the attached values (as freeing them would); setting non-null changes nothing. */
    @Override
    public void setNull(boolean isNull) {
        if (isNull) {
            buffer = null;
        }
    }

    @Override
    public void assign(Parameter value) {
        if (value instanceof ExternalArrayPointer) {
            buffer = ((ExternalArrayPointer) value).buffer;
        } else {
            super.assign(value);
        }
    }

    @Override
    public String toString() {
        return buffer == null ? "NULL" : "->" + buffer;
    }
}
