// Stand-in for the Baichuan extension's TopAuth (SDK not on the registry): grants auth to the stand-in account, no real auth.
package com.randy.alibcextend.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.alibclogin.AlibcLogin;

import java.util.UUID;

public class TopAuth {
    /** Grants the app (appKey) a fresh auth code for the signed-in account, on the main thread. */
    public static void showAuthDialog(Activity activity, int iconRes, String appName, String appKey, final AuthCallback callback) {
        // Shows no dialog, unlike the extension; onError is never called.
        final String authCode = appKey + "-" + UUID.randomUUID();
        final String nick = AlibcLogin.getInstance().getNick();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(authCode, nick));
    }
}
