/*
 * Handler always bound to the main looper, so its callback runs on the main thread whichever
 * thread created it.
 */
package framework.core.common.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler whose messages go to the given callback; the owner removes its callbacks
 * and messages when it is destroyed.
 */
public class SafeHandler extends Handler {

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    /**
     * Sends an empty message with this what.
     */
    public boolean sendMessage(int what) {
        // Returns false when the message could not be queued.
        return sendEmptyMessage(what);
    }
}
