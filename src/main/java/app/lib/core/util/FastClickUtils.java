/*
 * Passes the fast-click check straight to NetworkChecker.isFastClick and keeps no timing state of
 * its own.
 */
package app.lib.core.util;

import app.network.NetworkChecker;

public class FastClickUtils {

    /**
     * True for a second click within 1000 ms of the last accepted one.
     */
    public static boolean isFastClick() {
        return NetworkChecker.isFastClick();
    }
}
