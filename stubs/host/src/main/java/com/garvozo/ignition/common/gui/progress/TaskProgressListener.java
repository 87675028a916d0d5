// Stand-in for the host SDK's TaskProgressListener (opaque progress sink; may be null).
package com.garvozo.ignition.common.gui.progress;

public interface TaskProgressListener {
}
