/*
 * Shows the cancellation notice and checks the account before the cancel step. Tapping the
 * next-step text shows a loading dialog and sends LoginAccountRequest with the stored token under
 * id 10001. The loading dialog closes on both the reply and an error. The reply body is parsed
 * into a User; with a bound mobile number, CancelAccountActivity is opened with that number in the
 * "mobile" extra, and without one the user gets a toast and stays on this page.
 */
package com.veldania.user;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.R;
import com.veldania.login.req.LoginAccountRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.util.StringUtils;
import app.net2.OkHttpHelper;

public class CancelAccountDeclareActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account_declare);
        initView();
    }

    private void initView() {
        SYUserManager.getInstance().getUser();
        TextView nextStep = (TextView) findView(R.id.tv_cancel_account);
        GradientDrawable background = (GradientDrawable) nextStep.getBackground();
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUserInfo();
            }
        });
        setCommonTitle("注销须知");
    }

    /**
     * The result arrives in onHttpResponse, which matches it by the id 10001 given here.
     */
    private void checkUserInfo() {
        DialogHelper.showLoadingDialog(this);
        LoginAccountRequest request = new
                LoginAccountRequest(10001, this);
        request.setParams(SYUserManager.getInstance().getToken());
        OkHttpHelper.getInstance().doRequestWithParamString(this, request);
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        DialogHelper.dismissLoadingDialog();
        BaseResponse response = request.getBaseResponse();
        int requestId = request.getRequestId();
        switch (requestId) {
            case 10001:
                Gson mJsonParser = new Gson();
                User user = mJsonParser.fromJson(response.getBodyJsonObject(), User.class);
                String phone = user.getMobile();
                // Both null and empty numbers count as unbound, because StringUtils.isEmpty
                // decides and the cancel screen is never opened without a number to verify.
                if (!StringUtils.isEmpty(phone)) {
                    Intent intent = new Intent(mContext, CancelAccountActivity.class);
                    // 传递手机号过去
                    intent.putExtra("mobile", phone);
                    mContext.startActivity(intent);
                } else {
                    // 未绑定手机号 不能注销
                    ToastHelper.makeText(this, "您还未绑定手机号，请绑定后再申请注销", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        DialogHelper.dismissLoadingDialog();
    }
}
