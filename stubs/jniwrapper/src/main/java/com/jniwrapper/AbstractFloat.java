// Stand-in for the COM bridge's AbstractFloat: a floating-point value read as a double.
package com.jniwrapper;

public abstract class AbstractFloat extends Parameter implements FloatParameter {

    public abstract double getValue();

    public abstract void setValue(double value);

    @Override
    public void assign(Parameter value) {
        if (value instanceof AbstractFloat) {
            setValue(((AbstractFloat) value).getValue());
        } else if (value instanceof IntegerParameter) {
            setValue(((IntegerParameter) value).getValue());
        } else {
            super.assign(value);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
