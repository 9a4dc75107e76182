/*
 * Logs the current member into the IM SDK and then into TUILogin, fetching a sign id over HTTP
 * when none is stored. doLogin queues the caller's LoginCallBack in the static calls list. It then
 * either requests a sign through getSignAndLogin, which stores the sign and re-enters doLogin, or
 * calls imLogin. imLogin debounces, skips when already logged in or logging in, and on success
 * updates the profile and notifies every queued waiter. On failure it refetches the sign for code
 * 70009 a limited number of times; otherwise it tries once more through imRelogin.
 */
package com.fenrolia.tim;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenrolia.TimApplication;
import com.fenrolia.tim.req.LiveGetSignRequest;
import com.fenrolia.tim.req.LiveGetSignResp;
import com.fenrolia.tim.uikit.TUIKit;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.modules.conversation.ConversationManagerKit;
import com.fenrolia.tim.yun.utils.Constants;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMManagerImpl;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.veldania.CommonAppContext;
import com.veldania.ReflectInterface;
import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.core2.AppPreferences;
import app.util.AppConstants;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter supplies the onDestory teardown hook; ReflectInterface supplies call(Object), an entry
 * point that starts doLogin when handed a Context.
 */
public class LoginHelper extends Presenter implements ReflectInterface {

    /**
     * Time in milliseconds of the last imLogin accepted by isFastDoubleClick500. It is static, so
     * the 500 ms window is shared by every instance, and it is reset to 0 before the 70009 retry
     * so that retry is not dropped.
     */
    public static long lastClickTime2;
    public static final String TAG = LoginHelper.class.getSimpleName();

    /**
     * Waiters for the current login, shared by all instances; reLoginCallBack and
     * reLoginErrorCallBack call each entry and then clear the list, so an entry is called once and
     * dropped.
     */
    public static List<LoginCallBack> calls = new ArrayList<>();
    public int RoomId = -1;

    /**
     * 上下文
     **/
    public Context mContext;

    public LoginHelper(Context context) {
        init(context);
    }

    public LoginHelper() {
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    public void call(Object o) {
        if (o instanceof Context) {
            mContext = (Context) o;
            doLogin();
        }
    }


    /**
     * Returns without action when no member is logged in or the member is a guest. Otherwise it
     * forces a login and queues LiveInit.callServiceLoginCallback, unless that is null.
     */
    public void doLogin() {

        if (!SYUserManager.isMemberLogin()) {
            return;
        }

        if (SYUserManager.getInstance().isGuest()) {

            return;
        }
        doLogin(true, LiveInit.callServiceLoginCallback);

    }

    /**
     * Counts sign fetches made with isFirst true, including retries. A retry after HTTP status 500
     * or after IM rejects the sign id (70009) happens only while this is at most 1.
     */
    public int forceSignCount;

    /**
     * Fetches a sign id for the current user and, when one arrives, stores it and re-enters
     * doLogin. Worked count: the first forced fetch makes forceSignCount 1. An HTTP 500 passes the
     * <=1 check, the retry raises the count to 2, and the increment after the retry raises it to
     * 3, so a second 500 is not retried.
     */
    public void getSignAndLogin(final boolean isFirst) {

        if (isFirst) {
            forceSignCount++;
        }

        final String userId = SYUserManager.getInstance().getUserId2();

        Log.e("GetSign", "getSign");


        final LiveGetSignRequest request = new LiveGetSignRequest(1006, new IRequst() {
            @Override
            public void onHttpError(BaseRequst baseRequest) {
                Log.i(TAG, "doLogin: 获取签名失败");
                // Only HTTP status 500 triggers a retry; any other failure is just logged and the
                // waiters stay queued in calls.
                if (baseRequest.getBaseResponse().getHeadStatus() == 500) {
                    if (forceSignCount <= 1) {
                        getSignAndLogin(true);
                        forceSignCount++;
                    }
                }
            }

            @Override
            public void onHttpResponse(BaseRequst baseRequest) {
                BaseResponse baseResponse = baseRequest.getBaseResponse();
                JsonObject jsonObject = baseResponse.getBodyJsonObject();
                Gson gson = new Gson();
                // Gson returns null for a null JsonObject, so a missing body skips the login
                // without logging anything.
                LiveGetSignResp getSignResp = gson.fromJson(jsonObject, LiveGetSignResp.class);
                if (getSignResp != null) {
                    final String signId = getSignResp.getSignId();

                    Log.i(TAG, "getSign: signId =  1 " + (TextUtils.isEmpty(signId) ? "" : "***") + "userid=" + userId);

                    if (!TextUtils.isEmpty(signId)) {
                        // The sign is saved on the current user first so the re-entered doLogin
                        // takes the imLogin branch instead of fetching again. No callback is
                        // passed because the original one is already queued.
                        SYUserManager.getInstance().getCurrentUser().setSignId(signId);
                        Log.i(TAG, "doLogin: signId = " + "***" + "userid=" + userId);
                        doLogin(true, null);
                    } else {
                        Log.i(TAG, "doLogin: 获取签名失败");
                    }
                }

            }
        });

        request.setParams(userId, isFirst ? 1 : 0);

        // Falls back to the application context when mContext is null, as after onDestory or with
        // the no-argument constructor.
        OkHttpHelper.getInstance().doRequestWithParamString(mContext != null ? mContext : CommonAppContext.sInstance, request);
    }

    /**
     * Returns true when less than 500 ms passed since the last accepted call, and then leaves the
     * timestamp unchanged, so a burst of calls cannot extend the window. Example: a call accepted
     * at 1000 stores 1000. A call at 1300 gives a gap of 300 and is rejected. A call at 1600 gives
     * 600, is accepted and stores 1600. A zero or negative gap counts as accepted.
     */
    public synchronized static boolean isFastDoubleClick500() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime2 = time;
        return false;
    }

