/*
 * Callback for ServerShutdownDispatcher; serverShutdown receives the reason string of each
 * shutdown request.
 */
package com.garvozo.opccom.wrapper.shutdown;

public interface ServerShutdownListener {
    void serverShutdown(String reason);
}
