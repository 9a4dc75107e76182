/*
 * Static helpers that run the trade SDK's authorization dialog, its login and the opening of trade
 * pages from an Activity. Each entry point stores the caller's callback in a static field, and the
 * SDK's anonymous callbacks read that field only when they fire. A second call made before the
 * first completes therefore sends the first result to the newer callback. Login is skipped when
 * the last successful login, kept in AppPreferences, is under five minutes old.
 */
package com.valtetor.shop;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.baichuan.nb_trade.AlibcTrade;
import com.randy.alibcextend.auth.AuthCallback;
import com.randy.alibcextend.auth.TopAuth;

import app.core2.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class utils {
    public static String authToken="";
    public static final String TAG = "BaseApplication";
    /**
     * Holds the caller of the most recent authorization. It is read back when the dialog reports,
     * not captured at call time.
     */
    public static TaoBaoCallback taoBaoCallback;

    public static TaoBaoLoginCallback getTaoBaoLoginCallback() {
        return taoBaoLoginCallback;
    }

    public static TaoBaoCallback getTaoBaoCallback() {
        return taoBaoCallback;
    }

    /**
     * onError reports an empty string and onSuccess the auth code, so callers tell failure by an
     * empty result. With a null callback the result is only logged.
     */
    public static void showAuthDialog(Activity activity, TaoBaoCallback callback) {
        utils.taoBaoCallback = callback;
        TopAuth.showAuthDialog(activity, R.mipmap.logo, "示例商城", "YOUR_APP_KEY", new AuthCallback() {
            @Override
            public void onError(String code, String error) {
                if (getTaoBaoCallback() != null) {
                    getTaoBaoCallback().onResult("");
                }
                Log.e("tmy", "error" + code);
            }

            @Override
            public void onSuccess(String authCode, String nick) {
                if (getTaoBaoCallback() != null) {
                    getTaoBaoCallback().onResult(authCode);
                }

                Log.e("tmy", "success" + authCode);
            }
        });
    }

    public static void taoBaoAuthorize(Activity activity, TaoBaoCallback callback) { showAuthDialog(activity, callback); }

    public static boolean loggedIn = false;
    /**
     * Follows the same last-caller-wins rule as taoBaoCallback and is shared by all three login
     * entry points.
     */
    public static TaoBaoLoginCallback taoBaoLoginCallback;


    /**
     * Opens the URL in native mode with an empty back URL, empty AlibcTaokeParams and an empty
     * tracking map. Success is ignored and only failure is logged.
     */
    public static void openTradeUrl(Context context, String tradeUrl) {
        /**
         * 页面打开方式：原生
         */
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setBackUrl("");
        alibcShowParams.setOpenType(OpenType.Native);
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("");
        Map<String, String> trackParam = new HashMap<>(16);
        AlibcTrade.openByUrl(context, tradeUrl, alibcShowParams, alibcTaokeParams, trackParam, new AlibcTradeCallback() {
            @Override
            public void onSuccess(int i, Object context) {

            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "open fail: code = " + code + ", msg = " + msg);
            }
        });
    }

    public static String loginTaoBao(Activity activity, TaoBaoLoginCallback callback) {
        utils.taoBaoLoginCallback = callback;
        long lastLoginTime = AppPreferences.getInstance().getLong("KEY_TAO_BAO_LOGIN");
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastLoginTime;
        Log.i("tmy", "开始时间" + currentTimeMillis + "当前时间" + lastLoginTime + "==" + elapsed);
        // 5分钟内登录过则不再弹出登录
        if (lastLoginTime != 0L && elapsed < 300000L) {
            TaoBaoLoginCallback loginCallback = taoBaoLoginCallback;
            if (loginCallback != null) {
                loginCallback.success();
            }
        } else {
            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    Log.i("tmy", "login onFailure");
                    // The toast shows the SDK's failure message before the caller's onFailure2
                    // runs.
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    if (getTaoBaoLoginCallback() != null) {
                        getTaoBaoLoginCallback().onFailure2();
                    }
                }

                @Override
                public void onSuccess(String openId, String nick) {
                    // Only a successful login refreshes the timestamp, which restarts the
                    // five-minute window.
                    AppPreferences.getInstance().putLong("KEY_TAO_BAO_LOGIN", System.currentTimeMillis());
                    if (getTaoBaoLoginCallback() != null) {
                        getTaoBaoLoginCallback().success();
                    }
                }
            });
        }
        // Returns whatever authToken holds at call time. The login outcome reaches the caller only
        // through the callback, possibly after this returns.
        return authToken;
    }

    public static String login(Activity activity, TaoBaoLoginCallback callback) { return loginTaoBao(activity, callback); }

    public static String taoBaoLogin(Activity activity, TaoBaoLoginCallback callback) { return loginTaoBao(activity, callback); }

   public   interface TaoBaoCallback {
        void onResult(String url);
    }

   public  interface TaoBaoLoginCallback {
        void success();
        void onFailure2();
    }
}
