/*
 * Runs the account-cancellation step for the phone number passed in the "mobile" extra. Tapping
 * the code button only reveals an embedded X5 web page holding a slide check. When the page
 * reports through onJSClick, a passed check stores the returned session values, starts the
 * countdown and calls sendVerifyCode, which posts request 10002. Submit posts request 10013 with
 * the phone number and the typed code. onHttpResponse routes both requests by their id, and a "1"
 * status on 10013 logs the user out and moves on to the success tip page. A global layout listener
 * shows or hides a filler view as the soft keyboard opens or closes.
 */
package com.veldania.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenrolia.tim.LiveInit;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.JSClick;
import com.veldania.common.view.webview.CustomWebX5View;
import com.veldania.common.view.webview.JavascriptInterface;
import com.veldania.fenrolia.R;
import com.veldania.login.req.SendSMSRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.user.req.UserCancelAccount;

import app.network.ServerUrls;
import app.ui.countdown.VerifyCodeTimer;
import app.util.NetworkUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import ui.notice.ToastHelper;

/**
 * <p/>
 * 注销账号页面
 */
public class CancelAccountActivity extends BaseActivity implements View.OnClickListener, JavascriptInterface.OnJSClickListener {
    /**
     * 自定义的交互接口名称
     */
    public final static String NATIVE_INTERFACE = "souyue";
    public static final String logoutAction = "ACTION_LOGOUT_TO_HOME";
    public Button mVerifyCodeClear;
    public EditText mEtUPwd;
    public Button mBtnVerifyCode;
    /**
     * 进行注销账号
     */
    public Button mSubmit;
    /**
     * 注销滑动验证框
     */
    public CustomWebX5View mWebViewSlideModify;
    /**
     * 注销滑动验证容器
     */
    public LinearLayout mWebViewSlideModifyContent;
    /**
     * Created in initView; both HTTP callbacks dismiss it only if it is currently showing.
     */
    public CustomProgressDialog pd;
    /**
     * Last recorded visible window height in pixels; 0 means no baseline yet, so the first layout
     * pass only records it.
     */
    public int rootViewVisibleHeight;
    /**
     * Comes from the "mobile" extra set by CancelAccountDeclareActivity and feeds the tip text,
     * the SMS request and the cancel request.
     */
    public String phoneNum;
    public View view_enable_check;
    public String mVerifyCode;
    public View mFillView;
    public Button mCancel;
    public TextView tv_account_content;
    /**
     * Built once on first use and restarted after every passed slide check.
     */
    public VerifyCodeTimer mTimeCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置点击边界不消失
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_cancel_account);
        // initData must run before initView, because initView formats phoneNum into the tip text.
        // initWebSetting comes last because it needs the web view that initView looks up.
        initData();
        initView();
        initWebSetting();
    }

    private void initData() {
        phoneNum = getIntent().getStringExtra("mobile");
    }

    private void initView() {
        pd = CustomProgressDialog.createDialog(this);
        pd.setCanceledOnTouchOutside(false);

        mWebViewSlideModify = (CustomWebX5View) findView(R.id.webView_slide_modify);
        mWebViewSlideModifyContent = (LinearLayout) findView(R.id.ll_webView_slide_modify);
        mEtUPwd = (EditText) findView(R.id.et_u_pwd);
        mBtnVerifyCode = (Button) findView(R.id.btn_verify_code);

        mBtnVerifyCode.setOnClickListener(this);

        view_enable_check = findView(R.id.view_enable_check);
        // 加载滑动验证的h5页面
        mWebViewSlideModify.loadUrl(ServerUrls.getYdyBaseUrl() + "Interface/slidingValidate");

        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 可视区域高度
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int visibleHeight = rect.height();
                        System.out.println("" + visibleHeight);
                        // mFillView is looked up further down in initView, so this listener relies
                        // on it being set by the time a height change is seen.
                        if (rootViewVisibleHeight == 0) {
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }
                        // 根视图显示高度没有变化，布局未改变
                        if (rootViewVisibleHeight == visibleHeight) {
                            return;
                        }
                        // Only jumps of more than 200 px count; smaller changes leave the baseline
                        // as it was. Example: with a baseline of 1920, a layout at 1200 differs by
                        // 720, so the filler is shown and 1200 becomes the new baseline.
                        if (rootViewVisibleHeight - visibleHeight > 200) {
                            // 小键盘弹出了
                            mFillView.setVisibility(View.VISIBLE);//  用于填充键盘的高度空间
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }
                        // Mirror case of the above: going from 1200 back to 1920 is a rise of 720,
                        // so the filler is hidden and 1920 is stored again.
                        if (visibleHeight - rootViewVisibleHeight > 200) {
                            // 小键盘收起了
                            mFillView.setVisibility(View.GONE);
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }
                    }
                });
        mSubmit = (Button) findView(R.id.btn_submit);
        mSubmit.setOnClickListener(this);

        mCancel = (Button) findView(com.valtetor.shop.R.id.btn_cancel);
        mCancel.setOnClickListener(this);

        mVerifyCodeClear = (Button) findView(R.id.btn_verify_code_clear);

        tv_account_content = (TextView) findView(R.id.tv_account_content);

        String spanStr = StringUtils.formatPhone(phoneNum);

        String result = getString(com.valtetor.shop.R.string.tip_cancel_account, spanStr);

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(result);

        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#ff0a4c"));

        // The colour span starts at index 5, so the tip string must place the formatted phone
        // number right after its first five characters. Example: an 11-character formatted number
        // is coloured over characters 5 to 15.
        spannableBuilder.setSpan(yellowSpan, 5, 5 + spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_account_content.setText(spannableBuilder);

        mEtUPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field only hides the clear button and leaves view_enable_check as it
                // was, which is why the clear button's listener sets that view visible itself.
                if (isInputNull(s)) {
                    mVerifyCodeClear.setVisibility(View.GONE);
                } else {
                    mVerifyCodeClear.setVisibility(View.VISIBLE);

                    // Four or more characters hide view_enable_check; for example, typing a third
                    // digit shows it and a fourth hides it.
                    if (s.length() >= 4) {
                        view_enable_check.setVisibility(View.GONE);
                    } else {
                        view_enable_check.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mFillView = findView(R.id.view_fill);

        mVerifyCodeClear.setOnClickListener(clearBtnListener);
        initViewColor();
    }

    private void initViewColor() {
    }

    /**
     * 初始化webivew控件
     */
    @SuppressWarnings("deprecation")
    private void initWebSetting() {
        // Both clients are created lazily and reused if this method runs again on the same
        // activity.
        if (skipWebViewClient == null) {
            skipWebViewClient = new SkipWebViewClient();
        }
        mWebViewSlideModify.setWebViewClient(skipWebViewClient);
        if (skipWebChromeClient == null) {
            skipWebChromeClient = new SkipWebChromeClient();
        }
        mWebViewSlideModify.setWebChromeClient(skipWebChromeClient);
        WebSettings webSettings = mWebViewSlideModify.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportMultipleWindows(true);
        // 允许加载javascript
        webSettings.setJavaScriptEnabled(true);
        // 不保存密码
        webSettings.setSavePassword(false);
        // 允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize());
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // 设置JS回调
        mWebViewSlideModify.setOnJSClickListener(this);
    }

    /**
     * 点击事件
     */
    public View.OnClickListener clearBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_verify_code_clear:
                    // Setting empty text fires the watcher, which hides the clear button.
                    mEtUPwd.setText("");
                    view_enable_check.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Slide-check results from the web page. onJSClick sets them on status "1", and sendVerifyCode
     * sends them with the SMS request when csessionid is not null.
     */
    public String nc_token;
    public String csessionid;
    public String sig;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, and touches outside do not finish the activity, so the only
        // ways out are the cancel button and a successful cancellation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 实现与h5页面的交互
     *
     * @param jsClick
     */
    @Override
    public void onJSClick(JSClick jsClick) {
        String status = jsClick.getStatus();
        // Status "0" is a failed slide. The check is hidden and reloaded so the next tap on the
        // code button starts a fresh check. Any status other than "0" or "1" is ignored.
        if (status.equals("0")) {
            // View changes are posted with runOnUiThread so they run on the UI thread, whichever
            // thread delivers the JS callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebViewSlideModifyContent.setVisibility(View.GONE);
                    mWebViewSlideModify.setVisibility(View.GONE);
                    mWebViewSlideModify.reload();
                    ToastHelper.showTopToast(CancelAccountActivity.this, "验证失败,请重新获取验证码^_^");
                }
            });
        } else if (status.equals("1")) {
            // The tokens are stored before the UI work is posted, so sendVerifyCode inside the
            // runnable already sees them.
            csessionid = jsClick.getCsessionid();
            nc_token = jsClick.getNc_token();
            sig = jsClick.getSig();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The countdown starts before the request is sent, and the field is cleared
                    // and re-hinted so the user types the code that arrives by SMS.
                    showtimeCount();
                    mEtUPwd.setHint("请输入验证码");
                    mEtUPwd.setText("");
                    sendVerifyCode();
                    mWebViewSlideModifyContent.setVisibility(View.GONE);
                    mWebViewSlideModify.setVisibility(View.GONE);
                    mWebViewSlideModify.reload();
                }
            });
        }
    }

    public void hideInput() {
        // peekDecorView can return null before the window's decor exists, and in that case nothing
        // is hidden.
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.valtetor.shop.R.id.btn_cancel) {
            finish();
        } else if (i == R.id.btn_submit) {
            hideInput();
            // The code is trimmed, so input made only of spaces counts as empty and gets the
            // "enter code" toast.
            mVerifyCode = mEtUPwd.getText().toString().trim();
            if (!TextUtils.isEmpty(mVerifyCode)) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastHelper.showTopToast(this, "当前网络不可用");
                    return;
                } else {
                    ToastHelper.showTopToast(this, getString(com.valtetor.shop.R.string.tip_user_cancel_account));
                }

                // 10013 is the request id that onHttpResponse uses to recognise the cancellation
                // reply.
                UserCancelAccount userCancelAccount = new UserCancelAccount(10013, this);
                userCancelAccount.setParams(phoneNum, mVerifyCode);
                OkHttpHelper.getInstance().doRequestWithParamString(this, userCancelAccount);
            } else {
                ToastHelper.showTopToast(this, "请输入验证码");
            }
        } else if (i == R.id.btn_verify_code) {
            // This button shows the slide check. The SMS is sent from onJSClick once it passes.
            if (!TextUtils.isEmpty(phoneNum)) {
                // 处理请求发送短信
                boolean validMobile = PhoneUtils.isMobile(phoneNum);
                // Both an empty number and a number that fails PhoneUtils.isMobile lead to the
                // same toast, and the slide check stays hidden.
                if (validMobile) {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastHelper.showTopToast(this, "当前网络不可用");
                        return;
                    } else {
                        // 发送验证码流程
                        mWebViewSlideModifyContent.setVisibility(View.VISIBLE);
                        mWebViewSlideModify.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastHelper.showTopToast(this, "请输入正确的手机号");
                }
            } else {
                ToastHelper.showTopToast(this, "请输入正确的手机号");
            }
            // Runs on every branch, including invalid numbers, but not when the network check
            // returns early.
            hideInput();
        }
    }

    /**
     * http
     */
    @Override
    public void onHttpResponse(BaseRequst request) {
        super.onHttpResponse(request);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        int requestId = request.getRequestId();
        BaseResponse response = request.getBaseResponse();

        switch (requestId) {
            // Reply to the SMS request posted by sendVerifyCode.
            case 10002:
                // 验证码已发送
                pd.dismiss();
                ToastHelper.showTopToast(this, "已发送，请注意查收...");
                break;
            case 10013:
                JsonObject bodyJsonObject = response.getBodyJsonObject();

                // Only a "status" of "1" leads anywhere. Any other value, or a missing key, leaves
                // the user on this page with no message from this method.
                if (bodyJsonObject.has("status")) {
                    String status = bodyJsonObject.get("status").getAsString();
                    if ("1".equals(status)) {
                        // The logout happens before the tip page starts, so the session is already
                        // gone when that page appears.
                        exitSouYue();
                        // 去提示页面
                        startActivity(new Intent(this, CancelAccountSuccessTipActivity.class));
                        finish();
                    }
                }

                break;
        }
    }

    /**
     * 退出
     */
    public void exitSouYue() {
        // Logs out of the app's user store first, then calls LiveInit.logOut.
        SYUserManager.getInstance().logout();
        LiveInit.logOut(this);
    }

    /****************************webview相关设置***********************************/
    public SkipWebChromeClient skipWebChromeClient;
    public SkipWebViewClient skipWebViewClient;

    public class SkipWebViewClient extends WebViewClient {


        public SkipWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // URLs with these schemes are handed to whatever app handles ACTION_VIEW for them,
                // instead of loading in the web view.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")
                        || url.startsWith("mailto://") || url.startsWith("tel://")//调用拨号程序
                        || url.startsWith("dianping://") || url.startsWith("tmast://")
                        || url.startsWith("geo:")
                        ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    CancelAccountActivity.this.startActivity(intent);
                    return true;
                }

            } catch (Exception e) {
                // If starting the external app throws, for example when no app can handle the URL,
                // the URL is still reported as handled, so the web view does not try to load it.
                return true;
            }
            // All other URLs are loaded in this same view, and true is returned because the load
            // was started here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class SkipWebChromeClient extends WebChromeClient {

        public SkipWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        public void handleFileCallback(ValueCallback<Uri> filePath) {
        }

        public void handleFileCallbackWithType(ValueCallback filePath, String acceptType) {
        }


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returns true and never calls filePathCallback, so the page receives no file.
            return true;
        }
    }


    /**
     * 判断输入框输入内容是否为空
     *
     * @param s
     * @return
     */
    private boolean isInputNull(Editable s) {
        // Only null and "" count as empty; a single space counts as input.
        if (s == null) {
            return true;
        }
        String str = s.toString();
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper.showTopToast(this, "当前网络不可用");
            return;
        } else {
            // 获取验证码中
            ToastHelper.showTopToast(this, "正在获取验证码，请稍候...");
        }
        SendSMSRequest sendSMSRequest = new SendSMSRequest(10002, CancelAccountActivity.this);
        // With a session id from the slide check, the numeric form of setParams is used and the
        // three tokens are passed; otherwise the form that takes the value as a string is used.
        if (csessionid != null) {
            sendSMSRequest.setParams(phoneNum, 11, csessionid, nc_token, sig);
        } else {
            sendSMSRequest.setParams(phoneNum, "11");
        }
        OkHttpHelper.getInstance().doRequestWithParamString(CancelAccountActivity.this, sendSMSRequest);
    }

    /**
     * 等待倒计时
     */
    public void showtimeCount() {
        if (mTimeCount == null) {
            // Counts down about 60 seconds in 1-second ticks on mBtnVerifyCode.
            mTimeCount = new VerifyCodeTimer(60001, 1000, mBtnVerifyCode, 0);
        }
        mTimeCount.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebViewSlideModify != null) {
            // An empty page is loaded and the history cleared, then the view is removed from its
            // parent before destroy. It is nulled afterwards so this block runs only once.
            mWebViewSlideModify.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebViewSlideModify.clearHistory();
            ((ViewGroup) mWebViewSlideModify.getParent()).removeView(mWebViewSlideModify);
            mWebViewSlideModify.destroy();
            mWebViewSlideModify = null;
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
        // No message is shown here; the only error handling is closing the progress dialog if it
        // is showing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