    /**
     * Synchronized per instance, while the debounce timestamp is static. Waiters are notified
     * through calls, which doLogin filled before calling this method.
     */
    public synchronized void imLogin(final String userId, final String userSig, final String nickname, final String headIcon, final LoginCallBack callBack) {

        Log.e(TAG, "isFastDoubleClick500  " + nickname);
        // A debounced call does nothing; waiters queued for it stay in calls until a later login
        // result drains them.
        if (isFastDoubleClick500()) {
        } else {
            Log.e(TAG, "identify " + userId + "getLoginUser " + V2TIMManager.getInstance().getLoginUser());
            // Already logged in as this user: no new login is started, and the waiters are
            // notified with an empty string.
            if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED && userId.equals(V2TIMManager.getInstance().getLoginUser())) {
                reLoginCallBack("");
            } else {
                Log.e(TAG, "getLoginStatus   " + nickname);
                // While a login is in progress nothing new is started; that login's result drains
                // the waiters.
                if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINING) {

                } else {
                    Log.e(TAG, "isLogin   " + nickname);
                    if (!SYUserManager.isMemberLogin()) {
                        return;
                    }

                    Log.e(TAG, "imLogin start userId:" + userId + ",nickname:" + nickname);

                    TUIKit.login(userId, userSig, new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // The sig is kept in AppConstants.userName because liveRoomLogin reads
                            // it from there; it is also persisted under KEY_USER_SIG.
                            AppConstants.userName = userSig;
                            AppPreferences.getInstance().putString("KEY_USER_SIG", userSig);
                            Log.e(TAG, "imLogin success userId:" + userId + ",nickname:" + nickname);

                            LiveInit.setIsTLSLoginSuccess(mContext, true);
                            V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();

                            v2TIMUserFullInfo.setNickname(nickname);
                            v2TIMUserFullInfo.setFaceUrl(headIcon);
                            v2TIMUserFullInfo.setGender(SYUserManager.getInstance().getCurrentUser().getSex());
                            v2TIMUserFullInfo.setAllowType(1);
                            V2TIMManagerImpl.getInstance().setSelfInfo(v2TIMUserFullInfo,null);
                            // Waiters are notified before conversations load and before the room
                            // login, whose result they never see.
                            reLoginCallBack(data);

                            ConversationManagerKit.getInstance().loadConversation(null);

                            //登录到腾讯云
                            liveRoomLogin(userId);
                            TimApplication.initOffLine();
                        }

                        @Override
                        public void onError(String module, final int code, String desc) {
                            Log.e(TAG, "imLogin onError userId:" + userId + ",nickname:" + nickname);
                            LiveInit.setIsTLSLoginSuccess(mContext, false);
                            // Code 70009 clears the stored sign and resets the debounce, so
                            // doLogin fetches a new sign and the next imLogin is not dropped. Only
                            // forced fetches raise forceSignCount. Starting from a cached sign
                            // (count 0), the refetch makes the count 1. A second 70009 still
                            // passes the check and makes it 2, and a third 70009 falls through to
                            // imRelogin.
                            if (code == 70009 && forceSignCount <= 1) {

                                SYUserManager.getInstance().getCurrentUser().setSignId("");
                                lastClickTime2 = 0;
                                doLogin(true, null);
                                return;
                            }
                            // Code 6023 logs the SDK session out before the retry through
                            // imRelogin.
                            if (code == 6023) {
                                imLogout();
                            }
                            imRelogin(userId, userSig, nickname, headIcon);
                        }
                    });
                }
            }
        }
    }

    /**
     * Hands the same credentials to the five-argument overload, which itself reports success or
     * failure to the waiters in calls.
     */
    private void imRelogin(final String userId, final String userSig, final String nickname, final String
            headIcon) {


        imRelogin(userId, userSig, nickname, headIcon, new LoginCallBack() {
            @Override
            public void onSuccess(Object data) {

                V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();

                v2TIMUserFullInfo.setNickname(nickname);
                v2TIMUserFullInfo.setFaceUrl(headIcon);
                v2TIMUserFullInfo.setAllowType(1);
                V2TIMManagerImpl.getInstance().setSelfInfo(v2TIMUserFullInfo,null);

                ConversationManagerKit.getInstance().loadConversation(null);
                TimApplication.initOffLine();

                reLoginCallBack(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

                imRelogin(userId, userSig, nickname, headIcon, null);

            }
        });
    }

    public static void reLoginCallBack(Object data) {
        if (data == null) {
            data = "";
        }

        if (calls != null && calls.size() > 0) {

            for (LoginCallBack callBack2 : calls) {
                callBack2.onSuccess(data);
            }
            calls.clear();
        }
    }

    private static void reLoginErrorCallBack(String module, int code, String desc) {
        if (calls != null && calls.size() > 0) {
            for (LoginCallBack callBack2 : calls) {
                callBack2.onError(module, code, desc);
            }
            calls.clear();
        }
    }

    /**
     * Second login, into TUILogin, with the app id from Constants.GET_SDK_APPID and the sig held
     * in AppConstants.userName. Both outcomes are only logged, so nothing retries a failed room
     * login.
     */
    private void liveRoomLogin(String userId) {
        TUILogin.login(CommonAppContext.sInstance, Constants.GET_SDK_APPID(CommonAppContext.sInstance)
                , userId, AppConstants.userName, new TUICallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Log.i(TAG, "liveRoomLogin onError===" + errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "liveRoomLogin 成功");

                    }
                });
    }

    /**
     * A single attempt with no debounce and no login-status checks; it stops when the host app
     * reports no login. Unlike imLogin, it sets no gender and does not persist KEY_USER_SIG, and
     * an error here leads to no further retry.
     */
    private void imRelogin(final String userId, final String userSig, final String nickname, final
    String headIcon, final LoginCallBack callback) {


        if (!LiveServicesHelper.isSouyueLogin()) {
            return;
        }
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

                V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();

                v2TIMUserFullInfo.setNickname(nickname);
                v2TIMUserFullInfo.setFaceUrl(headIcon);
                v2TIMUserFullInfo.setAllowType(1);
                V2TIMManagerImpl.getInstance().setSelfInfo(v2TIMUserFullInfo,null);

                AppConstants.userName = userSig;
                LiveInit.setIsTLSLoginSuccess(mContext, true);
                ConversationManagerKit.getInstance().loadConversation(null);
                TimApplication.initOffLine();
                reLoginCallBack( data);
                liveRoomLogin(userId);
            }

            @Override
            public void onError(String module, final int code, String desc) {

                LiveInit.setIsTLSLoginSuccess(mContext, false);
                if (code == 6023) {
                    imLogout();
                }

                // Failure reaches waiters as onError.
                reLoginErrorCallBack(module, code, desc);

            }


        });
    }


    /**
     * After this, getSignAndLogin uses the application context and setIsTLSLoginSuccess receives
     * a null context.
     */
    @Override
    public void onDestory() {
        mContext = null;
    }


    /**
     * Both outcomes of the SDK logout are ignored, so callers cannot tell whether it finished.
     */
    public void imLogout() {

        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * The callback is queued before anything else, so it is reached whether the login happens now
     * or after a sign fetch. An empty sign starts a fetch with isFirst equal to force; for
     * example, force false sends 0 and leaves forceSignCount unchanged. A thrown exception is only
     * logged, and the callback stays queued.
     */
    public void doLogin(boolean force, LoginCallBack callBack) {

        try {

            if (callBack != null) {
                calls.add(callBack);

            }

            String signId = SYUserManager.getInstance().getCurrentUser().getSignId();
            Log.i(TAG, "doLogin: signId = " + (TextUtils.isEmpty(signId) ? "" : "***"));
            if (TextUtils.isEmpty(signId)) {
                //获取
                getSignAndLogin(force);
                Log.i(TAG, "doLogin: force = " + force);

            } else {

                String userId = SYUserManager.getInstance().getUserId2();
                String nickName = SYUserManager.getInstance().getDisplayName();
                String userurl = SYUserManager.getInstance().getUserImage();
                Log.i(TAG, "doLogin  start");

                imLogin(userId, signId, nickName, userurl, callBack);
            }
        } catch (Exception e) {
            Log.i(TAG, "doLogin error : signId = " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Result interface for waiters queued in calls; onSuccess receives the SDK data or an empty
     * string.
     */
    public interface LoginCallBack {

        void onSuccess(Object data);

        void onError(String module, int errCode, String errMsg);

    }

}
