/*
 * Launches uni-app mini programs through DCUniMPSDK, passing the current user's session data to
 * them. Most entry points build a UniMPOpenConfiguration with createConfiguration (app name, user
 * id, name, token, avatar, environment string), add an org id, sign id or redirect path as needed,
 * and copy the arguments into extraData. Opening then waits on FileUtils2.loadWgt, which must
 * report "1" before the SDK is asked to open the app. openIfNetworkAvailable first checks the
 * network and opens the SDK directly. openAfterCheck instead goes through startUniMP, which
 * records the instance in uniMPInstances and hands it to an optional callback; sendEvent uses that
 * callback to push an event into the opened app.
 */
package com.veldania.base;

import android.content.Context;
import android.util.Log;

import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.interBean.CallBackInterface;

import app.network.ServerUrls;
import app.core.AppConfig;
import app.core2.AppPreferences;
import ui.notice.ToastHelper;
import app.util.FileUtils2;
import app.util.NetworkUtils;
import app.util.StringUtils;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.util.HashMap;

import org.json.JSONException;

public class BaseUniApp {

    /**
     * Created lazily on the first getInstance call; every other member of the class is static, so
     * this instance carries no state.
     */
    public static BaseUniApp instance;

    public static BaseUniApp getInstance(){
        if(null == instance){
            instance = new BaseUniApp();
        }
        return instance;
    }


    /**
     * Maps an appId to the instance most recently opened through startUniMP; opening the same
     * appId again replaces the entry, and launches made by openIfNetworkAvailable are not recorded
     * here.
     */
    public static HashMap<String, IUniMP> uniMPInstances = new HashMap<>();
    public static IUniMP openApp(Context context, UniMPOpenConfiguration configuration, String appId) {
        return startUniMP(context, configuration, appId);
    }

    /**
     * Gathers the session values the launchers below send to the mini program; app_name here comes
     * from getAppEnNameResource, and the org-based openers later overwrite it with getAppEnName. A
     * JSONException is only printed, so the configuration keeps whatever keys were put before it.
     */
    public static UniMPOpenConfiguration createConfiguration(Context context) {
        UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
        try {
            configuration.arguments.put("app_name", AppConfig.getInstance().getAppEnNameResource());
            configuration.arguments.put("userid", SYUserManager.getInstance().getUserId2());
            configuration.arguments.put("userName", SYUserManager.getInstance().getUserName2());
            configuration.arguments.put("token", SYUserManager.getInstance().getUserToken());
            configuration.arguments.put("image", SYUserManager.getInstance().getUserImage());
            configuration.arguments.put("pfappname", AppConfig.getInstance().getAppEnNameResource());
            configuration.arguments.put("IMName", "聊天");
            configuration.arguments.put("service_state", context.getResources().getString(R.string.souyue_interface_env));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configuration;
    }

    /**
     * An empty redirectPath makes this return without opening anything. extraData is assigned the
     * same arguments object rather than a copy, so both carry identical keys.
     */
    public static void openRedirectPath(Context context, final String appId, final String redirectPath) {

        if (StringUtils.isEmpty(redirectPath))
            return;
        final UniMPOpenConfiguration configuration;
        configuration = createConfiguration(context);
        configuration.redirectPath = redirectPath;
        configuration.extraData = configuration.arguments;
        Log.e("UNI_APP", redirectPath);
        openIfNetworkAvailable(context, configuration, appId);
    }

    /**
     * Example: productId "42" opens the default app at "pages/product/product?id=42"; the network
     * is checked here and again in openIfNetworkAvailable.
     */
    public static void openProductPage(Context context, String productId) {
        if (StringUtils.isEmpty(productId))
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastHelper.showShortToast(context, "网络异常，请检查当前网络！");
            return;
        }
        openDefaultApp(context, "pages/product/product?id=" + productId);
    }

    /**
     * 启动默认app
     * @param context
     * @param path 重定向的页面路径
     */
    public static void openDefaultApp(Context context, String path){
        openRedirectPath(context,"__UNI__A90E580",path);
    }

    public static void openIfNetworkAvailable(final Context context, final UniMPOpenConfiguration configuration, final String appId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastHelper.showShortToast(context, "网络异常，请检查当前网络！");
            return;
        }

