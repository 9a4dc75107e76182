/*
 * Main-thread delay helper that wraps a single Handler.
 */
package f.app.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay.
 */
public class DelayTask {

    public Handler handler = new Handler(Looper.getMainLooper());

    public void runDelayed(Runnable task, long delayMillis) {
        // Pending tasks are not removed here; cancel them through handler.removeCallbacks.
        handler.postDelayed(task, delayMillis);
    }
}
