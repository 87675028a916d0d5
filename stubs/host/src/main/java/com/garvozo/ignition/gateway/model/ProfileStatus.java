// Stand-in for the host SDK's ProfileStatus: a history profile's state with an optional message.
package com.garvozo.ignition.gateway.model;

import com.garvozo.ignition.common.i18n.LocalizedString;

public class ProfileStatus {
    public enum State {
        Running, Disabled, DemoExpired, Errored, Unknown
    }

    public static final ProfileStatus RUNNING = new ProfileStatus(State.Running, null);
    public static final ProfileStatus DISABLED = new ProfileStatus(State.Disabled, null);
    public static final ProfileStatus DEMO_EXPIRED = new ProfileStatus(State.DemoExpired, null);
    public static final ProfileStatus UNKNOWN = new ProfileStatus(State.Unknown, null);

    private final State state;
    private final LocalizedString message;

    public ProfileStatus(State state, LocalizedString message) {
        this.state = state;
        this.message = message;
    }

    public State getState() {
        return state;
    }

    /** May be null. */
    public LocalizedString getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message == null ? state.name() : state + " (" + message + ")";
    }
}
