// Stand-in for Alibaba Baichuan's AlibcLogin (SDK not on the registry): signs in a stand-in account, no real auth.
package com.alibaba.alibclogin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private String openId;
    private String nick;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Signs the stand-in account in and reports its open id and nick on the main thread. */
    public void showLogin(final AlibcLoginCallback callback) {
        // No sign-in page opens and onFailure is never called, unlike the Baichuan SDK's
        // showLogin.
        openId = "standin-openid";
        nick = "standin";
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(openId, nick));
    }

    /** The nick of the signed-in account, or null before showLogin. */
    public String getNick() {
        return nick;
    }
}
