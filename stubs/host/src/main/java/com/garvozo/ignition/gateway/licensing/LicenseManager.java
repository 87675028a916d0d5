// Stand-in for the host SDK's licence manager: no licence is held or activated; everything runs in a trial that runs out.
package com.garvozo.ignition.gateway.licensing;

import com.garvozo.ignition.common.licensing.LicenseState;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The trial starts when the manager is built and lasts a fixed {@link #TRIAL_LENGTH}; nothing extends it.
 * When it runs out, every module listener gets its module's expired state and every platform listener the
 * platform's, once.
 */
public class LicenseManager {
    /** The host's trial length. */
    public static final Duration TRIAL_LENGTH = Duration.ofHours(2);

    private static final Logger LOG = LogManager.getLogger(LicenseManager.class);

    private final long trialStartNanos = System.nanoTime();
    private final long trialNanos;
    private final Map<String, List<LicenseStateUpdateListener>> moduleListeners = new ConcurrentHashMap<>();
    private final List<LicenseStateUpdateListener> platformListeners = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer;

    public LicenseManager() {
        this(TRIAL_LENGTH);
    }

    /** A trial of the given length, never longer than the host's (tests pass Duration.ZERO for an expired trial). */
    public LicenseManager(Duration trialLength) {
        this.trialNanos = Math.max(0, Math.min(trialLength.toNanos(), TRIAL_LENGTH.toNanos()));
        if (trialNanos > 0) {
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "LicenseManager-trial");
                t.setDaemon(true);
                return t;
            });
            timer.schedule(this::trialExpired, trialNanos, TimeUnit.NANOSECONDS);
        } else {
            timer = null;
        }
    }

    /** Milliseconds left in the trial, 0 once it is over. */
    public long getDemoTimeRemaining() {
        long left = trialNanos - (System.nanoTime() - trialStartNanos);
        return left <= 0 ? 0 : (left + 999_999) / 1_000_000;
    }

    public boolean isTrialExpired() {
        return System.nanoTime() - trialStartNanos >= trialNanos;
    }

    /** Never null: no module has a licence, so every module is in trial. */
    public LicenseState getLicenseState(String moduleId) {
        return LicenseState.trial(isTrialExpired());
    }

    public LicenseState getPlatformLicenseState() {
        return LicenseState.trial(isTrialExpired());
    }

    public void addLicenseStateUpdateListener(String moduleId, LicenseStateUpdateListener listener) {
        moduleListeners.computeIfAbsent(moduleId, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeLicenseStateUpdateListener(String moduleId, LicenseStateUpdateListener listener) {
        List<LicenseStateUpdateListener> list = moduleListeners.get(moduleId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void addPlatformLicenseStateUpdateListener(LicenseStateUpdateListener listener) {
        platformListeners.add(listener);
    }

    public void removePlatformLicenseStateUpdateListener(LicenseStateUpdateListener listener) {
        platformListeners.remove(listener);
    }

    private void trialExpired() {
        // The timer may fire a hair early on some clocks; wait until the count really is 0.
        long left = trialNanos - (System.nanoTime() - trialStartNanos);
        if (left > 0) {
            timer.schedule(this::trialExpired, left, TimeUnit.NANOSECONDS);
            return;
        }
        LOG.info("Trial period expired.");
        for (Map.Entry<String, List<LicenseStateUpdateListener>> e : moduleListeners.entrySet()) {
            fire(new ArrayList<>(e.getValue()), new LicenseStateUpdateEvent(e.getKey(), getLicenseState(e.getKey())));
        }
        fire(new ArrayList<>(platformListeners), new LicenseStateUpdateEvent(null, getPlatformLicenseState()));
    }

    private static void fire(List<LicenseStateUpdateListener> listeners, LicenseStateUpdateEvent event) {
        for (LicenseStateUpdateListener l : listeners) {
            try {
                l.licenseStateUpdated(event);
            } catch (RuntimeException ex) {
                LOG.error("Licence listener failed on " + event, ex);
            }
        }
    }

    /** Stops the trial timer thread. */
    public void shutdown() {
        if (timer != null) {
            timer.shutdownNow();
        }
    }
}
