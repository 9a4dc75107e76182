/*
 * Holds one shared background HandlerThread and one cached thread pool, each created on first
 * request and reused afterwards.
 */
package app.util;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    public static ExecutorService threadPool = null;
    public static HandlerThread looperThread = null;

    public static HandlerThread getLooperThread() {
        if (looperThread == null) {
            looperThread = new HandlerThread("looperThread");
            looperThread.start();
        }
        return looperThread;
    }

    public static ExecutorService getThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }
        return threadPool;
    }

    /**
     * If quit returns false, the looper thread is interrupted. The field is then cleared so the
     * next getLooperThread call starts a fresh thread.
     */
    public static void stopLooperThread() {
        if (looperThread != null) {
            if (!looperThread.quit()) {
                looperThread.getLooper().getThread().interrupt();
            }
            looperThread = null;
        }
    }
}
