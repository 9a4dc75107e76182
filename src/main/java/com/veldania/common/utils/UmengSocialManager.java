/*
 * Shares a web link with a title, a description and an optional thumbnail into a WeChat chat or
 * Moments through the WeChat open SDK. Both public share methods pass the activity, texts,
 * thumbnail, url and callback on to share and add the scene constant. initSdk registers the app id
 * once. share creates its own API object on every call and reports the outcome before it returns.
 */
package com.veldania.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web link to WeChat, to a chat or to Moments. Without WeChat installed the callback
 * gets onError with a text containing "安装应用".
 */
public class UmengSocialManager {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public interface ShareCallBack {
        void onSuccess();

        void onCancel();

        void onError(String error);
    }

    /**
     * Registers the app id with WeChat once at start, before the first share. Without WeChat
     * installed nothing is registered.
     */
    public static void initSdk(Context context) {
        WXAPIFactory.createWXAPI(context, WX_APP_ID, true).registerApp(WX_APP_ID);
    }

    public static void shareToWeixin(Activity context, String title, String desc, String imageUrl, Bitmap thumb,
                                     String url, Activity activity, String type, ShareCallBack callBack) {
        share(activity, title, desc, thumb, url, SendMessageToWX.Req.WXSceneSession, callBack);
    }

    public static void shareToWeixinCircle(String title, String desc, String imageUrl, Bitmap thumb,
                                           String url, Activity activity, String type, ShareCallBack callBack) {
        share(activity, title, desc, thumb, url, SendMessageToWX.Req.WXSceneTimeline, callBack);
    }

    private static void share(Activity activity, String title, String desc, Bitmap thumb, String url, int scene, ShareCallBack callBack) {
        // Passing false skips the signature check, while initSdk passes true.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            if (callBack != null) {
                // Returns before building any message, and callers get this as an error rather
                // than a cancel.
                callBack.onError("没有安装应用");
            }
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = desc;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request its own transaction text.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // sendReq only tells whether the request was handed to WeChat, so onSuccess fires before
        // the user has actually shared or backed out.
        boolean sent = api.sendReq(req);
        if (callBack != null) {
            if (sent) {
                callBack.onSuccess();
            } else {
                callBack.onError("分享失败");
            }
        }
    }
}
