/*
 * Writes each message to TXCLog and then mirrors it to a registered delegate's onDebugLog. The
 * delegate is held in one static weak reference set by setDelegate, so logging does not keep it
 * alive; if it was never set or has been collected, only the TXCLog output remains.
 */
package com.tencent.liteav.liveroom.model.impl.base;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDelegate;

import java.lang.ref.WeakReference;

public class TRTCLogger {
    public static WeakReference<TRTCLiveRoomDelegate> sDelegate;

    public static void callback(String level, String user, String message) {
        if (sDelegate != null) {
            TRTCLiveRoomDelegate delegate = sDelegate.get();
            if (delegate != null) {
                // For level d, user u1 and message hi the delegate receives [d][u1 ] hi, with a
                // space before the second closing bracket.
                delegate.onDebugLog("[" + level + "][" + user + " ] " + message);
            }
        }
    }

    public static void d(String user, String message) {
        TXCLog.d(user, message);
        callback("d", user, message);
    }

    public static void e(String user, String message) {
        TXCLog.e(user, message);
        callback("e", user, message);
    }

    public static void i(String user, String message) {
        TXCLog.i(user, message);
        callback("i", user, message);
    }

    public static void setDelegate(TRTCLiveRoomDelegate delegate) {
        sDelegate = delegate != null ? new WeakReference<>(delegate) : null;
    }

    public static void w(String user, String message) {
        TXCLog.w(user, message);
        callback("w", user, message);
    }
}
