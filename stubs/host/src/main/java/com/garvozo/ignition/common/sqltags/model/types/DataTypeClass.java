// Stand-in for the host SDK's DataTypeClass (broad value classes with a stable int value).
package com.garvozo.ignition.common.sqltags.model.types;

public enum DataTypeClass {
    Integer(0), Float(1), String(2), DateTime(3);

    private final int intValue;

    DataTypeClass(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    /** Null for an unknown value. */
    public static DataTypeClass getTypeForValue(int value) {
        for (DataTypeClass c : values()) {
            if (c.intValue == value) {
                return c;
            }
        }
        return null;
    }

    /** The class both kinds of value fit in: Integer+Float gives Float, any other mix String. */
    public DataTypeClass getCompatibleType(DataTypeClass other) {
        if (other == null || other == this) {
            return this;
        }
        if ((this == Integer || this == Float) && (other == Integer || other == Float)) {
            return Float;
        }
        return String;
    }
}
