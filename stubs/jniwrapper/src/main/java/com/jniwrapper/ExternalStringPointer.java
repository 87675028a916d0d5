// Stand-in for the COM bridge's ExternalStringPointer: a callee-provided string (LPWSTR/LPSTR out) held as a Java String.
package com.jniwrapper;

public class ExternalStringPointer extends Parameter {
    private String value;

    public ExternalStringPointer() {
    }

    /** The character width only matters for native memory. */
    public ExternalStringPointer(boolean unicode) {
    }

    /** True until a string is set. */
    public boolean isNull() {
        return value == null;
    }

    /** The string, or null when none is set. */
    public String readString() {
        return value;
    }

    /**
     * Stand-in internal: the callee's string, e.g.
     * {@code ((ExternalStringPointer) ppString.deref()).writeString("Unknown item")}.
     */
    public void writeString(String value) {
        this.value = value;
    }

    @Override
    public void assign(Parameter value) {
        this.value = textOf(value);
    }

    @Override
    public String toString() {
        return value == null ? "NULL" : value;
    }
}
