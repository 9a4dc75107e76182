/*
 * Holds process-wide IM state in static fields: whether init ran, whether the IM login succeeded,
 * and the context passed to init. init must run before the kit is used. logOut clears the stored
 * app login info and drops the success flag. It sends an IM logout only when the SDK reports login
 * status 1.
 */
package com.fenrolia.tim;

import android.content.Context;

import com.fenrolia.tim.uikit.TUIKit;
import com.fenrolia.tim.yun.helper.ConfigHelper;
import com.fenrolia.tim.yun.utils.Constants;
import com.tencent.imsdk.v2.V2TIMManager;

import app.core.AppConfig;

public class LiveInit {


    //是否已初始化
    public static boolean hasInit = false;

    public static boolean isTLSLoginSuccess = false;

    public static Context mCtx;

    public static LoginHelper.LoginCallBack callServiceLoginCallback = null;

    public static Context getCtx() {
        return mCtx;
    }

    public static void init(final Context context){
        // hasInit is set before TUIKit.init runs, so it reads true even if that call throws.
        hasInit = true;
        mCtx = context;
        TUIKit.init(context, Constants.GET_SDK_IM_APPID(context), new ConfigHelper().getConfigs());
    }


    public static void setIsTLSLoginSuccess(Context context, boolean isSuccess) {

        isTLSLoginSuccess = isSuccess;
    }



    public static void doLiveLogout(Context context) {

        LoginHelper loginHelper = new LoginHelper(context);
        loginHelper.imLogout();
    }


    public static void logOut(Context context) {
        AppConfig.getInstance().clearLoginInfo();
        setIsTLSLoginSuccess(context, false);
        if (V2TIMManager.getInstance().getLoginStatus() == 1) {
            setIsTLSLoginSuccess(context, false);
            doLiveLogout(context);
        }
    }

}
