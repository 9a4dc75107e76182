package app.core.base.util;

import app.network.NetworkChecker;

public class ClickUtils {

    public static long lastLockTime;

    /**
     * True for a second click within 1000 ms of the last accepted one.
     */
    public static boolean isFastClick() {
        return NetworkChecker.isFastClick();
    }

    /**
     * Like isFastClick, with a window of its own, so an action started by an accepted click is not
     * itself refused: true when the last accepted call was under 1000 ms ago.
     */
    public static synchronized boolean isLocked() {
        long now = System.currentTimeMillis();
        if (now - lastLockTime < 1000) {
            return true;
        }
        lastLockTime = now;
        return false;
    }
}
