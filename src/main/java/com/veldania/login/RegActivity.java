/*
 * Drives the phone screen that either registers a new account or resets a password, depending on
 * the "type" extra, for the mobile number passed in through invoke. The user first requests an SMS
 * code, which starts a 60-second countdown on the resend button. The submit button becomes active
 * only once the code, password and confirmation are all filled in. Submitting validates the input
 * and sends either a registration or a change-password request, and each reply comes back to
 * onHttpResponse keyed by its numeric request id. A successful registration stores the user and
 * opens MainActivity, while a successful password change is followed by an automatic login with
 * the new password.
 */
package com.veldania.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtetor.shop.R;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.volley.base.IVolleyResponse;
import com.veldania.fenrolia.activity.MainActivity;
import com.veldania.login.req.ChangePasswordRequest;
import com.veldania.login.req.LoginRequest;
import com.veldania.login.req.RegRequest;
import com.veldania.login.req.SendSMSRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.emoji.ListItem;
import app.lib.core.handler.CountdownHandler;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.core2.AppPreferences;
import app.util.ClipboardUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;

public class RegActivity extends BaseActivity implements View.OnClickListener, IVolleyResponse {

    public EditText et_reg_pwd;
    public EditText et_reg_verify, et_reg_reset_pwd;
    public Button btn_login;
    public EditText et_reg_invite;
    /**
     * Seconds left on the resend countdown, updated from each tick's message.
     */
    public int time;
    public Button btn_reg_end_sms;

    public TextView reg_verify_desc;

    /**
     * Phone number from the "user_name" extra; it is shown in the header and sent with every
     * request this screen makes.
     */
    public String mobile;
    /**
     * Mode from the "type" extra: "1" selects the password-change flow, and anything else selects
     * registration, including null when the two-argument invoke was used.
     */
    public String type;

    // Counts down the resend button once per second
    public CountdownHandler handler_super = new CountdownHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message's what field is read as the seconds remaining, and the next tick passes
            // time - 1 the same way.
            time = msg.what;
            // At zero the chain stops and the button is re-enabled with a plain resend label; a
            // start of 60 reaches this branch about 60 seconds after the first tick.
            if (time <= 0) {
                btn_reg_end_sms.setEnabled(true);
                btn_reg_end_sms.setText("重新发送");
                return true;
            }
            // The button is disabled while counting, so a second SMS cannot be requested before
            // the countdown ends.
            btn_reg_end_sms.setEnabled(false);
            btn_reg_end_sms.setText("重新发送" + "(" + time + "s)");

