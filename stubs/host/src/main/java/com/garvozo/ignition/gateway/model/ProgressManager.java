// Stand-in for the host SDK's ProgressManager: the progress listener of the current thread's task, if any.
package com.garvozo.ignition.gateway.model;

import com.garvozo.ignition.common.gui.progress.TaskProgressListener;

public class ProgressManager {
    private final ThreadLocal<TaskProgressListener> listeners = new ThreadLocal<>();

    /** Null unless a listener was set for this thread. */
    public TaskProgressListener getProgressListenerForThread() {
        return listeners.get();
    }

    public void setProgressListenerForThread(TaskProgressListener listener) {
        if (listener == null) {
            listeners.remove();
        } else {
            listeners.set(listener);
        }
    }
}
