// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore): logs in to the IM stand-in, see TUILogin.
package com.tencent.qcloud.tuicore.interfaces;

/** Connection events of the IM service, on the main looper. */
public abstract class TUILoginListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
