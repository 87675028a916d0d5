// Stand-in for the host SDK's annotation TypeFilter (opaque).
package com.garvozo.ignition.common.sqltags.history.annotations;

public interface TypeFilter {
}
