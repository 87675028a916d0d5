// Stand-in for the COM bridge's WideChar: a 16-bit character (WCHAR).
package com.jniwrapper;

public class WideChar extends Parameter {
    private char value;

    public WideChar() {
    }

    public WideChar(char value) {
        this.value = value;
    }

    public char getValue() {
        return value;
    }

    @Override
    public void assign(Parameter value) {
        if (value instanceof WideChar) {
            this.value = ((WideChar) value).getValue();
        } else {
            super.assign(value);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
