/*
 * Lets a logged-in user change their password by entering the old password, a new one and a
 * confirmation. A single TextWatcher on all three fields enables the submit button only when every
 * field is non-empty after trimming. A click re-validates the input, then sends request 10008 with
 * the stored user mobile, the old password and the new one, behind a loading dialog. Both result
 * handlers match on id 10008 and dismiss the dialog. A body CODE of "200" shows success and closes
 * the screen; any other value shows failure and keeps it open.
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
import com.veldania.common.db.SYUserManager;
import com.veldania.login.req.ChangePasswordRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.util.StringUtils;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.net2.OkHttpHelper;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    public TextView common_title;
    public Button btn_login;
    public EditText et_last_pwd;
    public EditText et_reg_pwd;
    public EditText et_reg_reset_pwd;

    /**
     * Shared by all three fields. Only afterTextChanged acts, so the button state is re-evaluated
     * after every edit in any field.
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
     * 根据输入内容更新按钮状态
     */
    private void checkLoginState() {
        // A field holding only spaces trims to empty, so it keeps the button disabled.
        String last = et_last_pwd.getText().toString().trim();
        String pwd = et_reg_pwd.getText().toString().trim();
        String pwd2 = et_reg_reset_pwd.getText().toString().trim();
        if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(last) || StringUtils.isEmpty(pwd2)) {
            btn_login.setBackgroundResource(com.valtetor.shop.R.drawable.shape_login_default);
            btn_login.setEnabled(false);
        } else {
            btn_login.setBackgroundResource(com.valtetor.shop.R.drawable.shape_login_select);
            btn_login.setEnabled(true);
        }
    }

    /**
     * Starts the screen without extras; the mobile number comes from SYUserManager at submit time
     * instead.
     */
    public static void invoke(Context context ) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button uses this listener; the back arrow has its own lambda.
        if (v.getId() == R.id.btn_reg) {
            String last = et_last_pwd.getText().toString().trim();
            String pwd = et_reg_pwd.getText().toString().trim();
            String pwd2 = et_reg_reset_pwd.getText().toString().trim();
            // Checks run in a fixed order: old password, new password, length, confirmation, then
            // match. The first one that fails shows a toast and stops.
            if (StringUtils.isEmpty(last)) {
                ToastHelper.showShortToast(this, "请输入原密码");
                return;
            }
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
            if (!pwd.equals(pwd2)) {
                ToastHelper.showShortToast(this, "两次密码输入不一致");
                return;
            }

            // The loading dialog is shown before the request is sent; both onHttpError and
            // onHttpResponse dismiss it.
            DialogHelper.showLoadingDialog(ChangePasswordActivity.this);
            // Id 10008 is what both result handlers switch on to recognise this request.
            ChangePasswordRequest request = new ChangePasswordRequest(10008, this);
            request.setPasswordParams(SYUserManager.getInstance().getUserMobile(), last, pwd);
            OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd);
        common_title = (TextView) findView(com.valtetor.shop.R.id.common_title);
        common_title.setText("修改密码");
        btn_login = (Button) findView(R.id.btn_reg);
        btn_login.setOnClickListener(this);
        // The back arrow simply finishes the activity without any request.
        findView(com.valtetor.shop.R.id.common_back).setOnClickListener((v)->{
            finish();
        });
        et_last_pwd = (EditText) findView(R.id.et_last_pwd);
        // checkLoginState runs only on an edit, so the button keeps its layout-defined state until
        // the first keystroke.
        et_last_pwd.addTextChangedListener(mTextWatcher);
        et_reg_pwd = (EditText) findView(R.id.et_reg_pwd);
        et_reg_pwd.addTextChangedListener(mTextWatcher);
        et_reg_reset_pwd = (EditText) findView(R.id.et_reg_reset_pwd);
        et_reg_reset_pwd.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        // On failure the dialog is closed and the screen stays open with its input, so the user
        // can retry.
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
                // Only the exact string "200" in the CODE field counts as success.
                String resultCode = baseResponse.getBodyJsonObject().get("CODE").getAsString();
                if ("200".equals(resultCode)) {
                    ToastHelper.showShortToast(mContext, "修改成功");
                    finish();
                } else {
                    ToastHelper.showShortToast(mContext, "修改失败");
                }
                break;
        }
    }
}
