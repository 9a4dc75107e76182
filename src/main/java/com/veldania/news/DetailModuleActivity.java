/*
 * Shows a detail page by fetching a template descriptor for a source URL, rendering it into HTML
 * on the device and loading that HTML into an X5 WebView. invoke or invokeNewTask pass the URL and
 * share fields as extras. onCreate builds the view, reads the extras and sends request 10401.
 * onHttpResponse then passes the body through handleTemplateData, handleTemplateShowData and
 * dealWithModule, which fill blogData, pick the template folder and load the page. mWebSuccess and
 * mWebOffsety tie page loading to showing the view and restoring the scroll position. Every link,
 * new-window request and JS click goes through customShouldOverrideUrlLoading or onJSClick, which
 * open native shop screens or a separate web page.
 */
package com.veldania.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.veldania.CommonAppContext;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseUniApp;
import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.JSClick;
import com.veldania.common.module.UniAppMessage;
import com.veldania.common.utils.UmengSocialManager;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.common.view.webview.CustomWebX5View;
import com.veldania.common.view.webview.JavascriptInterface;
import com.veldania.common.view.webview.onMeasureChangedListener;
import com.veldania.common.view.webview.onScrollChangedListener;
import com.veldania.common.volley.base.IRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.view.ShareDialog;

import app.core.AppConfig;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.util.ClipboardUtils;
import app.util.StringUtils;
import app.shared.common.util.WebPageUtils;
import app.shared.common.web.client.BaseWebViewClient;
import app.net2.OkHttpHelper;
import app.common.RouteNavigator;
import app.shared.template.TemplateUtils;
import app.shared.template.render.TemplateRenderer;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, JS-click, scroll and measure listener, so the web view reports back to
 * this single instance.
 */
