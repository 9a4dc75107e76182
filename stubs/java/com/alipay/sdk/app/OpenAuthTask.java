// Stand-in for the Alipay SDK's OpenAuthTask (SDK not on the registry): grants the auth to a stand-in account, no real auth.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class OpenAuthTask {
    public static final int OK = 9000;
    /** The activity would host the SDK's auth page; the stand-in shows none. */
    public OpenAuthTask(Activity activity) {
    }

    /**
     * Answers OK on the main thread with a fresh auth_code, and the app_id, scope and state taken
     * from the auth page URL in params.get("url").
     */
    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback, boolean isShowLoading) {
        // scheme, bizType and isShowLoading are never read, and OK is always sent; the real task
        // waits on the user and can report other codes.
        Uri url = Uri.parse(String.valueOf(params.get("url")));
        final Bundle result = new Bundle();
        result.putString("auth_code", UUID.randomUUID().toString().replace("-", ""));
        for (String key : new String[]{"app_id", "scope", "state"}) result.putString(key, url.getQueryParameter(key));
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(OK, "", result));
    }

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }
}
