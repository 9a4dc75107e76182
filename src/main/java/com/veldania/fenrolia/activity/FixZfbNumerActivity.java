/*
 * Form for changing the bound Alipay account. It shows the signed-in user's mobile number, sends
 * an SMS code to it, and collects a name, an account number, an ID card number and the code. Text
 * watchers on the four inputs call changeState, which marks the submit button selected once all of
 * them are filled. Submitting without an authCode first shows a consent dialog; agreeing launches
 * OpenAuthTask, and a successful result stores the returned auth_code and calls submitData, which
 * validates the fields and sends a signed bind request with action type "2". authCode is cleared
 * once that request is sent, so a later submit goes through authorization again.
 */
package com.veldania.fenrolia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.AuthorZfbDialog;
import com.fenrolia.liveroom.bean.AutnInfoBean;
import com.veldania.fenrolia.req.BindZfbRequest;
import com.veldania.fenrolia.view.WIKCheckCodeView;
import com.veldania.login.req.SendSMSRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import ui.notice.ToastHelper;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FixZfbNumerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display only. Both getPhoneCode and submitData read the number from this view's text.
     */
    public TextView mEditFixZfbPhone;
    public String mPhone;
    public WIKCheckCodeView mCodeViewBindPhoneGetCode;
    public EditText editFixName,editFixNumber,editFixIdCard,editCode;
    public Button butFixZfbSubmit;
    /**
     * Holds the auth_code from a successful OpenAuthTask result. While it is null or empty,
     * pressing submit starts authorization instead of submitting.
     */
    public String authCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_zfb_number);
        initView();
        addTextChangedListener();
    }

    private void initView() {
        ImageView ivFixZfbBack = (ImageView) findView(R.id.ivFixZfbBack);
        ivFixZfbBack.setOnClickListener(this);

        butFixZfbSubmit = (Button) findView(R.id.butFixZfbSubmit);
        butFixZfbSubmit.setOnClickListener(this);

        mEditFixZfbPhone = (TextView) findView(R.id.editFixZfbPhone);
        mCodeViewBindPhoneGetCode = (WIKCheckCodeView) findView(R.id.codeViewBindPhoneGetCode);
        mCodeViewBindPhoneGetCode.setOnClickListener(this);
        mCodeViewBindPhoneGetCode.setEnabled(true);

        editFixName = (EditText) findView(R.id.editFixName);
        editFixNumber = (EditText) findView(R.id.editFixNumber);
        editFixIdCard = (EditText) findView(R.id.editFixIdCard);
        editCode = (EditText) findView(R.id.editCode);

        // With no signed-in user the phone view stays empty, and getPhoneCode then sends no
        // request.
        User user = SYUserManager.getInstance().getCurrentUser();
        if(user != null) {
            mEditFixZfbPhone.setText(user.getMobile());
        }
    }

    private void getPhoneCode() {
        String telString = mEditFixZfbPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(telString)) {

            // Any response, whatever its body, shows the code-sent toast; errors show nothing.
            SendSMSRequest request = new SendSMSRequest(10002,new IRequst() {
                @Override
                public void onHttpResponse(BaseRequst request) {
                    ToastHelper.showShortToast(mContext, "验证码已发送！");
                }

                @Override
                public void onHttpError(BaseRequst request) {

                }
            });
            request.setParams(telString,"53");
            OkHttpHelper.getInstance().doRequestWithParamString(FixZfbNumerActivity.this,request);

        }

    }

    private void addTextChangedListener() {
        // All four watchers call changeState, so the button state follows an edit to any field.
        editFixName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editFixNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editFixIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only the selected look changes with the inputs. The button stays enabled in both branches,
     * so empty fields are caught by submitData's own checks.
     */
    private void changeState() {
        String name = editFixName.getText().toString().trim();
        String number = editFixNumber.getText().toString().trim();
        String idCard = editFixIdCard.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(number) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(code)) {
            butFixZfbSubmit.setSelected(false);
            butFixZfbSubmit.setEnabled(true);
        } else {
            butFixZfbSubmit.setSelected(true);
            butFixZfbSubmit.setEnabled(true);
        }

    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        if (mobiles.startsWith("+86")) {
            mobiles = mobiles.substring(3);
        }
        String telRegex = "^((1[0-9]))\\d{9}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.codeViewBindPhoneGetCode:
                // The countdown starts before the number is checked, so it runs even when
                // getPhoneCode sends nothing because the phone view is empty.
                mCodeViewBindPhoneGetCode.startCountdown();
                getPhoneCode();
                break;
            case R.id.ivFixZfbBack:
                finish();
                break;

            case R.id.butFixZfbSubmit:

                // Without an authCode, submitting first asks for consent. Only agreeing reaches
                // openAuthScheme, whose success callback then calls submitData itself.
                if (TextUtils.isEmpty(authCode)) {
                    AuthorZfbDialog authorZfbDialog = new AuthorZfbDialog(new AuthorZfbDialog.CallBackState() {
                        @Override
                        public void agreed() {
                            // open schema
                            openAuthScheme();
                        }

                        @Override
                        public void unAgreed() {
                            ToastHelper.showShortToast(mContext, "授权失败");
                        }
                    });
                    authorZfbDialog.setGravity(Gravity.CENTER);
                    authorZfbDialog.setCancelable(false);   //设定用户不能取消
                    if(authorZfbDialog.isAdded()) {
                        authorZfbDialog.dismiss();
                    } else {
                        authorZfbDialog.show(getSupportFragmentManager());
                    }
                } else {
                    submitData();
                }
                break;
        }

    }

    /**
     * Checks the name, account number, ID card number and code in that order, and stops at the
     * first empty one with a matching toast, sending nothing.
     */
    private void submitData() {
        String name = editFixName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShortToast(mContext, "请输入姓名");
            return;
        }

        String number = editFixNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastHelper.showShortToast(mContext, "请输入支付宝号");
            return;
        }

        String idCard = editFixIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            ToastHelper.showShortToast(mContext, "请输入身份证号");
            return;
        }


        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showShortToast(mContext, "请输入验证码");
            return;
        }

        String phone = mEditFixZfbPhone.getText().toString().trim();
        BindZfbRequest bindZfbRequest = new BindZfbRequest(10105,new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                JsonObject jsonObject = request.getBaseResponse().getBodyJsonObject();
                if(jsonObject != null) {
                    AutnInfoBean autnInfoBean = new Gson().fromJson(jsonObject,AutnInfoBean.class);
                    if(autnInfoBean != null) {
                        // Only CODE "200" counts as bound and closes the screen; any other code
                        // shows the server's MSG. A null CODE throws here.
                        if (autnInfoBean.getCODE().equals("200")) {
                            ToastHelper.showShortToast(mContext, "绑定成功");
                            finish();
                        } else {
                            ToastHelper.showShortToast(mContext, autnInfoBean.getMSG());
                        }
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst request) {

            }
        });
        bindZfbRequest.setParams(name,number,idCard,getActionType(),authCode,phone,code);
        OkHttpHelper.getInstance().doRequestSigned(mContext,bindZfbRequest,false);

        // Cleared as soon as the request is sent, before any response arrives, so the next submit
        // asks for authorization again. An early return on an empty field keeps the stored code.
        authCode = "";
    }

    /** "2": the bound Alipay account is changed for another one. */
    public String getActionType() {
        return "2";
    }

    /**
     * Builds the authorization URL from the app id with the id_verify scope and runs OpenAuthTask
     * on it. The activity is held through a WeakReference, so the result is ignored once the
     * activity has been garbage-collected.
     */
    public void openAuthScheme() {
        final String appid = "YOUR_ALIPAY_APP_ID";

        Map<String, String> params = new HashMap<>();
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + appid
                + "&scope=id_verify&state=init");

        final WeakReference<FixZfbNumerActivity> activityRef = new WeakReference<>(this);
        final String packageName = "zfblg";
        new OpenAuthTask(this).execute(
                packageName, OpenAuthTask.BizType.AccountAuth, params,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String memo, Bundle bundle) {
                        FixZfbNumerActivity activity = activityRef.get();
                        if (activity != null) {
                            // A resultCode of 9000 is the only one treated as success; any other
                            // code shows the retry toast.
                            boolean isSuccess = (resultCode == 9000);
                            if (isSuccess) {
                                // Stored before submitData so that the bind request carries it. If
                                // the bundle has no auth_code, authCode becomes null and the next
                                // submit shows the consent dialog again.
                                authCode = (String) bundle.get("auth_code");
                                submitData();
                                changeState();
                            } else {
                                ToastHelper.showShortToast(mContext, "授权失败，请重试");
                            }
                        }
                    }
                }, true);
    }



}
