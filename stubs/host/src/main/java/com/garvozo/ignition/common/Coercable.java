// Stand-in for the host SDK's Coercable (a value that converts itself to other types).
package com.garvozo.ignition.common;

public interface Coercable {
    Object coerceTo(Class<?> destinationClass) throws ClassCastException;
}
