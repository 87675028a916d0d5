// Stand-in for the COM bridge's DoubleFloat: a 64-bit float (DOUBLE).
package com.jniwrapper;

public class DoubleFloat extends AbstractFloat {
    private double value;

    public DoubleFloat() {
    }

    public DoubleFloat(double value) {
        this.value = value;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public void setValue(double value) {
        this.value = value;
    }
}
