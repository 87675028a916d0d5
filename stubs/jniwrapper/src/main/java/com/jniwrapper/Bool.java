// Stand-in for the COM bridge's Bool: a boolean value.
package com.jniwrapper;

public class Bool extends Parameter {
    private boolean value;

    public Bool() {
    }

    public Bool(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public void assign(Parameter value) {
        if (value instanceof Bool) {
            setValue(((Bool) value).getValue());
        } else if (value instanceof IntegerParameter) {
            setValue(((IntegerParameter) value).getValue() != 0);
        } else {
            super.assign(value);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
