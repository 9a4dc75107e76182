/*
 * The app's Application. In onCreate it sets up routing, the user store, the IM and live SDK, the
 * shop module and the image loader, in that order. Two hook objects link shared code to the app's
 * screens: HostCallBack is stored in the static CommonAppContext.callBack, and HostShareManager is
 * given to ZSLiveSDKManager. HostShareManager turns login, web page, profile, update, payment and
 * main-screen requests into screens of this app. Before ARouter.init runs, initRouter seeds
 * ARouter's preference cache with those route table classes that are on the class path.
 */
package com.veldania;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.fenrolia.share.IMShareActivity;
import com.fenrolia.tim.ZSLiveSDKManager;
import com.fenrolia.tim.uikit.modules.chat.layout.input.DragSortListViewActivity;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.mideto.sharingwealth.MixPayNewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valtetor.shop.BaseApplication;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.UniAppMessage;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.activity.MainActivity;

import app.common.RouteNavigator;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's Application: runs the start-up inits that the rest of the code relies on.
 */
public class MainApplication extends CommonAppContext {

    /**
     * The generated ARouter tables: the app's own two roots and the ones arouter-api ships.
     */
    public static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$im",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"};

    /**
     * Returns the instance stored in attachBaseContext; the static field is null before that
     * point.
     */
    public static Application getInstance() {
        return sInstance;
    }

    /**
     * Meant to register the uni mini-program listeners before a wgt is released. The uni-MP SDK in
     * the build (a stand-in) takes no listeners, so there is nothing to register.
     */
    public static void initXiaoAPPListener() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The router is set up before the other modules, so any navigation they start while
        // initialising finds ARouter ready.
        initRouter();
        // The user store is initialised before the hooks are installed, because
        // HostShareManager.isLogin reads SYUserManager.
        SYUserManager.init(this);
        // Assigned in onCreate, not at class load, so code that reads CommonAppContext.callBack
        // before this line gets null.
        callBack = new HostCallBack();
        ZSLiveSDKManager.init(this);
        // HostShareManager is an inner class, so it holds this application and starts its
        // activities through it.
        ZSLiveSDKManager.getInstance().setShareManagerCallBack(new HostShareManager());
        // A new BaseApplication object is created only to run its init with this application; it
        // is not the process's Application.
        new BaseApplication().init(this);
        // The share screens' adapters show avatars through Universal Image Loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The web pages' hooks: the IM app settings of a community, and sharing a page into a chat.
     */
    public static class HostCallBack implements CallBack {
        @Override
        public void invokeDrag(Context context, String groupId, String orgAlias) {
            DragSortListViewActivity.invoke(context, groupId, orgAlias);
        }

        @Override
        public void invokeToShare(Context context, UniAppMessage message) {
            // Copies the message into the IM module's CustomMessage one field at a time, because
            // IMShareActivity takes that type. A field added to UniAppMessage reaches the chat
            // only if it is copied here as well.
            CustomMessage custom = new CustomMessage();
            custom.setBusinessID(message.getBusinessID());
            custom.setMessageType(message.getMessageType());
            custom.setTitle(message.getTitle());
            custom.setDesc(message.getDesc());
            custom.setSource(message.getSource());
            custom.setImage(message.getImage());
            custom.setUrl(message.getUrl());
            custom.setOrgId(message.getOrgId());
            custom.setOrgLogoUrl(message.getOrgLogoUrl());
            IMShareActivity.invoke(context, custom);
        }
    }

    /**
     * What the IM and live screens ask of the app: login state and the app's own screens.
     */
    public class HostShareManager implements ZSLiveSDKManager.ShareManagerCallBack {
        @Override
        public void doLogin(Context context) {
            // Starts the login screen through RouteNavigator and returns at once, without waiting
            // for the outcome; the context argument is not needed.
            RouteNavigator.openLoginAccount();
        }

        @Override
        public boolean isLogin() {
            return SYUserManager.isMemberLogin();
        }

        @Override
        public boolean invokeToHtml(Context context, String title, String url, boolean hasShare) {
            // Opens the X5 web screen with the url and title, and always reports the request as
            // handled by returning true.
            WebSrcViewX5Activity.invoke(context, url, title);
            return true;
        }

        /** Hands the package URL to the browser. */
        @Override
        public boolean doUpdate(String url) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // Application context rather than from an Activity.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean invokeToPersonCenter(Context context, String personId) {
            // The profile opens through RouteNavigator with personId as given; the method reports
            // success without checking it.
            RouteNavigator.openUserInfo(personId);
            return true;
        }

        /** Opens the pay screen with the order, under the extras it reads. */
        @Override
        public boolean gotoBugWithMixPay(int payType, String orderNo, float orderPrice, String orderName, String buyNum, String orderId, String payInfo) {
            // orderPrice goes out as text under total_fee, so 12.5f becomes "12.5". The other
            // arguments keep their types, and payType stays an int under pay_goods_type.
            Intent intent = new Intent(MainApplication.this, MixPayNewActivity.class)
                    .putExtra("pay_goods_type", payType)
                    .putExtra("out_trade_no", orderNo)
                    .putExtra("total_fee", String.valueOf(orderPrice))
                    .putExtra("subject", orderName)
                    .putExtra("total", buyNum)
                    .putExtra("pay_goods_id", orderId)
                    .putExtra("body", payInfo)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }

        /** Opens the main screen with the given extras. */
        @Override
        public void jumpMainProPageByIntent(Intent intent) {
            // setClass replaces any component the caller set and keeps the intent's extras and
            // action, so the caller only decides what MainActivity receives.
            startActivity(intent.setClass(MainApplication.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * ARouter normally finds its tables by scanning the APK's dex files, which a JVM run does not
     * have. Its cache is seeded with the table classes instead, under the current version, so
     * ARouter loads them from there. A table that is not on the class path is left out, since
     * ARouter stops its whole init on a class it cannot load.
     */
    public void initRouter() {
        // A set, so a table name listed twice is stored once.
        Set<String> tables = new HashSet<>();
        for (String table : ROUTE_TABLES) {
            try {
                // Loading each class by name sorts out the tables that exist. With all four
                // present the set holds four names; without the im root, it holds three.
                Class.forName(table);
                tables.add(table);
            } catch (ClassNotFoundException e) {
                Log.w("MainApplication", "route table missing: " + table);
            }
        }
        try {
            // The version is read from this package's own PackageInfo. If that lookup fails,
            // nothing is written and only a warning is logged.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // commit writes before it returns, so the table set and version are stored when
            // ARouter.init runs just below.
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables)
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (Exception e) {
            Log.w("MainApplication", "route cache not seeded: " + e);
        }
        // Runs whether or not the cache was seeded, so ARouter is always initialised.
        ARouter.init(this);
    }
}