public class DetailModuleActivity extends BaseActivity
        implements View.OnClickListener, JavascriptInterface.OnJSClickListener, onScrollChangedListener, onMeasureChangedListener {

    /**
     * Render mode 0, passed to renderPage; it is also the only type for which onPageFinished calls
     * getNewsInfo in the page.
     */
    public static final int CIRCLE_TYPE_NEWS = 0;

    /**
     * Render mode 1; unlike the other two types, it keeps the original mSourceUrl when the
     * response arrives.
     */
    public static final int CIRCLE_TYPE_CIRCLE = 1;

    /**
     * Render mode 2; it shares the news fallback to an external page when the content is empty.
     */
    public static final int CIRCLE_TYPE_GCTV = 2;

    /**
     * Built once in initNews as source URL, token, appName, pushfrom and wjType; savePageUrl
     * stores it before the pushfrom suffix is added.
     */
    public StringBuilder mUrl = new StringBuilder();

    /**
     * Starts as the "source_url" extra; for news and GCTV it is replaced by showData's URL, and
     * that value is used for sharing, copying and the fallback page.
     */
    public String mSourceUrl;

    /**
     * Set to null by the delayed destroy in onDestroy, which is why the web callbacks check it
     * before use.
     */
    public CustomWebX5View mWebView;

    /**
     * Set true by dealWithModule just before loading the rendered HTML and false by
     * onReceivedError, so onPageFinished reveals and scrolls only a successfully loaded template
     * page.
     */
    public boolean mWebSuccess;

    /**
     * Saved in onStop and applied 200 ms after the next page finishes; it stays 0 until the first
     * stop.
     */
    public int mWebOffsety;

    public String mTitle;

    public String mContent;

    //获取模块对应的页面模板
    public String mPageContent = "";

    /**
     * Static, so every instance shares the last value; it is a relative folder under the template
     * directory, e.g. version "news!v2" becomes "news/v2".
     */
    public static String templatePath;

    /**
     * Raw showData object, kept so that every string key it holds reaches the template, not only
     * the typed fields.
     */
    public JsonObject jsonShowData;

    //公共数据map，作为参数传给模板
    public Map<String, String> blogData;

    /**
     * Filled from mainPosts' image list when the response is parsed.
     */
    public List<String> mShareImageUrls;

    /**
     * Built from showData and keyData only when the content is not empty.
     */
    public Posts mainPosts;

    public String image;

    public String description;

    public String shareTitle;

    /**
     * Must be set before handleTemplateShowData runs, because that method reads its notShowData
     * for the follow and author keys.
     */
    public TemplateData templateData = null;

    /**
     * initData sets this to CIRCLE_TYPE_NEWS; it selects the render mode and decides whether
     * mSourceUrl is replaced.
     */
    public int mCircleType;

    /**
     * 通过url地址invoke方法
     *
     */
    public static void invoke(Context context, String url, String title, String description,
                              String image) {
        // The extra keys must match the ones initData reads; the title is stored both as the share
        // title and as the page title.
        Intent it = new Intent(context, DetailModuleActivity.class);
        it.putExtra("source_url", url);
        it.putExtra("page_share_title", title);
        it.putExtra("page_description", description);
        it.putExtra("page_imageurl", image);
        it.putExtra("web_title", title);
        context.startActivity(it);
    }

    /**
     * 通过跳转启动新的activity
     */
    public static void invokeNewTask(Context context, String url, String title, String description,
                                     String image) {
        Intent it = new Intent(context, DetailModuleActivity.class);
        it.putExtra("source_url", url);
        it.putExtra("page_share_title", title);
        it.putExtra("page_description", description);
        it.putExtra("page_imageurl", image);
        it.putExtra("web_title", title);
        // NEW_TASK lets this start from a context that is not an activity, such as an application
        // context.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the loading dialog is dismissed only in the HTTP callbacks, and initView
        // must create mWebView before initData sends the request whose response loads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_details_posts);
        DialogHelper.showLoadingDialog(this);
        initView();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Web view history and state are saved with the activity and restored in
        // onRestoreInstanceState.
        mWebView.saveState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @android.webkit.JavascriptInterface
    @SuppressLint({ "NewApi", "SetJavaScriptEnabled", "JavascriptInterface" })
    private void initView() {
        // Configures the X5 web view once; the clients are set before any content can load.
        mWebView = (CustomWebX5View) findView(R.id.webView);

        setWebViewClient();
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageFinished unblocks them, so text is laid out
        // first.
        mWebView.getSettings().setBlockNetworkImage(true);

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mWebView.getHitTestResult();
                // Returning false leaves the long press to the default handling.
                return false;
            }
        });
        mWebView.setmScrollChanged(this);
        mWebView.setmMeasureChanged(this);
        mWebView.getSettings().setUseWideViewPort(false);

        // JS clicks from the page arrive in onJSClick.
        mWebView.setOnJSClickListener(this);

        showRightShare();
        // The title bar's right group opens the share dialog in onClick.
        findView(R.id.page_title_right_group).setOnClickListener(this);
    }

    private void initData() {
        mCircleType = CIRCLE_TYPE_NEWS;
        mWebSuccess = false;
        // All share fields come from the extras; any of them may be null if the caller passed
        // null.
        mSourceUrl = getIntent().getStringExtra("source_url");
        image = getIntent().getStringExtra("page_imageurl");
        description = getIntent().getStringExtra("page_description");
        shareTitle = getIntent().getStringExtra("page_share_title");
        String title = getIntent().getStringExtra("web_title");
        setCommonTitle(title);
        // Sends the request; the page content only appears after onHttpResponse.
        initNews();
    }

    private void initNews() {
        // With no source URL, nothing is requested and the page stays empty.
        if (mSourceUrl == null || mSourceUrl.equals("")) {
            return;
        }
        // For source "x?id=5" mUrl becomes "x?id=5&token=T&appName=P", is saved in that form, and
        // then gets "&pushfrom=&wjType=0".
        mUrl.append(getNewsUrl());
        WebPageUtils.savePageUrl(this, mUrl.toString());

        if (mUrl.toString().contains("?")) {
            mUrl.append("&");
        } else {
            mUrl.append("?");
        }
        mUrl.append("pushfrom=");

        mUrl.append("&wjType=0");
        // The id 10401 is what onHttpResponse matches, and the request is sent with the plain
        // mSourceUrl in its fourth parameter, not with mUrl.
        DetailModuleNewsRequest request = new DetailModuleNewsRequest(10401,this);
        request.setParams("","","",mSourceUrl,"","");
        OkHttpHelper.getInstance().doRequestWithParamString(this,request);
    }

    private String getNewsUrl() {
        // Writes "" back into mSourceUrl as a side effect when it is null.
        if (mSourceUrl == null) {
            mSourceUrl = "";
        }

        String url = mSourceUrl;
        url += ("&token=" + SYUserManager.getInstance().getUserToken());
        url += ("&appName=" + (AppConfig.getInstance().getAppPackage()));

        return url;
    }

    /**
     * 设置WebView的客户端
     */
    private void setWebViewClient() {

        mWebView.setWebViewClient(new BaseWebViewClient(this) {
            public void onSslError(WebView webView, SslErrorHandler sslErrorHandler,
                          SslError sslError) {
                // 证书错误时取消加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s,
                                      Bitmap bitmap) {
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }

            // Returning true stops the web view from navigating by itself; every link is handed to
            // customShouldOverrideUrlLoading instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 模块化跳转页面
                customShouldOverrideUrlLoading(url);
                return true;

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // This can fire after onDestroy's delayed task has already cleared mWebView.
                if (mWebView == null) {
                    return;
                }
                mWebView.getSettings().setBlockNetworkImage(false);
                // Skipped for pages that failed, so a failed load is not revealed or scrolled.
                if (mWebSuccess) {
                    mWebView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    if (mCircleType == CIRCLE_TYPE_NEWS) {
                        // Posted so the page script getNewsInfo runs after the current load
                        // callback has returned.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null) {
                                    mWebView.loadUrl("javascript:getNewsInfo()");
                                }
                            }
                        });
                    }
                    // The 200 ms delay lets the WRAP_CONTENT height take effect before the offset
                    // saved in onStop is applied.
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView != null) {
                                mWebView.requestLayout();
                                mWebView.scrollTo(0, mWebOffsety);
                            }
                        }
                    }, 200);
                }

                // Runs on every finished page and passes {appname, token} to the page's
                // handlerStatusEvent through the object's JSON text.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("appname", AppConfig.getInstance().getAppEnNameResource());
                jsonObject.addProperty("token", SYUserManager.getInstance().getUserToken());

                mWebView.loadUrl("javascript:handlerStatusEvent(" + jsonObject + ")");

                Handler handler =  new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        return false;
                    }
                });

                handler.sendEmptyMessageDelayed(111, 1000);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Clearing the flag keeps the following onPageFinished from revealing the page.
                mWebSuccess = false;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 多窗口的问题
             */
            public String lastExtra = "";
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // target=_blank style links open no new window; the link URL from the hit test
                // goes through the same routing and false declines the window.
                String url = view.getHitTestResult().getExtra();
                if (url != null && !url.equals(lastExtra)) {
                    customShouldOverrideUrlLoading(url);
                }
                return false;
            }
        });
    }

    private void toLogin() {
        RouteNavigator.openLogin();
    }

    /**
     * 根据模块化对页面跳转进行处理
     *
     * @param url
     */
    public void customShouldOverrideUrlLoading(String url) {
        if (url.startsWith("https://www.partner.example/?tag=partner") || url.startsWith("https://www.partner.example?tag=partner")) {
            String newUrl = StringUtils.normalizeUrl(url);
            try {
                String type = getParam(newUrl, "type");
                String shopUrl = getParam(newUrl, "url");
                String sid = getParam(newUrl, "id");
                String shopI = getParam(newUrl, "shop_i");
                if ("gf".equals(type)) {
                    BaseUniApp.openWithRedirectPath(this, "__UNI_APP_ID__", shopI, shopUrl);
                } else if ("pdd".equals(type)) {
                    RouteNavigator.openShopDetails(sid, "2");
                } else if ("tb".equals(type)) {
                    RouteNavigator.openShopDetails(sid, "1");
                } else {
                    if (StringUtils.isNotEmpty(shopUrl)) {
                        WebSrcViewX5Activity.invoke(this, shopUrl, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Empty URLs and those starting with "showimage" (any case) are ignored; a "#extractnone"
        // suffix is removed, e.g. "x#extractnone" opens "x" with ifPost true.
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("showimage")) {
            if (url.endsWith("#extractnone")) {
                toStartSrcPage(url.replaceAll("#extractnone", ""), true);
            } else {
                toStartSrcPage(url, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        @SuppressLint("NonConstantResourceId") int id = v.getId();
        // The share callbacks read the shared fields at click time, so they send the values left
        // by the latest response.
        if (id == R.id.page_title_right_group) { // 分享

            ShareDialog dialog = new ShareDialog(4,
                    new ShareDialog.CallBackState() {
                        @Override
                        public void wechat() {//微信
                            try {
                                // The title falls back from shareTitle to mTitle; an error code
                                // containing the not-installed text shows an install toast, and
                                // other errors are silent.
                                UmengSocialManager.shareToWeixin(DetailModuleActivity.this,
                                        StringUtils.isEmpty(shareTitle) ? mTitle
                                                : shareTitle,
                                        description, image, null,
                                        mSourceUrl,
                                        DetailModuleActivity.this, "1", new UmengSocialManager.ShareCallBack() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onError(String code) {
                                                if (!StringUtils.isEmpty(code) && code.contains("安装应用")) {
                                                    ToastHelper.show(mContext, "请安装微信APP");
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void wechatCircle() {
                            // Same content and error handling as wechat(), sent through the circle
                            // share method.
                            UmengSocialManager.shareToWeixinCircle(
                                    StringUtils.isEmpty(shareTitle) ? mTitle
                                            : shareTitle,
                                    description, image, null,
                                    mSourceUrl,
                                    DetailModuleActivity.this, "1", new UmengSocialManager.ShareCallBack() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError(String code) {
                                            if (!StringUtils.isEmpty(code) && code.contains("安装应用")) {
                                                ToastHelper.show(mContext, "请安装微信APP");
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }

                        @Override
                        public void wechatFriends() {
                            UniAppMessage message = new UniAppMessage();
                            message.setUrl(mSourceUrl);
                            message.setBusinessID("WEB_INFO");
                            // The image falls back from the page image to AppConfig.lastImagePath
                            // and then to the fixed logo; the source and org logo use similar
                            // fallbacks.
                            String newImage = StringUtils.isNotEmpty(image) ? image : AppConfig.lastImagePath;
                            if(!StringUtils.isNotEmpty(newImage)){
                                newImage = "https://static.example/icons/logo.png";
                            }
                            message.setImage(newImage);
                            message.setMessageType("WEB_INFO");
                            message.setSource(StringUtils.isNotEmpty(AppConfig.lastVideoPath)?AppConfig.lastVideoPath:AppConfig.getInstance().getAppCnName());
                            message.setDesc(description);
                            message.setOrgLogoUrl(StringUtils.isNotEmpty(AppConfig.lastImagePath) ? AppConfig.lastImagePath : "https://static.example/icons/logo.png");
                            // Unlike the other two share targets, the title falls back to
                            // getCommonTitle() rather than mTitle.
                            message.setTitle(StringUtils.isEmpty(shareTitle) ? getCommonTitle() : shareTitle);
                            CommonAppContext.callBack.invokeToShare(mContext, message);
                        }

                        @Override
                        public void copayCode() {
                            ClipboardUtils.copyToClipboard(mContext, "inviteCode");
                            ToastHelper.show(mContext, "复制成功");
                        }

                        @Override
                        public void copayLink() {
                            // Copies mSourceUrl, which after the response is showData's URL for
                            // news pages.
                            ClipboardUtils.copyToClipboard(mContext, mSourceUrl);
                            ToastHelper.show(mContext, "复制成功");
                        }

                        @Override
                        public void savePic() {

                        }
                    });
            dialog.setOutside(true);
            dialog.setGravity(Gravity.BOTTOM);
            dialog.setCancelable(true);
            if (dialog.isAdded()) {
                dialog.dismiss();
            } else {
                dialog.show(getSupportFragmentManager());
            }
        }
    }

    /**
     * 暂停onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        // Tells the page script that the activity has paused; onResume calls uiResume in the same
        // way.
        mWebView.loadUrl("javascript:uiPause()");
    }

    /**
     * 重新加载onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        mWebView.loadUrl("javascript:uiResume()");
    }

    /**
     * 停止onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        // Read here so the next finished load can scroll back to it.
        mWebOffsety = mWebView.getScrollY();
    }

    /**
     * onWindowFocusChanged
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Zoom controls are switched on and the view is hidden, and destruction waits for the
            // zoom-controls timeout so that any zoom controls have had time to hide.
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);

            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    // TimerTask runs on the timer thread, and WebView calls must be made on the UI
                    // thread, hence runOnUiThread.
                    runOnUiThread(new Runnable() { // 开启的timer执行的方法
                        public void run() {
                            // 删除WebView
                            try {
                                if (mWebView != null) {
                                    mWebView.stopLoading();
                                    mWebView.removeAllViews();
                                    mWebView.destroyDrawingCache();
                                    mWebView.destroy();
                                    // Clearing the field makes the null checks in the web
                                    // callbacks and dealWithModule skip their work.
                                    mWebView = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            timer.schedule(task, timeout);
        }
    }

    /**
     * 解析模块Json
     *
     * @param string 要解析的JsonString
     */
    @SuppressWarnings("static-access")
    private void handleTemplateData(JsonObject string) {

        templateData = new Gson().fromJson(string, TemplateData.class);
        jsonShowData = string.getAsJsonObject("showData");

        TemplateShowData showData = templateData.getShowData();
        TemplateKeyData keyData = templateData.getNotShowData();
        // 处理公共Data
        handleTemplateKeyData(keyData);
        // 处理个人Data
        setTemplateShowData(showData);

        // With empty content, news and GCTV pages open mSourceUrl (now showData's URL) externally
        // and finish; circle pages just stay on the loading result.
        if (StringUtils.isEmpty(showData.getContent())) {
            if (mCircleType == CIRCLE_TYPE_NEWS || mCircleType == CIRCLE_TYPE_GCTV) {
                customShouldOverrideUrlLoading(mSourceUrl);
                finish();
            }
            return;
        } else {
            getMainPost(showData, keyData);
        }

        handleTemplateShowData(jsonShowData, "", null);
    }

    /**
     * Copies title, formatted content, images and datetime into mainPosts; mContent and mTitle are
     * filled only if still empty, so earlier values win.
     */
    private void getMainPost(TemplateShowData showData, TemplateKeyData keyData) {
        mainPosts = new Posts();
        mainPosts.setTitle(showData.getTitle());
        mainPosts.setContent(TemplateUtils.formatContent(showData.getContent()));
        mainPosts.setImages(keyData.getImageList());
        mainPosts.setCreate_time(showData.getDatetime());
        mShareImageUrls = mainPosts.getImages();
        if (StringUtils.isEmpty(mContent)) {
            mContent = TemplateUtils.formatContent(showData.getContent());
        }
        if (StringUtils.isEmpty(mTitle)) {
            mTitle = showData.getTitle();
        }
    }

    /**
     * @param keyData 网页公共参数
     */
    private void handleTemplateKeyData(TemplateKeyData keyData) {
        // A missing notShowData leaves blogData without guest, article and app-name keys.
        if (keyData == null) {
            return;
        }
        String blogId = keyData.getBlogId();
        if (blogData == null) {
            blogData = new HashMap<>();
        }

        // A null blog id is stored as "" so the template always gets a string.
        blogData.put("jlGuest_id", SYUserManager.getInstance().getUserId2());
        blogData.put("jlArticle_id", blogId == null ? "" : blogId);
        blogData.put("pfappname", AppConfig.getInstance().getAppEnNameResource());
    }

    /**
     * @param string 处理模块对应的JSON
     */
    private void handleTemplateShowData(JsonObject string, String readCount, TemplateADInfo adInfo) {

        // Called with readCount "" and adInfo null from handleTemplateData, so the visitCount text
        // comes from showData and no sdkId or jlId keys are added.
        if (blogData == null) {
            blogData = new HashMap<>();
        }

        String str;
        try {
            str = string.toString();
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> iterator = jsonObject.keys();
            // The default "阅读数 " + readCount is written first, so with readCount "" and no
            // visitCount key the template gets the label with an empty count.
            blogData.put("visitCount", "阅读数 " + readCount);
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                Object value;
                if (key.equals("visitCount")) {
                    // With readCount "" and showData visitCount 12 the value becomes the String
                    // "阅读数 12", so it passes the String check below even though 12 is a number.
                    value = !"".equals(readCount) ? "阅读数 " + readCount : "阅读数 " + jsonObject.get(key);
                } else {
                    value = jsonObject.get(key);
                }

                // Only String values are copied; numbers, booleans and nested objects from
                // showData are skipped, e.g. "likes":5 is dropped while "title":"A" is kept.
                if (value instanceof String) {
                    blogData.put(key, ((String) value).length() == 0 ? "" : (String) value);
                }
            }

            if (adInfo != null) {

                String sdkId = adInfo.getSdkId();
                String jlId = adInfo.getJlId();
                blogData.put("sdkId", sdkId == null ? "" : sdkId);
                blogData.put("jlId", jlId == null ? "" : jlId);
            }

            // 关注、点赞、评论、打赏
            blogData.put("hasFollow", templateData.getNotShowData().getHasFollow() + "");
            blogData.put("authorId", templateData.getNotShowData().getAuthorId() + "");
            blogData.put("authorType", templateData.getNotShowData().getAuthorType() + "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The render mode matches the circle type's value 0, 1 or 2; any other type leaves
        // mPageContent unchanged, so the previous content is loaded.
        if (mCircleType == CIRCLE_TYPE_CIRCLE) {
            mPageContent = TemplateRenderer.getInstance().renderPage(blogData, 1);
        } else if (mCircleType == CIRCLE_TYPE_NEWS) {
            mPageContent = TemplateRenderer.getInstance().renderPage(blogData, 0);
        } else if (mCircleType == CIRCLE_TYPE_GCTV) {
            mPageContent = TemplateRenderer.getInstance().renderPage(blogData, 2);
        }
        dealWithModule();
    }

    /**
     * 加载模板文件
     */
    private void dealWithModule() {
        // Skipped once onDestroy has cleared the web view, so a late response loads nothing.
        if (mWebView == null) {
            return;
        }
        String moduleWebViewUrl = "file://" + TemplateUtils.getTemplateDir(this) + "/"
                + templatePath + "/#" + WebPageUtils.getPageFragment(this);
        // A fixed contact clause in the rendered text is replaced with a full stop before loading.
        mPageContent = mPageContent.replace("，邮箱contact@mail.example", "。");
        mWebSuccess = true;
        mWebView.loadDataWithBaseURL(moduleWebViewUrl, mPageContent, "text/html", "utf-8", null);
    }

    /**
     * 设置页面Data
     *
     * @param showData the showdata
     */
    private void setTemplateShowData(TemplateShowData showData) {
        // Replaces the launch URL with the response URL, which the share and fallback paths then
        // use.
        if (mCircleType == CIRCLE_TYPE_NEWS || mCircleType == CIRCLE_TYPE_GCTV) {
            mSourceUrl = showData.getUrl();
        }
        // "!" in the template version marks folder levels and becomes the platform separator.
        templatePath = showData.getTemplateVersion().replaceAll("!", File.separator);
    }

    /**
     * module onHttpResponse
     *
     * @param request the request
     */
    @Override
    public void onHttpResponse(BaseRequst request) {
        int id = request.getRequestId();
        // The dialog is dismissed for every response id, but only 10401 is parsed.
        DialogHelper.dismissLoadingDialog();
        if (id == 10401) {
            handleTemplateData(request.getBaseResponse().getBodyJsonObject());
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        DialogHelper.dismissLoadingDialog();
    }

    @Override
    public void onHttpError(IRequest request) {
        // The request's own error handling runs before the dialog is closed and the request is
        // completed.
        request.handleError();
        DialogHelper.dismissLoadingDialog();
        request.complete();
    }

    @Override
    public void onJSClick(JSClick jsData) {
        // "pasePage" stacks another instance of this activity; "original" routes only
        // partner-prefix URLs, in the same way as customShouldOverrideUrlLoading, and ignores
        // others.
        if ("pasePage".equals(jsData.getCategory())) {
            invoke(this, jsData.getUrl(), jsData.getTitle(), jsData.getDescription(), jsData.getImage());
        } else if ("original".equals(jsData.getCategory())) {
            String url = jsData.getUrl();
            if (url.startsWith("https://www.partner.example/?tag=partner") || url.startsWith("https://www.partner.example?tag=partner")) {
                String newUrl = StringUtils.normalizeUrl(url);
                try {
                    String type = getParam(newUrl, "type");
                    String shopUrl = getParam(newUrl, "url");
                    String sid = getParam(newUrl, "id");
                    String shopI = getParam(newUrl, "shop_i");
                    if ("gf".equals(type)) {
                        BaseUniApp.openWithRedirectPath(this, "__UNI_APP_ID__", shopI, shopUrl);
                    } else if ("pdd".equals(type)) {
                        RouteNavigator.openShopDetails(sid, "2");
                    } else if ("tb".equals(type)) {
                        RouteNavigator.openShopDetails(sid, "1");
                    } else {
                        if (StringUtils.isNotEmpty(shopUrl)) {
                            WebSrcViewX5Activity.invoke(this, shopUrl, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从URL中取出相应参数
     *
     * @param url  给定需要取参数的URL
     * @param name 参数名称
     * @return 返回取得的参数
     */
    private String getParam(String url, String name) {
        // Finds the first "name=" anywhere in the text and returns up to the next "&" or the end,
        // with no decoding; e.g. "p?type=tb&id=77" and "type" gives start 7 and end 9, so "tb". A
        // missing name, or a match at index 0, returns null.
        String retuls = null;
        if (url.indexOf(name + "=") <= 0) {
            return retuls;
        }
        int start = url.indexOf(name + "=") + name.length() + 1;
        int end = url.indexOf("&", start);
        if (end > 0) {
            return url.subSequence(start, end).toString();
        } else {
            return url.subSequence(start, url.length()).toString();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the base class's onBackPressClick with no view.
        onBackPressClick(null);
    }

    public void toStartSrcPage(String url, boolean ifPost) {
        // Opens the URL with the current title, description and image, then finishes, so this page
        // does not stay in the back stack.
        WebSrcViewX5Activity.invoke(this, url, getCommonTitle(), description, image);
        finish();
    }

    @Override
    public void measureChanged(int height, int allLength) {
    }

    @Override
    public void scrollChanged(int l, int t, int oldl, int oldt) {
    }
}
