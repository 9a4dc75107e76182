/*
 * Lets the user create or enter live room 1000 through the shared TUILiveRoom instance, with one
 * button for each. onCreate first copies the current user's name, id and image into static
 * AppConstants fields, and the room and login calls read those fields. Each room call installs its
 * own listener first. When the result code is -100, that listener shows a toast, logs in again and
 * repeats the same room call, bounded by its own retry counter.
 */
package com.fenrolia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenrolia.tim.uikit.TUIKit;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.yun.utils.Constants;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.liveroom.TUILiveRoom;
import com.tencent.liteav.liveroom.TUILiveRoomListener;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.im.R;

import ui.notice.ToastHelper;
import app.util.AppConstants;

public class ZhiBoActivity extends BaseActivity {


    /**
     * Timeout counter for createRoom. It starts at 1 and nothing in this class resets it, so every
     * press of the create button draws on the same two retries.
     */
    public int reCount = 1;

    /**
     * Counts room-entry login timeouts, in the same way reCount does for room creation.
     */
    private int enterReCount = 1;

    /**
     * 创建房间，登录超时时重新登录后再次创建
     */
    private void createRoom() {
        // A new listener is set on every call, and this one acts only on onRoomCreate.
        TUILiveRoom room = TUILiveRoom.sharedInstance(mContext);
        room.setListener(new TUILiveRoomListener() {

            @Override
            public void onRoomCreate(int code, String message) {
                // Only -100 is handled; any other result code, success included, does nothing
                // here.
                if (code== -100){//登陆超时

                    ToastHelper.showShortToast(mContext,"登陆超时");

                    //超过重试次数不再登录
                    reCount++;
                    // Trace: the first timeout lifts reCount to 2 and the second to 3, and both
                    // retry; the third makes it 4 and stops, so at most two re-logins follow.
                    if(reCount>3)
                        return;

                    // Logs in through TUICore with the IM app id, passing lastState in the user-id
                    // position; its outcome only shows a toast or writes a log line and does not
                    // retry.
                    TUILogin.login(mContext, Constants.GET_SDK_IM_APPID(mContext),  AppConstants.lastState,  AppConstants.userName, new TUICallback() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            ToastHelper.showShortToast(mContext,errorMessage);
                        }

                        @Override
                        public void onSuccess() {
                            Log.i("tttt","成功");
                        }
                    });
                    // Started right after the TUILogin call without waiting for it; only this
                    // TUIKit login's success calls createRoom again, which installs a fresh
                    // listener and retries.
                    TUIKit.login(AppConstants.lastState, AppConstants.userName, new IUIKitCallBack() {
                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.i("tttt","onError");
                        }

                        @Override
                        public void onSuccess(Object data) {
                            Log.i("tttt","onSuccess");

                            int status = V2TIMManager.getInstance().getLoginStatus();
                            createRoom();

                        }
                    });
                }
            }

            @Override
            public void onRoomEnter(int code, String message) {
            }
        });

        // Requests the fixed room id 1000 that enterRoom joins; the result comes back in
        // onRoomCreate above.
        room.createRoom(1000, "123456", "", "");
    }

    /**
     * 进入测试房间（createRoom 创建的 1000），登录超时时重新登录后再次进入
     */
    private void enterRoom() {
        TUILiveRoom room = TUILiveRoom.sharedInstance(mContext);
        room.setListener(new TUILiveRoomListener() {

            @Override
            public void onRoomCreate(int code, String message) {
            }

            @Override
            public void onRoomEnter(int code, String message) {
                if (code== -100){//登陆超时

                    ToastHelper.showShortToast(mContext,"登陆超时");

                    // Each -100 code triggers another login and another enterRoom call, until
                    // enterReCount exceeds the retry limit.
                    enterReCount++;
                    if(enterReCount>3)
                        return;

                    // Unlike createRoom, this uses GET_SDK_APPID, performs only the TUILogin
                    // login, and retries from its success callback.
                    TUILogin.login(mContext, Constants.GET_SDK_APPID(mContext),  AppConstants.lastState,  AppConstants.userName, new TUICallback() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            ToastHelper.showShortToast(mContext,errorMessage);
                        }

                        @Override
                        public void onSuccess() {
                            Log.i("tttt","成功");
                            enterRoom();
                        }
                    });
                }
            }
        });
        // All user arguments come from the AppConstants fields set in onCreate; if there was no
        // current user, they keep whatever values they already held.
        room.enterRoom(1000, AppConstants.tagPrefix, 0, AppConstants.userToken, "", "123456");
    }



    public static void invoke(Context context) {
        Intent intent = new Intent(context, ZhiBoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhi_bo);

        User user = SYUserManager.getInstance().getCurrentUser();
        if (user != null) {
            // tagPrefix gets the user name, lastState the user id and userToken the image value;
            // enterRoom passes all three, and both retry paths log in with lastState.
            AppConstants.tagPrefix = user.getUserName();
            AppConstants.lastState = user.getUserId();
            AppConstants.userToken = user.getImage();
        }

        V2TIMManager.getInstance().getLoginUser();
        String sss= AppConstants.lastState;

        findView(R.id.tvCreateRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createRoom();

            }
        });


        findView(R.id.tvEnterRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterRoom();
            }
        });

    }


}