            handler_super.sendDelayed(time - 1, 1000);
            return true;
        }
    });
    /**
     * Shared by the three required fields, so any edit re-checks whether submit may be enabled;
     * the invite field is not watched because onClick never requires it.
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
            checkLoginState();
        }
    };

    /**
     * Enables the submit button with the selected background only when the code, password and
     * confirmation are all non-empty after trimming, and otherwise disables it with the default
     * background. Length and match checks are left to onClick.
     */
    private void checkLoginState() {
        String verifyStr = et_reg_verify.getText().toString().trim();
        String pwdStr = et_reg_pwd.getText().toString().trim();
        String pwdRessetStr = et_reg_reset_pwd.getText().toString().trim();
        if (StringUtils.isEmpty(verifyStr) ||
                StringUtils.isEmpty(pwdStr) || StringUtils.isEmpty(pwdRessetStr)) {
            btn_login.setBackgroundResource(R.drawable.shape_login_default);
            btn_login.setEnabled(false);
        } else {
            btn_login.setBackgroundResource(R.drawable.shape_login_select);
            btn_login.setEnabled(true);
        }
    }

    /**
     * Must run after setContentView, because every view lookup depends on the inflated layout; it
     * also copies the intent extras into type and mobile.
     */
    private void initView() {
        type = getIntent().getStringExtra("type");
        mobile = getIntent().getStringExtra("user_name");
        reg_verify_desc = (TextView) findView(com.veldania.fenrolia.R.id.reg_verify_desc);
        reg_verify_desc.setText("您当前登录账号为" + mobile);
        btn_login = (Button) findView(com.veldania.fenrolia.R.id.btn_reg);
        btn_login.setOnClickListener(this);
        btn_reg_end_sms = (Button) findView(com.veldania.fenrolia.R.id.btn_reg_end_sms);
        btn_reg_end_sms.setOnClickListener(this);
        // Both the back control and the number row simply finish this activity.
        findView(R.id.common_back).setOnClickListener(v -> finish());

        findView(com.veldania.fenrolia.R.id.ll_reg_verify_edit).setOnClickListener(v -> finish());

        et_reg_verify = (EditText) findView(com.veldania.fenrolia.R.id.et_reg_verify);
        et_reg_verify.addTextChangedListener(mTextWatcher);
        et_reg_pwd = (EditText) findView(com.veldania.fenrolia.R.id.et_reg_pwd);
        et_reg_pwd.addTextChangedListener(mTextWatcher);

        et_reg_reset_pwd = (EditText) findView(com.veldania.fenrolia.R.id.et_reg_reset_pwd);
        et_reg_reset_pwd.addTextChangedListener(mTextWatcher);

        et_reg_invite = (EditText) findView(com.veldania.fenrolia.R.id.et_reg_invite);
    }


    /**
     * Starts the screen without a type extra, so it runs in registration mode.
     */
    public static void invoke(Context context, String userName) {
        Intent intent = new Intent(context, RegActivity.class);
        intent.putExtra("user_name", userName);
        context.startActivity(intent);
    }

    /**
     * Passing "1" as type starts password-change mode; any other value behaves like registration.
     */
    public static void invoke(Context context, String userName, String type) {
        Intent intent = new Intent(context, RegActivity.class);
        intent.putExtra("user_name", userName);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.veldania.fenrolia.R.id.btn_reg_end_sms:

                // Without a connection the tap is ignored silently, before any dialog is shown.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    return;
                }

                DialogHelper.showLoadingDialog(this);

                // The SMS event type depends on the mode: "51" for a password change and "1" for
                // registration.
                String eventType = "1";

                if (type != null && "1".equals(type)) {
                    eventType = "51";
                } else {
                    eventType = "1";
                }

                // Request ids route the reply in onHttpResponse: 10002 here, 10003 for
                // registration, 10005 for the password change and 10041 for the follow-up login.
                SendSMSRequest sendSMSRequest = new SendSMSRequest(10002, RegActivity.this);
                sendSMSRequest.setParams(mobile, eventType);
                OkHttpHelper.getInstance().doRequestWithParamString(this, sendSMSRequest);

                break;
            case com.veldania.fenrolia.R.id.btn_reg:
                String verifyNum = et_reg_verify.getText().toString().trim();
                String pwd = et_reg_pwd.getText().toString().trim();
                String repwd = et_reg_reset_pwd.getText().toString().trim();
                String inviteCode = et_reg_invite.getText().toString().trim();

                // Checks run in order and stop at the first failure with a toast, so a tap shows
                // one message at most.
                if (StringUtils.isEmpty(verifyNum)) {
                    ToastHelper.showShortToast(this, "请输入验证码");
                    return;
                }

                if (StringUtils.isEmpty(pwd)) {
                    ToastHelper.showShortToast(this, "请输入密码");
                    return;
                }


                // The trimmed length must be at least six: "abc12" (5 characters) is rejected,
                // while "abc123" passes.
                if (pwd.length() <= 5) {
                    ToastHelper.showShortToast(this, "密码长度不能小于6位");
                    return;
                }

                if (StringUtils.isEmpty(repwd)) {
                    ToastHelper.showShortToast(this, "请输入确认密码");
                    return;
                }

                // The comparison uses trimmed text, so "abc123 " and "abc123" count as equal.
                if (!pwd.equals(repwd)) {
                    ToastHelper.showShortToast(this, "两次密码输入不一致");
                    return;
                }

                DialogHelper.showLoadingDialog(this);

                // In password-change mode the SMS code fills the verifyNum slot of the
                // four-argument setPasswordParams; registration passes the password before the
                // code, matching RegRequest's parameter order.
                if ("1".equals(type)) {//修改密码
                    ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(10005, RegActivity.this);
                    changePasswordRequest.setPasswordParams(mobile, verifyNum, pwd, inviteCode);
                    OkHttpHelper.getInstance().doRequestWithParamString(mContext, changePasswordRequest);
                } else {//注册
                    RegRequest regRequest = new RegRequest(10003, RegActivity.this);
                    regRequest.setParams(mobile, pwd, verifyNum, inviteCode);
                    OkHttpHelper.getInstance().doRequestWithParamString(mContext, regRequest);
                }


                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldania.fenrolia.R.layout.reg);
        initView();
    }

    @Override
    public void backgroundEven(ListItem listItem) {

    }

    @Override
    public void mainEven(ListItem listItem) {

    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        // The loading dialog opened by onClick is closed first for every response, whichever
        // branch follows.
        DialogHelper.dismissLoadingDialog();
        BaseResponse response = baseRequst.getBaseResponse();
        int requestId = baseRequst.getRequestId();
        if (10002 == requestId) {//发送验证码
            ToastHelper.showShortToast(mContext, "验证码已发送！");
            // Starts the countdown from 60 seconds, with the first tick after 100 ms, once the
            // server confirms that the SMS was sent.
            handler_super.sendDelayed(60, (long) 100);
        } else if (10003 == requestId) {//注册
            // The body is mapped onto User. A null user or empty userId is treated as failure and
            // nothing further happens, which leaves the user on this screen.
            User mUser = new Gson().fromJson(response.getBodyJsonObject(), User.class);

            if (mUser != null && !StringUtils.isEmpty(mUser.getUserId())) {
                ToastHelper.showShortToast(this, "注册成功");

                // The number is saved under "username" and the user is marked with type "1" before
                // being stored in SYUserManager, and then MainActivity opens.
                AppPreferences.getInstance().putString("username", mobile);
                mUser.setUserType("1");
                SYUserManager.getInstance().setUser(mUser);
                ClipboardUtils.initClipboard(this);
                startActivity(new Intent(this, MainActivity.class));
            }
        } else if (10005 == requestId) {
            // The confirmation field holds the same trimmed text as the password field, because
            // onClick refused to submit when they differed, so this logs in with the new password.
            String pwd = et_reg_reset_pwd.getText().toString().trim();
            // The login reply comes back to this activity under id 10041.
            LoginRequest request = new LoginRequest(10041, this);
            request.setParams(mobile, pwd);
            OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
        } else if (10041 == requestId) {//主账号登录
            User mUser = new Gson().fromJson(response.getBodyJsonObject(), User.class);

            // Unlike registration, the number is saved before the user is checked. It is kept even
            // when the login fails, and in that case the account login screen opens instead.
            AppPreferences.getInstance().putString("username", mobile);
            if (mUser != null && !StringUtils.isEmpty(mUser.getUserId())) {
                mUser.setUserType("1");
                SYUserManager.getInstance().setUser(mUser);
                ClipboardUtils.initClipboard(this);
                startActivity(new Intent(this, MainActivity.class));
            } else {
                LoginAccountActivity.invoke(mContext);
            }
        }
    }

    @Override
    public void onHttpError(BaseRequst baseRequst) {
        // Every failure closes the loading dialog; no countdown is started and no screen is
        // opened.
        DialogHelper.dismissLoadingDialog();
        BaseResponse response = baseRequst.getBaseResponse();
        int requestId = baseRequst.getRequestId();
        if (10002 == requestId) {//发送验证码
            String responseString = response.getBodyString();
            if (!StringUtils.isEmpty(responseString)) {
            }
        } else if (10003 == requestId) {//注册
            String responseString = response.getBodyString();
            if (!StringUtils.isEmpty(responseString)) {
            }
        }
    }
}
