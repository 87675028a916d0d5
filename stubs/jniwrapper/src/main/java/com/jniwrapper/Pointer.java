// Stand-in for the COM bridge's Pointer: a Java reference to another Parameter in place of a native address.
package com.jniwrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A pointer holds its referent and a null flag. Copies (clone, assign) share the referent, as a
 * copied native pointer shares its target.
 */
public class Pointer extends Parameter {
    private Parameter referent;
    private boolean isNull;

    public Pointer(Parameter referent) {
        this(referent, referent == null);
    }

    public Pointer(Parameter referent, boolean isNull) {
        this.referent = referent;
        this.isNull = isNull;
    }

    /** A typed pointer with no referent yet; the type only matters for native layout. */
    public Pointer(Class<?> type) {
        this((Parameter) null, true);
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean isNull) {
        this.isNull = isNull;
    }

    public Parameter getReferencedObject() {
        return referent;
    }

    public void setReferencedObject(Parameter referent) {
        this.referent = referent;
        this.isNull = referent == null;
    }

    /**
     * Stand-in internal: follows plain and const pointers down to what they finally reference and
     * returns it, stopping at an ExternalArrayPointer, a Pointer.Void or a non-pointer. A chain that
     * ends in a null or empty pointer returns that pointer. Servers use it on every pointer argument,
     * e.g. {@code (ExternalArrayPointer) ppErrors.deref()} or {@code (tagOPCSERVERSTATUS) ppStatus.deref()}.
     */
    public Parameter deref() {
        Parameter p = this;
        while (isPlain(p)) {
            Pointer ptr = (Pointer) p;
            if (ptr.isNull() || ptr.referent == null) {
                return ptr;
            }
            p = ptr.referent;
        }
        return p;
    }

    private static boolean isPlain(Parameter p) {
        return p instanceof Pointer && !(p instanceof ExternalArrayPointer) && !(p instanceof Void);
    }

    /** From another pointer: share its referent. From anything else: assign it to the referent. */
    @Override
    public void assign(Parameter value) {
        if (isPlain(value)) {
            Pointer other = (Pointer) value;
            referent = other.referent;
            isNull = other.isNull;
        } else if (referent != null) {
            referent.assign(value);
            isNull = false;
        } else {
            super.assign(value);
        }
    }

    @Override
    public String toString() {
        return isNull ? "NULL" : "->" + referent;
    }

    static List<Parameter> snapshot(List<? extends Parameter> values) {
        return Collections.unmodifiableList(new ArrayList<>(values));
    }

    /** A read-only pointer; behaves like Pointer. */
    public static class Const extends Pointer {
        public Const(Parameter referent) {
            super(referent);
        }

        public Const(Class<?> type) {
            super(type);
        }
    }

    /**
     * An untyped pointer to callee-provided data: a sequence of values attached by whoever
     * produced it, read through {@link #castTo(ExternalArrayPointer)}.
     */
    public static class Void extends Pointer {
        private List<Parameter> buffer;

        public Void() {
            super((Parameter) null);
        }

        /** Lets {@code target} read the data this pointer addresses. */
        public void castTo(ExternalArrayPointer target) {
            target.buffer = buffer;
        }

        /**
         * Stand-in internal: makes this pointer address the given values (a server filling a struct
         * member or a callback argument); readers get copies, typed as their own array asks.
         */
        public void attach(Parameter... values) {
            attach(Arrays.asList(values));
        }

        /** Stand-in internal: as {@link #attach(Parameter...)}. */
        public void attach(List<? extends Parameter> values) {
            buffer = snapshot(values);
        }

        @Override
        public boolean isNull() {
            return buffer == null;
        }

        /** Setting null drops the data (as freeing it would); setting non-null changes nothing. */
        @Override
        public void setNull(boolean isNull) {
            if (isNull) {
                buffer = null;
            }
        }

        @Override
        public void assign(Parameter value) {
            if (value instanceof Void) {
                buffer = ((Void) value).buffer;
            } else if (value instanceof ExternalArrayPointer) {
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
}
