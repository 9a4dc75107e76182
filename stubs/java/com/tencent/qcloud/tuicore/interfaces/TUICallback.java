// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore): logs in to the IM stand-in, see TUILogin.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
