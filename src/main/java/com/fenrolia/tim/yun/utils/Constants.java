/*
 * Reads the IM SDK app id from the integer resource im_sdk_appid, for both TUI login and IM SDK
 * init.
 */
package com.fenrolia.tim.yun.utils;

import android.content.Context;

import com.veldania.im.R;

/**
 * IM settings read from the app's resources.
 */
public class Constants {

    /**
     * SDK app id for the TUI components (TUILogin).
     */
    public static int GET_SDK_APPID(Context context) {
        return context.getResources().getInteger(R.integer.im_sdk_appid);
    }

    /**
     * SDK app id the IM SDK is started with (TUIKit.init); the same application as GET_SDK_APPID.
     */
    public static int GET_SDK_IM_APPID(Context context) {
        // Delegates so both ids come from one resource and can never differ.
        return GET_SDK_APPID(context);
    }
}