        // The SDK is asked to open only when loadWgt reports the string "1"; any other result does
        // nothing, and an SDK exception is only printed, so the caller gets no signal either way.
        FileUtils2.loadWgt(context, appId, new CallBackInterface() {
            @Override
            public void callBack(Object o) {
                if ("1".equals(o)) {
                    try {
                        DCUniMPSDK.getInstance().openUniMP(context, appId, configuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Opens with the session arguments only: no redirect path, no org id and no callback.
     */
    public static void openSimple(Context context, final String appId) {
        final UniMPOpenConfiguration configuration;
        configuration = createConfiguration(context);
        configuration.extraData = configuration.arguments;
        openAfterCheck(context, configuration, appId, null);
    }

    /**
     * backInterface receives whatever startUniMP returned, which is null when the SDK threw; it is
     * not called at all when loadWgt reports anything other than "1".
     */
    public static void openAfterCheck(final Context context, final UniMPOpenConfiguration configuration, final String appId, final CallBackInterface backInterface) {
        FileUtils2.loadWgt(context, appId, new CallBackInterface() {
            @Override
            public void callBack(Object o) {
                if ("1".equals(o)) {
                    try {
                        if (backInterface != null) {
                            backInterface.callBack(openApp(context, configuration, appId));
                        } else {
                            openApp(context, configuration, appId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * signId is added only when non-empty, and redirectPath is passed through as given, including
     * "" from openForOrg. If filling the arguments throws, the error is printed and the app is
     * still opened with the keys set so far.
     */
    public static void openWithOrgAndRedirect(Context context, final String appId, final String org, final String redirectPath, final String signId) {
        UniMPOpenConfiguration configuration = createConfiguration(context);

        try {
            configuration.arguments.put("orgId", org);
            // 如果有signId， 传到页面中
            if (StringUtils.isNotEmpty(signId)) {
                configuration.arguments.put("sign_id", signId);
            }
            configuration.redirectPath = redirectPath;
            configuration.arguments.put("app_name", AppConfig.getInstance().getAppEnName());
            configuration.extraData = configuration.arguments;

        } catch (Exception e) {
            e.printStackTrace();
        }
        openAfterCheck(context, configuration, appId, null);
    }

    /**
     * orgId and the getAppEnName app_name are added only when AppConfig.lastRecordPath is
     * non-empty; extraData is assigned in both cases before opening.
     */
    public static void openWithOrgCallback(Context context, final String appId, final CallBackInterface backIn) {
        UniMPOpenConfiguration configuration = createConfiguration(context);
        // 有机构记录时带上机构id
        if (StringUtils.isNotEmpty(AppConfig.lastRecordPath)) {
            try {
                configuration.arguments.put("orgId", AppConfig.lastRecordPath);
                configuration.arguments.put("app_name", AppConfig.getInstance().getAppEnName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        configuration.extraData = configuration.arguments;
        openAfterCheck(context, configuration, appId, backIn);
    }

    public static void openForOrg(Context context, final String appId, final String org) {
        openWithRedirectPath(context, appId, org, "");
    }

    public static void openWithRedirectPath(Context context, final String appId, final String org, final String redirectPath) {
        if (StringUtils.isNotEmpty(redirectPath)) {
            int env = ServerUrls.env;
        }
        openWithOrgAndRedirect(context, appId, org, redirectPath, "");
    }

    // 以前最后一次有机构记录
    public static void openDefaultOrg(Context context, final String appId, final String org) {
        // Unlike openWithOrgCallback, this puts AppConfig.lastRecordPath as orgId even when it is
        // empty.
        UniMPOpenConfiguration configuration = createConfiguration(context);
        try {
            configuration.arguments.put("orgId", AppConfig.lastRecordPath);
            configuration.arguments.put("app_name", AppConfig.getInstance().getAppEnName());
            configuration.extraData = configuration.arguments;
        } catch (Exception e) {
            e.printStackTrace();
        }
        openAfterCheck(context, configuration, appId, null);
    }

    /**
     * On success the instance is stored in uniMPInstances under appId before being returned; on an
     * SDK exception the preference appId + "XIAO_APP" is reset to "" and null is returned.
     */
    public static IUniMP startUniMP(Context context, UniMPOpenConfiguration configuration, String appId) {
        try {
            IUniMP iUniMP = DCUniMPSDK.getInstance().openUniMP(context, appId, configuration);
            uniMPInstances.put(appId, iUniMP);
            return iUniMP;
        } catch (Exception e) {
            AppPreferences.getInstance().putString(appId + "XIAO_APP", "");
            e.printStackTrace();
        }
        return null;
    }
    /**
     *
     * @param context
     * @param appId 小程序appId
     * @param methodName
     * @param params 参数
     */
    public static void sendEvent(Context context,String appId,final String methodName,final String params) {
        // An empty appId falls back to the same fixed app id openDefaultApp uses. The event is
        // sent only after loadWgt reports "1" and the open returns a non-null instance.
        openWithOrgCallback(context, !StringUtils.isEmpty(appId) ? appId : "__UNI__A90E580", new CallBackInterface() {
                    @Override
                    public void callBack(Object o) {
                        IUniMP iUniMP = (IUniMP) o;
                        if (null != iUniMP) {
                            Log.e("BASE_UNI_APP", "启动");
                            iUniMP.sendUniMPEvent(methodName,params);
                        }
                    }
                }
        );
    }

}
