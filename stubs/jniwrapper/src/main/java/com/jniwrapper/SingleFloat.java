// Stand-in for the COM bridge's SingleFloat: a 32-bit float (FLOAT).
package com.jniwrapper;

public class SingleFloat extends AbstractFloat {
    private float value;

    public SingleFloat() {
    }

    public SingleFloat(float value) {
        this.value = value;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public void setValue(double value) {
        this.value = (float) value;
    }
}
