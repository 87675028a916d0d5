// Stand-in for the host SDK's history Annotation (opaque).
package com.garvozo.ignition.common.sqltags.history.annotations;

public interface Annotation {
}
