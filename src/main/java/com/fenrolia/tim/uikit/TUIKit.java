/*
 * Static holder for the IM setup, plus a thin bridge for login. init stores the application
 * context, the app id and the configs in static fields, and getAppContext falls back to the
 * app-wide instance until init has run. login forwards the SDK's result to an IUIKitCallBack.
 */
package com.fenrolia.tim.uikit;

import android.content.Context;

import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.veldania.CommonAppContext;
import com.fenrolia.tim.uikit.config.TUIKitConfigs;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * The app's entry to the IM SDK: init keeps the application context, SDK app id and settings;
 * login signs a user in with their userSig.
 */
public class TUIKit {

    public static final String TAG = "TUIKit";

    public static Context sAppContext;
    public static int sSdkAppId;
    public static TUIKitConfigs sConfigs;

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        // Storing the application context means the static field never keeps hold of an activity
        // that passed itself in.
        sAppContext = context.getApplicationContext();
        sSdkAppId = sdkAppId;
        sConfigs = configs;
    }

    /**
     * The context given to init; the application itself while init has not run.
     */
    public static Context getAppContext() {
        return sAppContext != null ? sAppContext : CommonAppContext.sInstance;
    }

    /**
     * Reports the SDK's result to callBack: onSuccess with null data, or onError with this module's
     * name and the SDK's code and text.
     */
    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        // Both SDK callbacks call callBack directly without a null check, so callers must pass
        // one.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }
}
