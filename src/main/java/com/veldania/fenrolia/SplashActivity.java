/*
 * Splash screen that decides where the app goes after launch. onCreate keeps any IM extras from
 * the intent. If the PERMISSION_DIALOG_FLAG preference is unset, it requests privacy-dialog
 * content (request 301); otherwise it calls goGoGo after one second. goGoGo stops on an emulator
 * and sends a user who is not logged in as a member to the login screen. For a logged-in member it
 * fires a login request (10001). Results for both ids arrive in onHttpResponse and onHttpError.
 * For 301 these show the privacy dialog with server text or built-in text. For 10001 they open the
 * chat screen or the login screen and finish.
 */
package com.veldania.fenrolia;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.veldania.CommonAppContext;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.req.DialogInfoRequest;
import com.veldania.login.LoginAccountActivity;
import com.veldania.login.req.LoginAccountRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.core2.AppPreferences;
import ui.notice.ToastHelper;
import app.util.DisplayUtil;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import app.nav.NavigationHelper;
import app.common.widget.dialog.PrivacyDialog;

@Route(path = "/fenrolia/SplashActivity")
public class SplashActivity extends BaseActivity {
    /**
     * The launch intent fills type; senderId, url, nickName and chatType are filled only when type
     * is "IM". Otherwise they stay null and 0 and are passed unchanged to the chat screen.
     */
    public String type;
    public String senderId;
    public String url;
    public String nickName;
    public int chatType;

    public void showAd() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        Log.i("tmy", "10====" + System.currentTimeMillis());
        type = getIntent().getStringExtra("type");
        if ("IM".equals(type)) {
            senderId = getIntent().getStringExtra("senderId");
            url = getIntent().getStringExtra("url");
            // -1 is used when the intent carries no chatType extra.
            chatType = getIntent().getIntExtra("chatType", -1);
            nickName = getIntent().getStringExtra("nickName");
        }

        // 尚未同意权限弹窗时，先请求弹窗内容
        if (!AppPreferences.getInstance().getBoolean("PERMISSION_DIALOG_FLAG")) {
            // Id 301 sends the result to the privacy-dialog branches of onHttpResponse and
            // onHttpError. goGoGo runs once the dialog is agreed to.
            DialogInfoRequest req = new DialogInfoRequest(301, this);
            req.setParams();
            OkHttpHelper.getInstance().doRequestWithParamString(this, req);
        } else {
            // This Handler is created on the main thread, so goGoGo runs there after 1000 ms and
            // the splash layout stays visible for at least a second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goGoGo();
                }
            }, 1000);
        }
    }

    @Override
    public void onHttpResponse(BaseRequst req) {
        super.onHttpResponse(req);
        BaseResponse resp = req.getBaseResponse();
        switch (req.getRequestId()) {
            case 10001:
                // Gson maps the body JSON onto User. A null result or an empty user id sends the
                // user to the login screen, and the splash screen closes in either branch.
                User user = new Gson().fromJson(resp.getBodyJsonObject(), User.class);
                if (user == null || StringUtils.isEmpty(user.getUserId())) {
                    LoginAccountActivity.invoke(mContext);
                    finish();
                } else {
                    // org_alias is read from the launching intent here rather than in onCreate.
                    String org_alias = getIntent().getStringExtra("org_alias");
                    NavigationHelper.openChatActivity(mContext, org_alias, type, senderId, nickName, url, chatType);
                    finish();
                }
                break;
            case 301:
                // Both keys must be present in the body: JsonObject.get returns null for a missing
                // key, and getAsString would then throw.
                String privacy = resp.getBodyJsonObject().get("privacy").getAsString();
                String power = resp.getBodyJsonObject().get("power").getAsString();
                new PrivacyDialog().show(this, privacy, power);
                break;
        }
    }

    public void goGoGo(){
        // Checked first, so on an emulator no login request or navigation happens; the activity
        // just closes.
        if (DisplayUtil.isEmulator()) {
            ToastHelper.showShortToast(this, "当前是模拟器");
            finish();
            return;
        }
        if(SYUserManager.isMemberLogin()){
            // The helper is reached by class and method name. Any exception is caught and printed
            // so that the login request below still runs.
            try {
                CommonAppContext.sInstance.classForNameToMethon("com.fenrolia.tim.LoginHelper", "doLogin");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Id 10001 routes the result to the 10001 branches of onHttpResponse and onHttpError.
            LoginAccountRequest request = new LoginAccountRequest(10001, this);
            request.setParams(SYUserManager.getInstance().getUserName2());
            OkHttpHelper.getInstance().doRequestWithParamString(this, request);
        }else{
            LoginAccountActivity.invoke(mContext);
            finish();
        }
    }
    @Override
    public void onHttpError(BaseRequst req) {
        super.onHttpError(req);
        BaseResponse resp = req.getBaseResponse();
        switch (req.getRequestId()) {
            case 10001:
                String message = resp.getBodyString();
                LoginAccountActivity.invoke(this);
                StringUtils.isEmpty(message);
                finish();
                break;
            case 301:

                // When the dialog content cannot be fetched, the same dialog is still shown, using
                // these built-in privacy and permission texts instead of the server's.
                new PrivacyDialog().show(this, "欢迎您使用" + getString(R.string.app_cn_name) + "！我们将通过《隐私协议》</a>和《用户协议》</a>帮助您了解我们" +
                        "收集、使用、存储和共享个人信息的情况，特别是我们所采集的个人" + "信息类型与用途的对应关系。此外，您还能了解到您所想有的相关权利及实现途径，" +
                        "以及我们为保护好您的个人信息所采用的业界领先的安全技术。\n" +
                        "如您同意，请点击下方按钮开始接受我们的服务。", "使用本APP期间,我们会根据服务需要向您申请您的信息权限,将用于以下场景:\n" +
                        "1、上传图片/视频、照相/摄像功能访问-IM功能等在使用期间会涉及到发送图片/视频或拍摄图片/视频的功能;\n" +
                        "2、存储卡访问权限-IM接收文件时需要调用存储卡权限;\n" +
                        "3、读取本机识别码-用于帮助您在首次启动APP时找到您的好友，并在不需要登录的情况下正常使用APP的基本功能；\n" +
                        "4、个人常用设备信息-包括硬件序列号、硬件型号、设备MAC地址、操作系统类型、软件列表、唯一设备识别码；\n" +
                        "5、粗略及精准定位-在活动中计算您与目标地点的距离并支持导航;");
                break;
        }
    }

    /**
     * Does nothing on API 11 and below. API 12 to 18 pass View.GONE to the decor view. API 19 and
     * up hide the navigation and status bars in sticky immersive mode, so a swipe shows the bars
     * briefly and they then hide again.
     */
    @Override
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
