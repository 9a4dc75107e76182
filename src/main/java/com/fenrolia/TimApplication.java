/*
 * Holds the IM side's context and the user that offline push belongs to; initOffLine must run
 * after an IM login, since it copies whatever user the SDK reports as logged in at that moment.
 */
package com.fenrolia;

import android.content.Context;

import com.fenrolia.tim.uikit.TUIKit;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * IM side of the app.
 */
public class TimApplication {

    /**
     * The IM user that offline push is set up for, null before the first IM login.
     */
    public static String offlinePushUserId;

    /**
     * The application context the IM side runs in.
     */
    public static Context instance() {
        return TUIKit.getAppContext();
    }

    /**
     * Sets up offline push after an IM login. The app has no vendor push channel to register, so
     * this records the logged-in IM user as the one pushes are meant for.
     */
    public static void initOffLine() {
        offlinePushUserId = V2TIMManager.getInstance().getLoginUser();
    }
}
