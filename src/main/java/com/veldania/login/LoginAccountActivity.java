/*
 * Collects a phone number and asks the server whether it belongs to an existing account, then
 * routes to password login or registration. onCreate clears ActivityStack and logs out of IM
 * before initView builds the screen. initView wires the listeners, asks for device and storage
 * permissions, and prefills the last saved number. A login click checks the agreement box and the
 * number, then sends request 10001. onHttpResponse reads isGfUser and isMidetoUser from the body
 * to pick LoginActivity or one of two RegActivity entries. usernameStr carries the cleaned number
 * from the click to the response.
 */
package com.veldania.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrolia.tim.LiveInit;
import com.valtetor.shop.R;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseCompatActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.common.module.User;
import com.veldania.common.view.PhoneEditText;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.common.volley.base.IVolleyResponse;
import com.veldania.login.req.LoginUserCheckRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.network.ServerUrls;
import app.core.ActivityStack;
import app.core.AppConfig;
import app.ui.dialog.DialogUtils2;
import app.emoji.ListItem;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.core2.AppPreferences;
import app.util.PermissionUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import app.ui.view.PermissionDialogHelper;
import com.google.gson.Gson;

@Route(path = "/login/LoginAccountActivity")
public class LoginAccountActivity extends BaseActivity implements View.OnClickListener, IVolleyResponse {
    public PhoneEditText et_login_username;
    public Button btn_login_username_clear;
    public Button btn_login;
    public CheckBox userxieyi_check_seeingqx;
    public TextView login_title_desc;
    public TextView login_ruanjian;
    public TextView login_yinsi;

    /**
     * 是否勾选
     */
    public boolean isCheck = false;

