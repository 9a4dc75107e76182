/*
 * Shows short toasts through BackgroundTasks, so callers on any thread can use it.
 */
package com.fenrolia.tim.uikit.utils;

import android.widget.Toast;

import com.fenrolia.tim.uikit.TUIKit;

public class ToastUtil {

    /**
     * Short toast from any thread.
     */
    public static void toastShortMessage(final String message) {
        // Toasts must be created on a looper thread, so the work is moved to the main thread when
        // the caller is elsewhere.
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TUIKit.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
