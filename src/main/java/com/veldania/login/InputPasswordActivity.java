/*
 * Final step of password recovery. It takes the phone number and the verified SMS code from the
 * "user_name" and "verify" extras and collects a new password twice. A shared TextWatcher enables
 * the submit button once both fields are non-empty. A click validates the password and sends
 * request 10008 through setVerifyParams. A body CODE of "200" opens LoginActivity with the phone
 * number and finishes this screen.
 */
package com.veldania.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.veldania.fenrolia.R;
import com.veldania.base.BaseActivity;
import com.veldania.login.req.ChangePasswordRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.net2.OkHttpHelper;
import app.util.StringUtils;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

public class InputPasswordActivity extends BaseActivity implements View.OnClickListener {

    public TextView common_title;
    public Button btn_login;
    public EditText et_reg_pwd;
    public EditText et_reg_reset_pwd;
    /**
     * Filled from the "user_name" extra in onCreate and sent unchanged with the request.
     */
    public String mobile;
    /**
     * The code already accepted by the check request, filled from the "verify" extra.
     */
    public String verify;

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
        // Whitespace-only input trims to empty and keeps the button disabled.
        String pwd = et_reg_pwd.getText().toString().trim();
        String pwd2 = et_reg_reset_pwd.getText().toString().trim();
        if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(pwd2)) {
            btn_login.setBackgroundResource(com.valtetor.shop.R.drawable.shape_login_default);
            btn_login.setEnabled(false);
        } else {
            btn_login.setBackgroundResource(com.valtetor.shop.R.drawable.shape_login_select);
            btn_login.setEnabled(true);
        }
    }

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static void invoke(Context context, String username, String verify) {
        Intent intent = new Intent(context, InputPasswordActivity.class);
        intent.putExtra("user_name", username);
        intent.putExtra("verify", verify);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reg) {
            String pwd = et_reg_pwd.getText().toString().trim();
            String pwd2 = et_reg_reset_pwd.getText().toString().trim();
            if (StringUtils.isEmpty(pwd)) {
                ToastHelper.showShortToast(this, "请输入密码");
                return;
            }
            // Requires at least 6 characters after trimming: "12345" is rejected and "123456"
            // passes.
            if (pwd.length() <= 5) {
                ToastHelper.showShortToast(this, "密码长度不能小于6位");
                return;
            }
            if (StringUtils.isEmpty(pwd2)) {
                ToastHelper.showShortToast(this, "请输入确认密码");
                return;
            }
            // The comparison is exact and case-sensitive, made on the trimmed values.
            if (!pwd.equals(pwd2)) {
                ToastHelper.showShortToast(this, "两次密码输入不一致");
                return;
            }

            DialogHelper.showLoadingDialog(InputPasswordActivity.this);
            ChangePasswordRequest request = new ChangePasswordRequest(10008, this);
            // Uses the phone number and verified code in place of an old password.
            request.setVerifyParams(mobile, verify, pwd);
            OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_pwd);
        // Both extras are read before any click can reach onClick, which sends them.
        mobile = getIntent().getStringExtra("user_name");
        verify = getIntent().getStringExtra("verify");
        common_title = (TextView) findView(com.valtetor.shop.R.id.common_title);
        common_title.setText("修改密码");
        btn_login = (Button) findView(R.id.btn_reg);
        btn_login.setOnClickListener(this);
        et_reg_pwd = (EditText) findView(R.id.et_reg_pwd);
        et_reg_pwd.addTextChangedListener(mTextWatcher);
        et_reg_reset_pwd = (EditText) findView(R.id.et_reg_reset_pwd);
        et_reg_reset_pwd.addTextChangedListener(mTextWatcher);
        findView(com.valtetor.shop.R.id.common_back).setOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        // On failure only the dialog is closed; the typed passwords remain for a retry.
        DialogHelper.dismissLoadingDialog();
        BaseResponse baseResponse = requst.getBaseResponse();
        int requestId = requst.getRequestId();
        switch (requestId) {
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
            case 10008:
                // Any CODE other than "200" shows failure and keeps the screen open.
                String resultCode = baseResponse.getBodyJsonObject().get("CODE").getAsString();
                if ("200".equals(resultCode)) {
                    ToastHelper.showShortToast(mContext, "修改成功");
                    // The phone number is passed on to LoginActivity before this screen finishes.
                    LoginActivity.invoke(mContext, mobile);
                    finish();
                } else {
                    ToastHelper.showShortToast(mContext, "修改失败");
                }
                break;
        }
    }
}
