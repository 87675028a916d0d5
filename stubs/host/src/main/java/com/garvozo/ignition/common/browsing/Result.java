// Stand-in for the host SDK's browse Result (marker for one browse result).
package com.garvozo.ignition.common.browsing;

public interface Result {
}
