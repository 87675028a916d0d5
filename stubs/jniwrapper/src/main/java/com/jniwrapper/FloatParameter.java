// Stand-in for the COM bridge's FloatParameter: marks the floating-point values, all of them AbstractFloat.
package com.jniwrapper;

public interface FloatParameter {
}
