// Stand-in for the COM bridge's StringParameter: a string value held as a Java String.
package com.jniwrapper;

public abstract class StringParameter extends Parameter {
    private String value;

    protected StringParameter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Takes the text of any string-like parameter or string pointer. */
    @Override
    public void assign(Parameter value) {
        setValue(textOf(value));
    }

    @Override
    public String toString() {
        return value;
    }
}