    /**
     * 监听输入框
     */
    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field directly, not the Editable argument. A blank or whitespace-only
            // entry disables login and hides the clear button. Any visible character enables login
            // and shows the clear button.
            if (!et_login_username.getText().toString().trim().equals("")) {
                btn_login.setBackgroundResource(R.drawable.shape_login_select);
                btn_login.setEnabled(true);
                btn_login_username_clear.setVisibility(View.VISIBLE);
            } else {
                btn_login.setBackgroundResource(R.drawable.shape_login_default);
                btn_login.setEnabled(false);
                btn_login_username_clear.setVisibility(View.GONE);
            }
        }
    };
    /**
     * 记录用户名
     */
    public String usernameStr = "";

    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * 初始化UI
     */
    private void initView() {

        login_title_desc = (TextView) findView(com.veldania.fenrolia.R.id.login_title_desc);
        login_ruanjian = (TextView) findView(com.veldania.fenrolia.R.id.login_ruanjian);
        login_ruanjian.setOnClickListener(this);
        login_yinsi = (TextView) findView(com.veldania.fenrolia.R.id.login_yinsi);
        login_yinsi.setOnClickListener(this);
        et_login_username = (PhoneEditText) findView(com.veldania.fenrolia.R.id.et_login_username);
        // The second argument marks the size as dip, so the hint is drawn at 16dp whatever text
        // size the field uses. The span covers the whole hint string.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        SpannableString ss = new SpannableString("请输入手机号");
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_login_username.setHint(ss);
        // The watcher runs on every edit, including the programmatic setText calls in initView and
        // onClick, so the button state always follows the field.
        et_login_username.addTextChangedListener(mTextWatcher);
        TextView login_title_icon = (TextView) findView(com.veldania.fenrolia.R.id.login_title_icon);
        login_title_desc.setOnClickListener(v -> userxieyi_check_seeingqx.performClick());
        login_title_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userxieyi_check_seeingqx.performClick();
            }
        });
        userxieyi_check_seeingqx = (CheckBox) findView(com.veldania.fenrolia.R.id.userxieyi_check_seeingqx);
        // isCheck only mirrors the checkbox. The login branch of onClick reads it as its first
        // gate.
        userxieyi_check_seeingqx.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> isCheck = isChecked);
        btn_login_username_clear = (Button) findView(com.veldania.fenrolia.R.id.btn_login_username_clear);
        btn_login_username_clear.setOnClickListener(this);
        btn_login = (Button) findView(com.veldania.fenrolia.R.id.btn_login);
        btn_login.setOnClickListener(this);

        //返回按钮
        findView(R.id.common_back).setOnClickListener(v -> {
            // Back ends the whole process through System.exit; finish() is reached only if that
            // call throws.
            try{
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        });

        initPermission();
        // The saved number is prefilled only when it passes isValidPhone. setText fires
        // mTextWatcher, so a prefilled number enables the login button at once.
        String username = AppPreferences.getInstance().getString("username");
        if (StringUtils.isValidPhone(username)) {
            et_login_username.setText(username);
        }
    }

    /**
     * Starts the screen with no extras or flags; all state comes from AppPreferences and user
     * input.
     */
    public static void invoke(Context c) {
        c.startActivity(new Intent(c, LoginAccountActivity.class));
    }


    public void initPermission(){
        // The rationale dialog appears only when at least one permission in PERMISSIONS is
        // missing. Accepting it triggers the system request through permissionCheck2.
        if (!PermissionUtils.hasAllPermissions(this, PermissionDialogHelper.PERMISSIONS)) {
            DialogUtils2.showPermissionDialog(mContext, "\"" + AppConfig.getInstance().getAppCnName() + "\"想使用您的设备信息和存储权限，用于注册游客账户、APP版本升级时下载、缓存下载视频等功能", new CallBackInterface() {
                @Override
                public void callBack(Object o) {
                    permissionCheck2(PermissionDialogHelper.PERMISSIONS, 0, new BaseCompatActivity.PermissionListener() {
                        @Override
                        public void doRequestFail() {
                            // After a denial, the tip depends on which of READ_PHONE_STATE and
                            // WRITE_EXTERNAL_STORAGE is still missing. If both are granted, no tip
                            // is shown even though another permission in the list was refused.
                            boolean isPhoneStates = PermissionUtils.hasPermission(mContext, Manifest.permission.READ_PHONE_STATE);
                            boolean isStorages = PermissionUtils.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (!isPhoneStates && !isStorages) {
                                DialogUtils2.showTipDialog(mContext, "您已拒绝\"" + AppConfig.getInstance().getAppCnName() + "\"使用您的设备信息和存储权限，将会影响注册游客账户,APP版本升级时下载、缓存下载视频等功能");
                            } else if (isPhoneStates && !isStorages) {
                                DialogUtils2.showTipDialog(mContext, "您已拒绝\"" + AppConfig.getInstance().getAppCnName() + "\"使用您的存储权限，将会影响APP版本升级时下载、缓存下载视频等功能");
                            } else if (!isPhoneStates && isStorages) {
                                DialogUtils2.showTipDialog(mContext, "您已拒绝\"" + AppConfig.getInstance().getAppCnName() + "\"使用您的设备信息权限，将会影响注册游客账户以及使用过程中的其他功能");
                            }
                        }

                        @Override
                        public void doRequestSuccess() {

                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.veldania.fenrolia.R.id.btn_login_username_clear://清除用户名
                et_login_username.setText("");
                break;
            case com.veldania.fenrolia.R.id.btn_login:
                // Trims the input and removes every space, so "123 4567 8901" becomes
                // "12345678901". This cleaned value is both validated and sent.
                usernameStr = et_login_username.getText().toString().trim().replaceAll(" ", "");
                // The checks run in a fixed order: agreement, then empty, then phone format. The
                // first failure shows a toast and returns before any dialog or request.
                if(!isCheck){
                    ToastHelper.showShortToast(mContext, "请您勾选同意用户协议及隐私协议");
                    return;
                }

                if (StringUtils.isEmpty(usernameStr)) {
                    ToastHelper.showShortToast(LoginAccountActivity.this, "请输入手机号");
                    return;
                }
                if (!StringUtils.isValidPhone(usernameStr)) {
                    ToastHelper.showShortToast(LoginAccountActivity.this, "请输入正确格式的手机号");
                    return;
                }

                // The loading dialog is dismissed in whichever of onHttpResponse or onHttpError
                // handles this request.
                DialogHelper.showLoadingDialog(LoginAccountActivity.this);
                // Both callbacks match on this request id.
                LoginUserCheckRequest regReq = new LoginUserCheckRequest(10001, this);
                regReq.setParams(usernameStr);
                OkHttpHelper.getInstance().doRequestWithParamString(LoginAccountActivity.this, regReq);
                break;
            case com.veldania.fenrolia.R.id.login_ruanjian: //软件用户协议
                // Both agreement pages share one base URL with a different path. The app's English
                // name resource is added as pfAppName.
                WebSrcViewX5Activity.invoke(this, ServerUrls.getYdyBaseUrl() + "www/policy?pfAppName=" + AppConfig.getInstance().getAppEnNameResource(), "用户协议");
                break;

            case com.veldania.fenrolia.R.id.login_yinsi: //软件隐私协议
                WebSrcViewX5Activity.invoke(this, ServerUrls.getYdyBaseUrl() + "www/privacy?pfAppName=" + AppConfig.getInstance().getAppEnNameResource(), "隐私协议");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldania.fenrolia.R.layout.login_account);
        // For a member login, setMemberType runs on SYUserManager before the activity stack is
        // cleared.
        if(SYUserManager.isMemberLogin()){
            SYUserManager.getInstance().setMemberType();
        }
        // Closes the activities tracked by ActivityStack and logs out of IM before initView runs.
        ActivityStack.getInstance().finishAll();
        LiveInit.logOut(this);//退出IM
        initView();
    }

    @Override
    public void onHttpError(BaseRequst req) {
        super.onHttpError(req);
        // Only dismisses the loading dialog; no message is shown for a failed 10001 request.
        DialogHelper.dismissLoadingDialog();
        BaseResponse rsp = req.getBaseResponse();
        int reqcode = req.getRequestId();
        switch (reqcode) {
            case 10001:
                if (!StringUtils.isEmpty(rsp.getBodyString())) {

                }
                break;
        }

    }

    @Override
    public void onHttpResponse(BaseRequst req) {
        super.onHttpResponse(req);
        DialogHelper.dismissLoadingDialog();
        BaseResponse rsp = req.getBaseResponse();
        int reqcode = req.getRequestId();
        switch (reqcode) {
            case 10001:
                User user = new Gson().fromJson(rsp.getBodyJsonObject(), User.class);
                // When isGfUser is "1", the number is treated as an existing account and passed to
                // LoginActivity as captured at click time. Otherwise registration opens with the
                // number re-read from the field. An extra "1" is passed only when isMidetoUser is
                // also "1".
                if ("1".equals(rsp.getBodyJsonObject().get("isGfUser").getAsString())) {
                    LoginActivity.invoke(LoginAccountActivity.this, this.usernameStr);
                } else {
                    //跳到注册界面
                    String mobile = et_login_username.getText().toString().trim().replaceAll(" ", "");
                    if ("1".equals(rsp.getBodyJsonObject().get("isMidetoUser").getAsString())) {
                        RegActivity.invoke(LoginAccountActivity.this, mobile, "1");
                    } else {
                        RegActivity.invoke(LoginAccountActivity.this, mobile);
                    }
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the on-screen back button. Returning true consumes
        // the key so the base class never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try{
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void mainEven(ListItem listEventBuss) {
        // Checks camera, storage and location through mapPermissionNames. A rationale is shown if
        // any of them is missing, but only camera and storage are then requested.
        String[] permissionStr = {"摄像头", "存储", "定位"};
        if (!PermissionUtils.hasAllPermissions(this, PermissionUtils.mapPermissionNames(permissionStr))) {
            DialogUtils2.showPermissionDialog(this, "\"" + AppConfig.getInstance().getAppCnName() + "\"想访问您的相机信息，用于头像修改功能", new CallBackInterface() {
                @Override
                public void callBack(Object object) {
                    String[] permits = {"摄像头", "存储"};
                    permissionCheck2(PermissionUtils.mapPermissionNames(permits), 0, new BaseCompatActivity.PermissionListener() {
                        @Override
                        public void doRequestFail() {
                            DialogUtils2.showTipDialog(mContext, "您已拒绝相机相关授权，无法进行头像修改");
                        }

                        @Override
                        public void doRequestSuccess() {
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // checkVersion runs on every resume, including the first one after onCreate.
        checkVersion(0);
    }

    @Override
    public void backgroundEven(ListItem listEventBuss) {

    }
}
