/*
 * Hands the fast-click check straight to NetworkChecker.isFastClick and keeps no state of its own.
 */
package app.main.base.util;

import app.network.NetworkChecker;

public class ClickUtils {

    /**
     * True for a second click within 1000 ms of the last accepted one.
     */
    public static boolean isFastClick() {
        return NetworkChecker.isFastClick();
    }
}
