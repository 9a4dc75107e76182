/*
 * Offers two debounce checks: one passes the question to NetworkChecker, the other keeps its own
 * timestamp in a static field.
 */
package app.core.base.util;

import app.network.NetworkChecker;

/**
 * Guards against repeated taps and repeated starts.
 */
public class ClickUtils {

    private static long lastLockTime;

    /**
     * True for a second click within 1000 ms of the last accepted one.
     */
    public static boolean isFastClick() {
        return NetworkChecker.isFastClick();
    }

    /**
     * True while a start taken within the last 1000 ms holds the lock; otherwise takes it. Kept apart
     * from isFastClick, so a click that passed that guard can still start the work it asked for.
     */
    public static synchronized boolean isLocked() {
        // Example: the lock is taken at 5000 ms; a call at 5600 returns true without moving the
        // stamp, and a call at 6000 takes the lock again.
        long now = System.currentTimeMillis();
        if (now - lastLockTime < 1000) {
            return true;
        }
        lastLockTime = now;
        return false;
    }
}
