/*
 * Posts upload status codes as empty messages to a handler on the main looper, so the callback can
 * update views whichever thread reports a status.
 */
package app.base.core.upload;

import android.os.Handler;
import android.os.Looper;

/**
 * Carries upload status changes (message what = status) to the main thread's callback.
 */
public class UploadHandler extends Handler {

    public UploadHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void sendStatus(int status) {
        sendEmptyMessage(status);
    }
}
