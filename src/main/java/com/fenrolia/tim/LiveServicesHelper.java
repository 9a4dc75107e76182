/*
 * Static facade that forwards login checks, login requests, web, person-center, payment and
 * main-page navigation to the ShareManagerCallBack registered on the ZSLiveSDKManager singleton.
 * The host app must call setShareManagerCallBack first; until then each forwarding method
 * dereferences null.
 */
package com.fenrolia.tim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class LiveServicesHelper
{
    public static String TAG = LiveServicesHelper.class.getName();

    public static void addActivtiy(Activity activity) {
    }

    public static void removeActivity(Activity activity) {
    }

    public static void jumpMainProPage(Intent intent) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().jumpMainProPageByIntent(intent);
    }

    public static String getAppModel() {
        return Build.MODEL;
    }

    public static void doSouyueLogin(Context context) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().doLogin(context);
    }

    public static void doSouyueLoginForResult(Activity activity, int requestCode) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().doLogin(activity);
    }

    /**
     * The result comes entirely from the host callback; LoginHelper's relogin path stops when this
     * is false.
     */
    public static boolean isSouyueLogin() {

        return ZSLiveSDKManager.getInstance().getShareManagerCallBack().isLogin();
    }

    public static void goWebHtml(Context context, String url, String title) {
        // The two-argument form defaults hasSoucai to true, which reaches the callback as its
        // hasShare flag.
        goWebHtml(context, url, title, true);
    }

    public static void goWebHtml(Context context, String url, String title, boolean hasSoucai) {
        // The callback takes title before url, the reverse of this method's parameter order.
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().invokeToHtml(context, title, url, hasSoucai);
    }

    public static void gotoCenter(Context context, String person_id) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().invokeToPersonCenter(context, person_id);
    }
    public static void gotoBugWithMixPay(int payType, String orderNo, float orderPrice, String orderName, String buyNum, String orderId, String payInfo){
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().gotoBugWithMixPay(payType, orderNo,orderPrice,orderName,buyNum,orderId,payInfo);
    }
}
