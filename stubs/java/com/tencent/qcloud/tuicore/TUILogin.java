// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore): logs in to the IM stand-in, see TUILogin.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Login shared by the TUI components: logs the user in to V2TIMManager (the in-memory IM stand-in,
 * whose callbacks come on the main looper). The first login of the process "connects" the service:
 * listeners added by then hear onConnecting and onConnectSuccess. There is no server, so nobody is
 * ever kicked offline and no userSig expires. An sdkAppId of 0 fails with 6013 (SDK not initialised).
 */
public class TUILogin {
    private static final List<TUILoginListener> listeners = new ArrayList<>();
    private static boolean connected;

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        if (sdkAppId == 0) {
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onError(6013, "invalid sdkAppId"));
            return;
        }
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (!connected) {
                    connected = true;
                    for (TUILoginListener l : new ArrayList<>(listeners)) {
                        l.onConnecting();
                        l.onConnectSuccess();
                    }
                }
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    public static void addLoginListener(TUILoginListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeLoginListener(TUILoginListener listener) {
        listeners.remove(listener);
    }
}
