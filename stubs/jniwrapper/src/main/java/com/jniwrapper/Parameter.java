// Stand-in for the COM bridge's Parameter: a Java object holding a value in place of native memory.
package com.jniwrapper;

/**
 * Root of every value, pointer, array, structure and interface proxy. A callee returns data by
 * changing the Parameter objects the caller still holds.
 */
public abstract class Parameter implements Cloneable {

    /** The null pointer, passed wherever an argument is null. */
    public static final Parameter PTR_NULL = new Pointer((Parameter) null);

    /**
     * Stand-in internal: copies the value of {@code value} into this parameter in place, as a
     * native copy of the same type would (numbers, strings, GUIDs, Variants, structures member by
     * member, pointers and interface references). Servers use it to fill caller-owned values,
     * e.g. {@code callerGuid.assign(clsid)} or {@code state.getVDataValue().assign(variant)}.
     *
     * @throws IllegalArgumentException if the two types do not convert
     */
    public void assign(Parameter value) {
        throw new IllegalArgumentException("Cannot assign " + (value == null ? "null" : value.getClass().getName())
                                           + " to " + getClass().getName());
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The text a string-like parameter holds; null for a null string or pointer. */
    static String textOf(Parameter p) {
        if (p == null) {
            return null;
        }
        if (p instanceof StringParameter) {
            return ((StringParameter) p).getValue();
        }
        if (p instanceof ExternalStringPointer) {
            return ((ExternalStringPointer) p).readString();
        }
        if (p instanceof Pointer && !(p instanceof ExternalArrayPointer) && !(p instanceof Pointer.Void)) {
            Pointer ptr = (Pointer) p;
            return ptr.isNull() ? null : textOf(ptr.getReferencedObject());
        }
        throw new IllegalArgumentException("Not a string: " + p.getClass().getName());
    }
}
