/*
 * Delivers delayed empty messages to the callback on the main looper, so each tick can update the
 * countdown view directly; the callback decides whether to schedule another tick.
 */
package app.lib.core.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler for the SMS resend countdown. sendDelayed posts an empty message whose what
 * is the seconds left; the callback shows it and posts the next one.
 */
public class CountdownHandler extends Handler {

    public CountdownHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void sendDelayed(int what, long delayMs) {
        sendEmptyMessageDelayed(what, delayMs);
    }
}
