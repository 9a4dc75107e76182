/*
 * First step of password recovery. The user enters a phone number, prefilled from the "user_name"
 * extra, and requests an SMS code with request 10002. A successful send starts a 60-second
 * countdown on the resend button. The user then submits the code for checking with request 10008.
 * If the response's msg equals "成功", InputPasswordActivity opens with the phone number and code.
 * Spaces are stripped from the phone number before every use. A shared TextWatcher on both fields
 * keeps the submit button and the resend text colour in step with the input.
 */
package com.veldania.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.veldania.fenrolia.R;
import com.veldania.base.BaseActivity;
import com.veldania.common.view.PhoneEditText;
import com.veldania.login.req.CheckSMSRequest;
import com.veldania.login.req.SendSMSRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.lib.core.handler.CountdownHandler;
import app.emoji.ListItem;
import app.util.ClipboardUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    public PhoneEditText et_login_username;
    public Button btn_login_username_clear;
    public TextView common_title;
    public Button btn_login;
    public Button btn_login_end_sms;
    public String mobile;
    public EditText et_login_verify;

    /**
     * The last count received by the handler; 0 or less means resend is allowed again.
     */
    public int time;
    /**
     * The count arrives in msg.what. While it is above zero, the button is disabled, shows the
     * seconds, and schedules the next message with time - 1 and delay argument 1000. Starting at
     * 60, the label goes "重新发送(60s)", then 59s, and so on. After 60 ticks the count reaches 0 and
     * the button is re-enabled as "重新发送".
     */
    public CountdownHandler handler_super = new CountdownHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            time = msg.what;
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
     * 根据输入内容更新按钮状态
     */
    private void checkLoginState() {
        // The phone number is trimmed and then has every space removed, so "123 4567" becomes
        // "1234567".
        String username = et_login_username.getText().toString().trim().replaceAll(" ", "");
        String verify = et_login_verify.getText().toString().trim();
        // The button is first forced to disabled, then enabled only when both the phone and the
        // code are non-empty.
        btn_login.setBackgroundResource(com.valtetor.shop.R.drawable.shape_login_default);
        btn_login.setEnabled(false);
        if (StringUtils.isEmpty(username)) {
            // Only the text colour of the resend button follows the phone field; its enabled state
            // is left to the countdown.
            btn_login_end_sms.setTextColor(Color.parseColor("#4d000000"));
        } else {
            btn_login_end_sms.setTextColor(Color.parseColor("#222222"));
            if (!StringUtils.isEmpty(verify)) {
                btn_login.setBackgroundResource(com.valtetor.shop.R.drawable.shape_login_select);
                btn_login.setEnabled(true);
            }
        }
    }

    private void initView() {
        common_title = (TextView) findView(com.valtetor.shop.R.id.common_title);
        common_title.setText("找回密码");
        findView(com.valtetor.shop.R.id.common_back).setOnClickListener((v) -> {
            finish();
        });
        et_login_username = (PhoneEditText) findView(R.id.et_login_username);
        // The hint is sized at 16 dip via the span, independent of the field's own text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        SpannableString ss = new SpannableString("请输入手机号");
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_login_username.setHint(ss);
        // The text is set before the watcher is attached. Otherwise the prefill would run
        // checkLoginState while btn_login and et_login_verify are still unassigned.
        et_login_username.setText(mobile);
        et_login_username.addTextChangedListener(mTextWatcher);
        btn_login_username_clear = (Button) findView(R.id.btn_login_username_clear);
        btn_login_username_clear.setOnClickListener(this);
        btn_login = (Button) findView(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_login_end_sms = (Button) findView(R.id.btn_login_end_sms);
        btn_login_end_sms.setOnClickListener(this);
        et_login_verify = (EditText) findView(R.id.et_login_verify);
        et_login_verify.addTextChangedListener(mTextWatcher);
    }


    /**
     * The username travels as the "user_name" extra, which onCreate reads before initView uses it
     * for the prefill.
     */
    public static void invoke(Context context, String username) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        intent.putExtra("user_name", username);
        context.startActivity(intent);
    }

    @Override
    public void mainEven(ListItem tag) {

    }

    @Override
    public void backgroundEven(ListItem tag) {

    }

    @Override
    public int getTitleBarId() {
        return 0;
    }


    @Override
    public void onClick(View v) {
        // The phone number is read on every click, including the clear button, where it goes
        // unused.
        String phoneNumber = et_login_username.getText().toString().trim().replaceAll(" ", "");
        int id = v.getId();
        if (id == R.id.btn_login_username_clear) {
            et_login_username.setText("");
        } else if (id == R.id.btn_login_end_sms) {
            // Send checks run in order: empty, format, then network. Without a network the method
            // returns with no toast.
            if (StringUtils.isEmpty(phoneNumber)) {
                ToastHelper.showShortToast(this, "请输入手机号");
                return;
            }
            if (!StringUtils.isPhoneNumber(phoneNumber)) {
                ToastHelper.showShortToast(this, "请输入正确格式的手机号");
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(this)) {
                return;
            }

            DialogHelper.showLoadingDialog(this);
            SendSMSRequest request = new SendSMSRequest(10002, this);
            // The same "2" argument is passed to CheckSMSRequest below.
            request.setParams(phoneNumber, "2");
            OkHttpHelper.getInstance().doRequestWithParamString(this, request);
        } else if (id == R.id.btn_login) {
            if (StringUtils.isEmpty(phoneNumber)) {
                ToastHelper.showShortToast(this, "请输入手机号");
                return;
            }
            if (!StringUtils.isPhoneNumber(phoneNumber)) {
                ToastHelper.showShortToast(this, "请输入正确格式的手机号");
                return;
            }
            // The code is checked only after the phone number passes both checks.
            String verify = et_login_verify.getText().toString().trim();
            if (StringUtils.isEmpty(verify)) {
                ToastHelper.showShortToast(this, "请输入验证码");
                return;
            }
            DialogHelper.showLoadingDialog(this);
            CheckSMSRequest reguest = new CheckSMSRequest(10008, this);
            reguest.setParams(phoneNumber, verify, "2");
            OkHttpHelper.getInstance().doRequestWithParamString(this, reguest);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd);
        // mobile must be set before initView, which copies it into the phone field.
        mobile = getIntent().getStringExtra("user_name");
        initView();
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        DialogHelper.dismissLoadingDialog();
        BaseResponse baseResponse = requst.getBaseResponse();
        int requestId = requst.getRequestId();
        switch (requestId) {
            // Both requests share this path: the dialog is closed and nothing else changes. In
            // particular, no countdown starts after a failed send.
            case 10002:
            case 10008:
                String errorMsg = baseResponse.getBodyString();
                StringUtils.isEmpty(errorMsg);
                break;
        }
    }

    @Override
    public void onHttpResponse(BaseRequst requst) {
        DialogHelper.dismissLoadingDialog();
        BaseResponse baseResponse = requst.getBaseResponse();
        int requestId = requst.getRequestId();
        switch (requestId) {
            case 10002:
                ToastHelper.showShortToast(mContext, "验证码已发送！");
                // Starts the countdown at 60 after a 100 delay, so the first tick shows 60s almost
                // at once.
                handler_super.sendDelayed(60, 100);
                break;
            case 10008:
                // The phone number and code are re-read from the fields when the response arrives.
                // Edits made while the request was pending would therefore be passed to the next
                // screen.
                String result = baseResponse.getBodyJsonObject().get("msg").getAsString();
                String username = et_login_username.getText().toString().trim().replaceAll(" ", "");
                String verify = et_login_verify.getText().toString().trim();
                if ("成功".equals(result)) {
                    ClipboardUtils.initClipboard(this);
                    // This activity does not finish, so leaving the next screen returns here.
                    InputPasswordActivity.invoke(mContext, username, verify);
                } else {
                    ToastHelper.showShortToast(mContext, "校验失败");
                }
                break;
        }
    }
}
