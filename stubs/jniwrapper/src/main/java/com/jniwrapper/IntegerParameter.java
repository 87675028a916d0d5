// Stand-in for the COM bridge's IntegerParameter: an integer of a fixed native width kept in a long.
package com.jniwrapper;

/**
 * Every value is cut to the native width on write: signed types sign-extend, unsigned types keep
 * the low bits, so {@code new UInt32(-1).getValue()} is 4294967295 and {@code new Int32(0xFFFFFFFFL)}
 * is -1.
 */
public abstract class IntegerParameter extends Parameter {
    private final int bits;
    private final boolean signed;
    private long value;

    protected IntegerParameter(int bits, boolean signed) {
        this.bits = bits;
        this.signed = signed;
    }

    protected IntegerParameter(int bits, boolean signed, long value) {
        this(bits, signed);
        setValue(value);
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        if (bits < 64) {
            int shift = 64 - bits;
            value = signed ? (value << shift) >> shift : value & ((1L << bits) - 1);
        }
        this.value = value;
    }

    public long toLong() {
        return value;
    }

    @Override
    public void assign(Parameter value) {
        if (value instanceof IntegerParameter) {
            setValue(((IntegerParameter) value).getValue());
        } else {
            super.assign(value);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
