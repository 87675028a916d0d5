// Stand-in for the COM bridge's Char: an 8-bit character (CHAR).
package com.jniwrapper;

public class Char extends Parameter {
    private char value;

    public Char() {
    }

    public Char(char value) {
        this.value = value;
    }

    public char getValue() {
        return value;
    }

    @Override
    public void assign(Parameter value) {
        if (value instanceof Char) {
            this.value = ((Char) value).getValue();
        } else {
            super.assign(value);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
