// Stand-in for the host historian's Historian: a named, configured history source with a lifecycle.
package com.garvozo.historian.gateway.api;

import com.garvozo.ignition.gateway.model.ProfileStatus;

/**
 * @param <S> the historian's settings type
 */
public interface Historian<S> {
    String getName();

    S getSettings();

    void startup();

    void shutdown();

    ProfileStatus getStatus();
}
