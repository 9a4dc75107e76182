/*
 * Binds to the main looper without a callback, so a delivered message goes to the default
 * handleMessage, which does nothing with it.
 */
package app.sdk.core.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that times the "press back again to exit" window: the screen sends itself
 * an empty message after a delay and closes the window when it arrives.
 */
public class ExistLockedHandler extends Handler {

    public ExistLockedHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Sends an empty message with what after delayMillis.
     */
    public boolean sendMessageDelayed(int what, long delayMillis) {
        // An overload taking only the what code; it returns false when the message could not be
        // queued, for example while the looper is quitting.
        return sendEmptyMessageDelayed(what, delayMillis);
    }
}
