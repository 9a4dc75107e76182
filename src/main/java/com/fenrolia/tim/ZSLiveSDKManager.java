/*
 * Process-wide singleton that stores the host app's ShareManagerCallBack, through which
 * LiveServicesHelper routes login, navigation, web and payment requests. The callback must be set
 * before any of those calls, since getShareManagerCallBack returns the field as it is. init is
 * static and separate from the singleton: it keeps the context and runs LiveInit.init.
 */
package com.fenrolia.tim;

import android.content.Context;
import android.content.Intent;

public class ZSLiveSDKManager {

    public static final String TAG = "com.fenrolia.tim.ZSLiveSDKManager";
    public ShareManagerCallBack mShareManagerCallBack;
    public static volatile ZSLiveSDKManager instance=null;
    public static Context mContext;
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from both creating one.
     */
    public static ZSLiveSDKManager getInstance(){
        if(instance==null){
            synchronized (ZSLiveSDKManager.class){
                if(instance==null){
                    instance = new ZSLiveSDKManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context){
        mContext = context;
        LiveInit.init(mContext);

    }

    public ShareManagerCallBack getShareManagerCallBack() {
        return mShareManagerCallBack;
    }

    public void setShareManagerCallBack(ShareManagerCallBack mShareManagerCallBack) {
        this.mShareManagerCallBack = mShareManagerCallBack;
    }

    public interface ShareManagerCallBack{


        void doLogin(Context context);
        /**
         * 请登录
         * @return true 已经登录了  false-没有登录
         */
        boolean isLogin();

        /**
         * 进入html页面
         * @param title  进入此页面的标题
         * @param url  要进入的链接
         */
        boolean invokeToHtml(Context context,String title,String url,boolean hasShare);

        /**
         * 版本更新
         * @param url  更新的包的路径
         */
        boolean doUpdate(String url);

        /**
         * 进入用户详情页面
         */
        boolean invokeToPersonCenter(Context context,String personId);

        /**
         * 进入支付页面
         */
        boolean gotoBugWithMixPay(int payType, String orderNo, float orderPrice, String orderName, String buyNum, String orderId, String payInfo);
        /**
         * 主tab页面跳转
         */
        void jumpMainProPageByIntent(Intent intent);
    }
}
