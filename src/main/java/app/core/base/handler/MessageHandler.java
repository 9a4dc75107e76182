/*
 * Binds the callback to the main looper, so messages sent from any thread are handled on the UI
 * thread.
 */
package app.core.base.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread whose messages go to the given callback.
 */
public class MessageHandler extends Handler {

    public MessageHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
