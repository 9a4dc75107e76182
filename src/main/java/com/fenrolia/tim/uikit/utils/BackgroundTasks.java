/*
 * Process-wide singleton that holds a Handler bound to the main looper, used to move callbacks
 * such as toasts onto the UI thread.
 */
package com.fenrolia.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class BackgroundTasks {

    private static final BackgroundTasks instance = new BackgroundTasks();

    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public static BackgroundTasks getInstance() {
        return instance;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts it there.
     */
    public void runOnUiThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is already on the main thread; if it is, the
        // work runs synchronously instead of waiting in the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
