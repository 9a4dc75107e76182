/*
 * Second login step for a number already known to the server, received in the "user_name" extra.
 * The user switches between a password panel and an SMS-code panel. The login button sends
 * LoginRequest as 10041 or 10042. A response carrying a userId stores the user, saves the number
 * and opens MainActivity. The SMS button sends 10002, and its success starts a countdown on
 * handler_super that keeps the button disabled until it reaches zero. mobile must be set before
 * initView, because initView reads it for the header text and the saved-password key.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtetor.shop.R;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.view.PhoneEditText;
import com.veldania.fenrolia.activity.MainActivity;
import com.veldania.login.req.LoginRequest;
import com.veldania.login.req.SendSMSRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.lib.core.handler.CountdownHandler;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.core2.AppPreferences;
import app.util.ClipboardUtils;
import app.network.NetworkChecker;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public Button btn_login_forget_pwd;
    public PhoneEditText et_login_username;
    public EditText et_login_pwd;
    public Button btn_login;
    public EditText et_login_verify;
    public RelativeLayout rl_login_phone_send;
    public Button btn_login_end_sms;
    public RelativeLayout rl_login_pwd;
    public String mobile;
    public Button btn_login_channel;
    /**
     * True while the password panel is shown. Only btn_login_channel flips it, and it decides
     * whether login sends 10041 or 10042.
     */
    public boolean IS_PASSWORD_LOGIN = true;
    public TextView verify_desc;
    /**
     * Seconds left on the resend countdown, copied from each handler message.
     */
    public int time;

    /**
     * 初始化UI
     */
    private void initView() {
        btn_login_channel = (Button) findView(com.veldania.fenrolia.R.id.btn_login_channel);
        btn_login_channel.setOnClickListener(this);
        rl_login_pwd = (RelativeLayout) findView(com.veldania.fenrolia.R.id.rl_login_pwd);
        rl_login_phone_send = (RelativeLayout) findView(com.veldania.fenrolia.R.id.rl_login_phone_send);
        btn_login_forget_pwd = (Button) findView(com.veldania.fenrolia.R.id.btn_login_forget_pwd);
        btn_login_forget_pwd.setOnClickListener(this);
        et_login_username = (PhoneEditText) findView(com.veldania.fenrolia.R.id.et_login_username);
        verify_desc = (TextView) findView(com.veldania.fenrolia.R.id.login_verify_desc);
        // Uses mobile, so onCreate assigns it before calling initView.
        verify_desc.setText("您当前登录账号为" + mobile);
        btn_login = (Button) findView(com.veldania.fenrolia.R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_login_end_sms = (Button) findView(com.veldania.fenrolia.R.id.btn_login_end_sms);
        btn_login_end_sms.setOnClickListener(this);
        //返回按钮
        findView(R.id.common_back).setOnClickListener(v -> {
            finish();
        });
        // Tapping the account-edit area just finishes this screen, so the user returns to the
        // previous screen to change the number.
        findView(com.veldania.fenrolia.R.id.ll_login_verify_edit).setOnClickListener(v -> {
            finish();
        });
        et_login_pwd = (EditText) findView(com.veldania.fenrolia.R.id.et_login_pwd);
        et_login_verify = (EditText) findView(com.veldania.fenrolia.R.id.et_login_verify);
        // One watcher serves both fields and looks only at the edited text. The login button
        // therefore follows whichever field changed last.
        et_login_pwd.addTextChangedListener(mTextWatcher);
        et_login_verify.addTextChangedListener(mTextWatcher);

        // Prefills from the key "username" + mobile. A successful login writes an empty string to
        // that key, so the field is not prefilled afterwards.
        String password = AppPreferences.getInstance().getString("username" + mobile);
        if (StringUtils.isNotEmpty(password)) {
            et_login_pwd.setText(password);
        }
    }

    public static void invoke(Context c, String username) {
        Intent intent = new Intent(c, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity in the task.
        // When that instance is reused, onNewIntent picks up the new number.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("user_name", username);
        c.startActivity(intent);
    }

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
            // Checks only the field that fired the event. A blank or whitespace-only value
            // disables login.
            if (!s.toString().trim().equals("")) {
                btn_login.setBackgroundResource(R.drawable.shape_login_select);
                btn_login.setEnabled(true);
            } else {
                btn_login.setBackgroundResource(R.drawable.shape_login_default);
                btn_login.setEnabled(false);
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.veldania.fenrolia.R.id.btn_login_forget_pwd:
                FindPasswordActivity.invoke(mContext, mobile);
                break;
            case com.veldania.fenrolia.R.id.btn_login_end_sms:
                // A rapid repeat tap is ignored before any dialog or request is made.
                if (NetworkChecker.isFastClick()) {
                    return;
                }

                DialogHelper.showLoadingDialog(this);
                SendSMSRequest sendSMSRequest = new SendSMSRequest(10002, LoginActivity.this);
                sendSMSRequest.setParams(mobile, "6");
                OkHttpHelper.getInstance().doRequestWithParamString(LoginActivity.this, sendSMSRequest);
                break;
            case com.veldania.fenrolia.R.id.btn_login_channel:
                // Switching mode clears the field being hidden, so login never sends its stale
                // value. Clearing it also fires the watcher, which disables the button until the
                // other field is filled.
                if (IS_PASSWORD_LOGIN) {
                    rl_login_pwd.setVisibility(View.GONE);
                    rl_login_phone_send.setVisibility(View.VISIBLE);
                    btn_login_channel.setText("密码登录");
                    IS_PASSWORD_LOGIN = false;
                    et_login_pwd.setText("");
                    et_login_verify.requestFocus();

                } else {
                    rl_login_pwd.setVisibility(View.VISIBLE);
                    rl_login_phone_send.setVisibility(View.GONE);
                    btn_login_channel.setText("验证码登录");
                    IS_PASSWORD_LOGIN = true;
                    et_login_verify.setText("");
                    et_login_pwd.requestFocus();
                }

                break;
            case com.veldania.fenrolia.R.id.btn_login:
                if (IS_PASSWORD_LOGIN) {
                    passwordLogin();
                } else {
                    verifyLogin();
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldania.fenrolia.R.layout.login);
        mobile = getIntent().getStringExtra("user_name");
        initView();
    }


    private void passwordLogin() {

        // The password is sent untrimmed. Only a completely empty string is refused locally.
        String pwd = et_login_pwd.getText().toString();
        if (StringUtils.isEmpty(pwd)) {
            ToastHelper.showShortToast(this, "请输入密码");
            return;
        }

        DialogHelper.showLoadingDialog(this);
        LoginRequest regReq = new LoginRequest(10041, this);
        regReq.setParams(mobile, pwd);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, regReq);
    }

    private void verifyLogin() {

        // The code is sent as typed. An empty field shows a toast and sends nothing.
        String code = et_login_verify.getText().toString();
        if (StringUtils.isEmpty(code)) {
            ToastHelper.showShortToast(this, "请输入验证码");
            return;
        }

        DialogHelper.showLoadingDialog(this);
        LoginRequest regReq = new LoginRequest(10042, this);
        regReq.setVerifyParams(mobile, code);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, regReq);
    }


    @Override
    public void onHttpError(BaseRequst req) {
        super.onHttpError(req);
        DialogHelper.dismissLoadingDialog();
        BaseResponse rsp = req.getBaseResponse();
        int reqcode = req.getRequestId();
        switch (reqcode) {
            case 10002:
            case 10041:
            case 10042:
                // Errors for the SMS and both login requests only dismiss the loading dialog.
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
            case 10041://密码登录
            case 10042://验证码登录
                User user = new Gson().fromJson(rsp.getBodyJsonObject(), User.class);
                // Login counts as successful only when the body parses to a User with a non-empty
                // userId. The user type is set to "1" before the user is stored.
                if (user != null && !StringUtils.isEmpty(user.getUserId())) {
                    user.setUserType("1");
                    SYUserManager.getInstance().setUser(user);
                    // "username" is the key LoginAccountActivity reads to prefill the number on
                    // its next launch. The per-number key is blanked here.
                    AppPreferences.getInstance().putString("username", mobile);
                    AppPreferences.getInstance().putString("username" + mobile, "");
                    // MainActivity starts before finish(), so the user is not left without a
                    // screen.
                    startActivity(new Intent(this, MainActivity.class));
                    ClipboardUtils.initClipboard(this);
                    finish();
                } else {
                    ToastHelper.showShortToast(mContext, "登录失败");
                }


                break;
            case 10002:
                DialogHelper.dismissLoadingDialog();
                ToastHelper.showShortToast(mContext, "验证码已发送！");
                // Seeds the countdown. handleMessage reads msg.what as the remaining seconds and
                // re-posts time − 1 after 1000 ms. Trace: 60 shows "(60s)", then 59 … 1, and at 0
                // the button is re-enabled with the plain resend label.
                handler_super.sendDelayed(60, 100);
                break;

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any loading dialog still showing once the screen is no longer visible.
        DialogHelper.dismissLoadingDialog();
    }


    public CountdownHandler handler_super = new CountdownHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            time = msg.what;
            // Values at or below zero end the chain because no further message is posted, which
            // also covers a seed of 0.
            if (time <= 0) {
                btn_login_end_sms.setEnabled(true);
                btn_login_end_sms.setText("重新发送");
            } else {
                btn_login_end_sms.setEnabled(false);
                btn_login_end_sms.setText("重新发送(" + time + "s)");
                handler_super.sendDelayed(time - 1, 1000);

            }
            return true;
        }
    });

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The null check guards the input fields, but verify_desc is used without one. This relies
        // on initView having already run for this instance.
        if (et_login_verify != null && et_login_pwd != null) {
            //清空
            et_login_verify.setText("");
            et_login_pwd.setText("");
        }
        mobile = intent.getStringExtra("user_name");
        verify_desc.setText("您当前登录账号为" + mobile);

    }


}
