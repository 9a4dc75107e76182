/*
 * Debounces repeated taps on one view with a single 1000 ms window kept in static fields shared by
 * all callers.
 */
package com.fenrolia.tim.yun.utils;

public class ClickUtils {

    public static int lastViewId;
    /**
     * Updated only when a click is accepted, so rejected taps do not extend the window; taps on
     * one view at 0, 600 and 1100 ms accept the first and the last.
     */
    public static long lastClickTime;

    /**
     * True when the same view was accepted less than 1000 ms ago; a click on another view is always
     * accepted.
     */
    public static synchronized boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        if (viewId == lastViewId && now - lastClickTime < 1000) {
            return true;
        }
        lastViewId = viewId;
        lastClickTime = now;
        return false;
    }
}
