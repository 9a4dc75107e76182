/*
 * Hosts a web page in an X5 WebView and connects it to the rest of the app. initFromIntent reads
 * the URL, title, share and payment extras, and loadWebViewUrl appends app and user query
 * parameters before loading. The WebViewClient and WebChromeClient callbacks feed back into the
 * activity. URL interception filters app schemes. File choosers start pickers whose results return
 * through onActivityResult to the pending ValueCallback. Page bridge clicks are dispatched in
 * onJSClick. hostUrls, titles and the WebView back-forward list together decide how far a back
 * press steps or whether the page closes. When an ad task id is present, a SafeHandler advances a
 * countdown on scrolls and navigation, reports the task and fires the static completion callback.
 */
package com.veldania.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import com.tencent.smtt.sdk.ValueCallback;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.google.gson.Gson;
import com.veldania.CommonAppContext;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseCompatActivity;
import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.common.module.JSClick;
import com.veldania.common.module.UniAppMessage;
import com.veldania.common.module.User;
import com.veldania.common.view.webview.JavascriptInterface;
import com.veldania.common.view.zx5webview.ZX5WebView;
import com.veldania.common.volley.base.IRequest;
import com.veldania.news.DetailModuleActivity;
import com.veldania.okHttp.req.ADTaskSendReq;
import com.veldania.subscribe.CommunitySubscribeActivity;

import app.network.ServerUrls;
import app.core.ActivityStack;
import app.core.AppConfig;
import app.ui.dialog.DialogUtils2;
import framework.core.common.handler.SafeHandler;
import ui.notice.ToastHelper;
import android.util.Base64;
import app.util.BitmapUtil;
import app.util.CommonUtils;
import app.util.DisplayUtil;
import app.network.NetworkChecker;
import framework.core.common.util.PageStatistics;
import app.util.PayLauncher;
import app.util.PermissionUtils;
import app.util.StringUtils;
import app.shared.common.web.client.BaseWebViewClient;
import app.net2.OkHttpHelper;
import app.common.RouteNavigator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnJSClickListener so ZX5WebView can pass page bridge clicks to onJSClick, and
 * View.OnClickListener for the right-hand share icon. It also overrides page hooks (onPageStarted,
 * onPageFinished, onReceivedError and a void shouldOverrideUrlLoading) declared by a supertype,
 * which drive the hostUrls and titles bookkeeping.
 */
public class WebSrcViewX5Activity extends BaseActivity implements JavascriptInterface.OnJSClickListener, View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * FILECHOOSER_RESULTCODE serves both the WebView file callbacks and takePhoto's chooser, so
     * any change must keep those branches in step. UNINSTALL and INSTALL equal the 0 and 1 values
     * checkPackage returns.
     */
    public static final int FILECHOOSER_RESULTCODE = 1, CROP_IMAGE_REQUEST_CODE = 4, INPUT_VIDEO_CODE = 108,
            JS_FILE_CHOOSER_REQUEST_CODE = 2, JS_FILE_CHOOSER_AND_CROP_REQUEST_CODE = 3, GO_PRINT = 7,
            UNINSTALL = 0, INSTALL = 1;
    /**
     * Set to true by onReceivedError unless sourcePageUrl contains the excluded fragment; nothing
     * in this class resets it.
     */
    public boolean LOADING_ERROR = false;
    public String noshare = null;
    public String title = "";
    public String centerTitle = "";
    /**
     * Static, so one value is shared by every instance; each onCreate sets it back to false.
     */
    public static boolean ISRELOADURL;
    public final static String CLICK_FROM = "click_from";
    /**
     * Ad-task extras read in initFromIntent. A non-empty adtask_id turns the countdown on, and all
     * three values go into ADTaskSendReq when the countdown completes.
     */
    public String adtask_id, reward_type, reward;
    public boolean isShare;
    /**
     * UniAppMessage passed by invoke(Context, UniAppMessage); when present, it enables the share
     * icon and supplies share data in onClick.
     */
    public UniAppMessage message;
    public JSClick json, jscpay;
    public boolean h5pay;
    public int pay_way;
    public ProgressBar webSrcProgressBar;
    /**
     * params holds the query string last built by loadWebViewUrl, without its leading separator;
     * mClickFrom is the CLICK_FROM extra tested in updataUI.
     */
    public String params, mClickFrom;
    /**
     * Set true by onStop and by every intercepted navigation that passes the same-detail-URL
     * check. onResume combines it with pay_way to close payment pages when the user comes back.
     */
    public boolean resume;
    // 记录用户当前打开的页面
    public String currentURL = "", sourcePageUrl;
    /**
     * Intent extra keys shared between the static invoke/forward helpers that write them and
     * initFromIntent, onPageFinished and onClick that read them; both sides must use the same
     * strings.
     */
    public static final String PAGE_SHARE_TITLE = "page_share_title";
    public static final String PAGE_DESCRIPTION = "page_description";
    public static final String PAGE_IMGURL = "page_imageurl";
    public static final String PAGE_URL = "source_url";
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_CENTER_TITLE = "web_center_title";
    public static final String PAGE_KEYWORD = "page_keyword";
    public static final String MODULE_UUID = "module_uuid";
    public static final String NO_SHARE = "no_share";
    public static final String PAGE_TYPE = "page_type";
    public static final String NO_BACK = "no_back";
    public static final String SHARE = "page_share";
    /**
     * Created through the layout in initView, destroyed and set to null in onDestroy. For that
     * reason, delayed tasks such as the clearHistory runnable check it for null first.
     */
    public ZX5WebView mWebView;
    /**
     * isFistAdd stays true until the first onPageFinished, so only URLs started during the first
     * load are pushed straight onto hostUrls. isStarted is true between onPageStarted and
     * onPageFinished; while it is set, the navigation hook replaces the last hostUrls entry
     * instead of stacking a new one.
     */
    public boolean isFistAdd = true, isStarted = false;
    /**
     * URLs that a back press may stop at. onBackWordUrlClick walks the WebView history backwards
     * until it meets one of these URLs, and closes the page when none is found.
     */
    public List<String> hostUrls = new ArrayList<String>();
    /**
     * Countdown views: the text shows the ticks still needed and the ring shows the percentage
     * done.
     */
    public TextView activity_bar_num;
    public CircleProgress progress_bar;
    /**
     * mImageUrl receives the Base64 PNG, URL-encoded, produced by uploadImage. mImagePath is the
     * file path resolved for the last JS file-chooser result.
     */
    public String mImageUrl, mImagePath = "";
    public String description, keyword, moduleUuid, shareTitle, image, shareUrl, time, address;
    public static final int DEFAULT_OUTPUT_X = 480;    // 设置默认输出大小X
    public static final int DEFAULT_OUTPUT_Y = 480;    // 设置默认输出大小Y
    public String noBack;
    /**
     * Used by cropImage as both the aspect ratio and the output size; with the defaults, a 480 by
     * 480 square crop.
     */
    public int mCropWidth = DEFAULT_OUTPUT_X, mCropLength = DEFAULT_OUTPUT_Y;
    /**
     * Chooses startPhotoZoom over saveOriginalPic for album and camera results. It starts as
     * false.
     */
    public boolean isCropPic; // 是否裁剪所选图片
    /**
     * Stack of page titles. One entry is pushed per accepted received title and one is popped per
     * back press; onPageFinished seeds it from the intent extras or the app name when it is empty.
     */
    public List<String> titles = new ArrayList<String>();

    /**
     * Static, so a later forward call replaces it for every instance. It is called with "1" when
     * the ad countdown completes.
     */
    public static CallBackInterface completion;

    /**
     * Stores the callback before starting the page, so it is already set when the countdown can
     * finish. Unlike two of the invoke overloads, it adds no FLAG_ACTIVITY_NEW_TASK, so callers
     * pass an Activity context.
     */
    public static void forward(Context context, String url, String adtask_id, String reward_type, String reward, String name, CallBackInterface completion) {
        WebSrcViewX5Activity.completion = completion;
        Intent intent = new Intent(context, WebSrcViewX5Activity.class);
        intent.putExtra(PAGE_URL, url);
        intent.putExtra("adtask_id", adtask_id);
        intent.putExtra("reward_type", reward_type);
        intent.putExtra("rewardName", name);
        intent.putExtra("reward", reward);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, because it looks views up, and before loadWebViewUrl, because
     * it installs the clients that receive the first page's events. RequiresApi M covers
     * setOnScrollChangeListener, which is also guarded by the SDK check.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("JavascriptInterface")
    private void initView() {
        activity_bar_num = (TextView) findView(R.id.activity_bar_num);
        progress_bar = (CircleProgress) findView(R.id.progress_bar);
        webSrcProgressBar = (ProgressBar) findView(R.id.web_src_loadProgress);
        mWebView = (ZX5WebView) findViewById(R.id.webView);
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // lastTag acts as a small state machine. The first scroll event sets SCROLL1
                    // and counts a tick through checkFast. The second sets SCROLL2, and
                    // canSrollAdd then blocks the tick. Every later event returns early while
                    // lastTag stays SCROLL2, so only one scroll per activity feeds the countdown
                    // unless something else changes lastTag.
                    if ("SCROLL1".equals(lastTag)) {
                        lastTag = "SCROLL2";
                    } else {
                        if ("SCROLL2".equals(lastTag)) {
                            return;
                        }
                        lastTag = "SCROLL1";
                    }
                    if (canSrollAdd())
                        checkFast();
                }
            });
        }
        // Returning false lets the WebView's default long-press handling continue.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        /**
         * 设置浏览器属性
         */
        WebSettings webSettings = mWebView.getSettings();
        // Both inner branches set PluginState.ON, so plugins are on for every SDK above
        // GINGERBREAD.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                webSettings.setPluginState(WebSettings.PluginState.ON);
            } else {
                webSettings.setPluginState(WebSettings.PluginState.ON);
            }
        }
        // Pages get file access, multiple windows (routed through onCreateWindow), JavaScript and
        // geolocation; network images are not blocked.
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);
        webSettings.setGeolocationEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network and ignore cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Compatibility mode lets an https page load some http subresources. The int constant from
        // android.webkit is passed to the X5 settings object.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The geolocation database is kept in the app-private "database" directory; location
        // prompts themselves are answered in onGeolocationPermissionsShowPrompt.
        final String dir = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
        // Registers this activity so page bridge clicks arrive in onJSClick.
        mWebView.setOnJSClickListener(this);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Downloads are not handled in the WebView. The URL is handed to whatever app resolves
        // ACTION_VIEW for it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // In this override, returning true stops the WebView from loading the URL, returning false
        // lets it load, and anything undecided falls through to BaseWebViewClient.
        mWebView.setWebViewClient(new BaseWebViewClient(this) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Every navigation attempt counts as countdown activity, including the ones
                    // rejected below.
                    checkFast();
                    // A link to the detail page already being shown is swallowed, so the page does
                    // not reload itself; resume is not set in that case.
                    if (url != null && url.contains("auctioneasy.goods.detail") && url.equals(view.getUrl())) {
                        return true;
                    }
                    // Marks that the user navigated, so onResume's payment-close check can apply
                    // on return.
                    resume = true;
                    // This app scheme is opened by an external app through ACTION_VIEW and is
                    // never loaded in the page.
                    if (url.startsWith("weixin://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // The listed store hosts and app schemes are consumed without loading anything
                    // or launching another app.
                    if (url.contains("app.qq.com/") || url.contains("a.myapp.com/") || url.toLowerCase(Locale.CHINA).startsWith("baiduboxlite://") || url.toLowerCase(Locale.CHINA).startsWith("baiduboxapp://") || url.toLowerCase(Locale.CHINA).startsWith("dianping://")) {
                        return true;
                    }
                    // These two schemes return false, leaving them to the WebView itself.
                    if (url.toLowerCase(Locale.CHINA).startsWith("sogoumsesdk://") || url.toLowerCase(Locale.CHINA).startsWith("sinanews://")) {
                        return false;
                    }
                    // This scheme is launched externally, and false is still returned. If starting
                    // the activity throws, the URL continues to the http check and to super.
                    if (url.toLowerCase(Locale.CHINA).startsWith("huiduobao://") && url != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Each http or https navigation adds one entry. onPageFinished compares its
                    // finish count with this list's size to decide when to inject the meta-reading
                    // script.
                    if (url != null && url.toLowerCase().startsWith("http")) {
                        overriideUrlNums.add("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any URL not decided above is left to BaseWebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Remembers the last link that onCreateWindow loaded, so the same target is not loaded
            // twice in a row.
            private String lastExtraUrl = "";

            // Older file-chooser entry points. Each overload stores its single-Uri callback in
            // mUploadMessage and opens a generic GET_CONTENT chooser under FILECHOOSER_RESULTCODE;
            // onActivityResult then answers the callback and clears it.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                mContext.startActivityForResult(Intent.createChooser(i,
                        "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // The untyped callback is stored in the same single-Uri field; the accept type is not
            // used.
            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                mContext.startActivityForResult(Intent.createChooser(i,
                        "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // accept and capture are ignored here as well; every file type is offered.
            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        String accept, String capture) {
                mUploadMessage = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                mContext.startActivityForResult(Intent.createChooser(i,
                        "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // Only acceptTypes[0] is considered. Image types open the camera or gallery chooser,
            // after a permission dialog if needed. Video types, or a page whose URL starts with
            // the given host, open a video picker. Anything else is answered with null at once, so
            // the page is not left waiting. Returning true means this client owns the callback.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Kept so onActivityResult can deliver the result; a second chooser opened before
                // a result arrives replaces it.
                mFilePathCallbackArray = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                Log.d("nimei", "onShowFileChooser----> acceptType：" + acceptTypes[0]);

                if (acceptTypes[0].equals("image/*") || "image/jpg,image/jpeg,image/png".equals(acceptTypes[0])) {
                    // If camera and storage are not both granted, an explanation dialog comes
                    // first. Its callback requests the permissions with code 0; success opens
                    // takePhoto and refusal shows a tip. Returning true immediately keeps
                    // mFilePathCallbackArray stored until a result arrives.
                    if (!PermissionUtils.hasAllPermissions(WebSrcViewX5Activity.this, PermissionUtils.mapPermissionNames(new String[]{"摄像头", "存储"}))) {
                        DialogUtils2.showPermissionDialog(WebSrcViewX5Activity.this, "\"" + AppConfig.getInstance().getAppCnName() + "\"" + "想访问您的相机信息，用于上传图片功能", new CallBackInterface() {
                            @Override
                            public void callBack(Object res) {
                                permissionCheck2(PermissionUtils.mapPermissionNames(new String[]{"摄像头", "存储"}), 0, new BaseCompatActivity.PermissionListener() {
                                    @Override
                                    public void doRequestSuccess() {
                                        takePhoto();
                                    }

                                    @Override
                                    public void doRequestFail() {
                                        DialogUtils2.showTipDialog(WebSrcViewX5Activity.this, "您已拒绝相机相关授权，无法打开相机，不能拍摄图片");
                                    }
                                });
                            }
                        });
                        return true;
                    }
                    takePhoto();
                } else if (acceptTypes[0].equals("video/*") || mWebView.getUrl().startsWith("https://ida.webank.com/") || acceptTypes[0].equals("video/webank")) {
                    try {
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, INPUT_VIDEO_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Answered with null and cleared, so the page's input can be used again
                    // without a picker being shown.
                    filePathCallback.onReceiveValue(null);
                    mFilePathCallbackArray = null;
                }
                return true;
            }

            /**
             * 处理当前页面在WebView中又打开一个新页面的情况
             */
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // No new window is created. The hit-test extra, the link under the touch, is
                // loaded in this same WebView, and returning false tells the engine no window was
                // made. A repeat of the last loaded link is ignored.
                WebView.HitTestResult result = view.getHitTestResult();
                String data = null;
                if (result != null) {
                    data = result.getExtra();
                }
                if (data != null && !data.equals(lastExtraUrl)) {
                    view.loadUrl(data);
                    lastExtraUrl = data;
                }
                return false;
            }

            @Override
            public void onCloseWindow(WebView view) {
                super.onCloseWindow(view);
            }

            private View customView = null;
            private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

            /**
             * 当WebView加载之后，返回 HTML 页面的标题 Title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that are really addresses are skipped: those with the userid and
                // pfAppName query pair, those starting with http, and those containing https. They
                // are neither shown nor pushed onto titles.
                if (title != null && title.contains("?userid=") && title.contains("pfAppName=")) {
                    return;
                }
                if (title != null && (title.startsWith("http") || title.contains("https"))) {
                    return;
                }
                // A WEB_TITLE extra, stored in the outer title field, wins. Page titles only fill
                // the bar when that extra was empty.
                if (StringUtils.isEmpty(WebSrcViewX5Activity.this.title)) {
                    setCommonTitle(title);
                }
                // Pushed for every accepted title, repeats included; onBackWordUrlClick pops one
                // entry per back press.
                titles.add(title);
                Log.i("life", title + "ttttttttttttttttttttttttttttt");
            }

            /**
             * WebView加载网页资源的百分比
             *
             * @param view        WebView组件
             * @param newProgress 进度值在0-100
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //实时加载网页资源
                webSrcProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden. No line in this class makes it visible again, so later
                // loads do not show it.
                if (newProgress == 100) {
                    webSrcProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            // Reverses onShowCustomView. It notifies the engine through the stored callback,
            // removes the full-screen view and puts mWebView back into the same parent. It does
            // nothing when no custom view is showing.
            @Override
            public void onHideCustomView() {
                if (customView == null) {
                    return;
                }

                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                if (parent != null && mWebView != null) {
                    parent.addView(mWebView);
                }
                customView = null;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // When a callback is already held, that callback is told its view is hidden and
                // this request does not swap views.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                    return;
                }

                // Replaces mWebView with the supplied view, for example full-screen video, in the
                // same parent. The view and callback are kept so onHideCustomView can swap them
                // back.
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                parent.removeView(mWebView);
                parent.addView(view);
                customView = view;
                customViewCallback = callback;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissionsCallback callback) {
                // The dialog cannot be cancelled, so the user must allow or refuse. The last
                // argument of invoke is false, so the choice is not retained for later requests
                // from the same origin.
                new AlertDialog.Builder(WebSrcViewX5Activity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Same pattern for camera and microphone requests: either every requested resource
                // is granted or the whole request is denied.
                new AlertDialog.Builder(WebSrcViewX5Activity.this)
                        .setMessage(request.getOrigin() + " 请求使用摄像头或麦克风")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.grant(request.getResources());
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.deny();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The order matters. The layout comes first, then the intent fields (initFromIntent uses
     * findView and the title), then initView. Loading only happens when a PAGE_URL extra was
     * given, because loadWebViewUrl reads sourcePageUrl.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_src_temp_view);
        initTitleBar();
        initFromIntent();
        initView();
        if (sourcePageUrl != null) {
            loadWebViewUrl();
        }
        ISRELOADURL = false;
    }

    /**
     * When args are supplied, no dialog is created and null is returned; without args, the base
     * class decides.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        if (args != null) {
            args.getString("warningInfo");
            return null;
        }
        return super.onCreateDialog(id, args);
    }

    /**
     * On return to the foreground: the countdown may run again, a pending login is reported to the
     * page, payment pages may close, and the back button is bound again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // 页面要求的登录完成后通知页面（登录页不回传结果）
        if (loginPending && SYUserManager.isMemberLogin()) {
            // loginPending is set by the "login" bridge call. It is cleared before notifying, so a
            // later resume does not repeat the call. The user's Gson JSON is embedded in a
            // single-quoted JavaScript string passed to onLoginSuccess.
            loginPending = false;
            String json = new Gson().toJson(SYUserManager.getInstance().getCurrentUser());
            mWebView.loadUrl("javascript:onLoginSuccess('" + json + "')");
        }
        // 支付页面回到前台后直接关闭
        if (resume && pay_way != 0 && StringUtils.isNotEmpty(currentURL)
                && !currentURL.startsWith(ServerUrls.getBaseUrl() + "ShangmaiApi/actOrderInfo")) {
            // Reached when the user navigated or the activity was stopped (resume), a pay_way
            // extra was given, and the current URL is not the order-info page under the base URL.
            // Example: with pay_way 1, leaving for a payment app triggers onStop; on return this
            // branch sets RESULT_OK and closes.
            setResult(RESULT_OK, new Intent());
            onCloseActivityClick();
            return;
        }
        // The title-bar back button goes through onBackPressed, so the isbackhome rule applies to
        // it too.
        findView(R.id.common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        // isPause stops handler ticks from advancing and stops checkFast from sending new ones
        // until onResume clears it.
        super.onPause();
        if (mWebView != null) {
            hideKeyboard();
        }
        isPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop, such as opening a payment or login app, counts for the payment-close check in
        // onResume.
        resume = true;
    }

    @Override
    public void onDestroy() {
        // All pending handler messages and runnables are removed first, which cancels countdown
        // ticks. The WebView is then destroyed and set to null, so later tasks skip it.
        super.onDestroy();
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs mWebView for its window token; onPause checks it for null first.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mWebView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Organization extras. A non-empty org_alias shows the share icon and selects the organization
     * branch in onClick; orgLogo and orgName fill that share.
     */
    public String org_alias, orgName, orgLogo;

    /**
     * Reads every extra into fields. The share icon is shown when an org alias, the page_share
     * flag or a UniAppMessage is present.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        try {
            // A cast failure is caught and printed, leaving message null.
            message = (UniAppMessage) intent.getSerializableExtra("UNI_APP_MESSAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        org_alias = intent.getStringExtra("org_alias");
        orgName = intent.getStringExtra("orgName");
        orgLogo = intent.getStringExtra("orgLogo");
        isShare = intent.getBooleanExtra("page_share", false);
        if (StringUtils.isNotEmpty(org_alias) || isShare || message != null) {
            showRightShare();
            findView(R.id.iv_right_share_icon).setOnClickListener(this);
        }
        sourcePageUrl = intent.getStringExtra(PAGE_URL);
        h5pay = intent.getBooleanExtra("h5pay_source", false);
        pay_way = intent.getIntExtra("pay_way", 0);
        noBack = intent.getStringExtra(NO_BACK);
        mClickFrom = intent.getStringExtra(CLICK_FROM);
        moduleUuid = intent.getStringExtra(MODULE_UUID);
        keyword = intent.getStringExtra(PAGE_KEYWORD);
        // PAGE_KEYWORD is preferred, and the plain "keyword" extra is the fallback.
        if (keyword == null) {
            keyword = intent.getStringExtra("keyword");
        }

        reward = intent.getStringExtra("reward");
        adtask_id = intent.getStringExtra("adtask_id");
        reward_type = intent.getStringExtra("reward_type");
        String name = intent.getStringExtra("rewardName");
        // Without an adtask_id the countdown is marked finished, so checkFast never sends ticks,
        // and its container is hidden. With one, the title is the fixed prefix followed by the
        // reward and rewardName extras.
        if (StringUtils.isEmpty(adtask_id)) {
            isFinish = true;
            findView(R.id.progress_bar_fl).setVisibility(View.GONE);
        } else {
            setCommonTitle("完成3次抽奖领奖励" + reward + name);
        }
        noshare = intent.getStringExtra(NO_SHARE);
        // Applied after the reward title, so a non-empty WEB_TITLE replaces it.
        title = intent.getStringExtra(WEB_TITLE);
        if (!StringUtils.isEmpty(title)) {
            setCommonTitle(title);
        }
    }

    /**
     * Builds {"k": key, "v": value}; for example "a" and 3 give {"k":"a","v":3}. An empty or null
     * key returns null.
     */
    private JSONObject getJson(String key, int value) {
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            object.put("k", key);
            object.put("v", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 从url中取出指定参数的值，取不到时返回空串
     */
    private String getUrlValue(String url, String name) {
        // The name is inserted unquoted into the pattern, and the /? alternative can match
        // nothing, so the name is found anywhere, not only after ? or &. The value runs to the
        // next & or the end and stays encoded. Example: "a=1&redirect_url=http%3A%2F%2Fb&c=2"
        // gives "http%3A%2F%2Fb".
        Matcher matcher = Pattern.compile("(?:^|/?|&)" + name + "=([^&]*)(?:&|$)").matcher(url);
        if (matcher.find()) {
            System.out.println("Found value: " + matcher.group(1));
            return matcher.group(1);
        }
        System.out.println("NO MATCH");
        return "";
    }

    /**
     * Resets hostUrls and isFistAdd, so the URLs started by this load become the new back-stop
     * base. Then the page is loaded either as an H5 payment page or with the app query parameters
     * appended.
     */
    private void loadWebViewUrl() {
        isFistAdd = true;
        if (hostUrls != null) {
            hostUrls.clear();
        }
        if (h5pay) {
            if (pay_way == 2 && sourcePageUrl.contains("redirect_url")) {
                // 把redirect_url从地址中移到Referer请求头里
                String redirectUrl = getUrlValue(sourcePageUrl, "redirect_url");
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", Uri.decode(redirectUrl));
                String paramWithAnd = "&redirect_url=" + redirectUrl;
                String param = "redirect_url=" + redirectUrl;
                if (sourcePageUrl.contains(paramWithAnd)) {
                    sourcePageUrl = sourcePageUrl.replace(paramWithAnd, "");
                } else if (sourcePageUrl.contains(param)) {
                    sourcePageUrl = sourcePageUrl.replace(param, "");
                }
                mWebView.loadUrl(sourcePageUrl, headers);
            } else if (pay_way == 1) {
                mWebView.loadUrl(sourcePageUrl);
            }
            // Cleared so a later call takes the normal parameter path.
            h5pay = false;
        } else {
            User user = SYUserManager.getInstance().getCurrentUser();
            boolean anonymous = !SYUserManager.isMemberLogin();
            // The builder starts with a "&" unless the URL already ends with one. The token is
            // appended only for the app's own host, and only when the URL has no token yet.
            StringBuilder builder = setParams(new StringBuilder(), user, anonymous);
            PageStatistics.record(this, sourcePageUrl);
            if (isOwnHost(sourcePageUrl) && !sourcePageUrl.contains("token=")) {
                if (sourcePageUrl.endsWith("&")) {
                    builder.append("token=");
                } else {
                    builder.append("&token=");
                }
                builder.append(SYUserManager.getInstance().getToken());
            }
            params = builder.toString();
            if (params.startsWith("&")) {
                params = params.substring(1);
            }
            if (!StringUtils.isEmpty(sourcePageUrl) && sourcePageUrl.contains("?")) {
                mWebView.loadUrl(sourcePageUrl + "&" + params);
            } else {
                mWebView.loadUrl(sourcePageUrl + "?" + params);
            }
        }
        // currentURL keeps the URL without the appended parameters; the navigation hook later
        // updates it when a new URL is pushed.
        currentURL = sourcePageUrl;
        // isbackhome 1 makes both back and close finish every activity through ActivityStack.
        if (!TextUtils.isEmpty(currentURL) && currentURL.contains("isbackhome=1")) {
            isbackhome = 1;
        }
        // One second after this load, the history is cleared so back presses cannot return to
        // pages from before it. The null check covers a WebView destroyed within that second.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.clearHistory();
                }
            }
        }, 1000L);
    }

    /**
     * Appends, in order: version, anonymous flag, imei (own host only), both app names, pfAppName
     * (unless the URL has it) and username (own host with a user). Each entry after the first
     * starts with "&".
     */
    private StringBuilder setParams(StringBuilder builder, User user, boolean anonymous) {
        if (sourcePageUrl.endsWith("&")) {
            builder.append("pfvc=");
        } else {
            builder.append("&pfvc=");
        }
        builder.append(AppConfig.getVersion());
        builder.append("&anonymous=");
        builder.append(anonymous ? 1 : 0);
        if (isOwnHost(sourcePageUrl)) {
            builder.append("&imei=");
            builder.append(DisplayUtil.getImei(this));
        }
        builder.append("&appname=");
        builder.append(AppConfig.getInstance().getAppCnName());
        builder.append("&api_appname=");
        builder.append(AppConfig.getInstance().getAppEnName());
        if (!sourcePageUrl.contains("pfAppName")) {
            builder.append("&pfAppName=");
            builder.append(AppConfig.getInstance().getAppEnName());
        }
        if (user != null && isOwnHost(sourcePageUrl)) {
            builder.append("&username=");
            builder.append(user.userName());
        }
        return builder;
    }

    /**
     * Own host means the URL starts with ServerUrls.getBaseUrl(). This decides whether imei,
     * username and token are sent; null is never own host.
     */
    private boolean isOwnHost(String url) {
        return url != null && url.startsWith(ServerUrls.getBaseUrl());
    }

    /**
     * Creates Pictures/appimages if needed and reserves a timestamped PNG Uri in imageUri. It then
     * offers every camera app next to a gallery picker. The result returns under
     * FILECHOOSER_RESULTCODE, where a missing data Uri falls back to imageUri, the camera's
     * output.
     */
    private void takePhoto() {
        File imageStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "appimages");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        imageUri = CommonUtils.getImageUri(this, imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis())
                + ".png");
        //take photo
        Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        List<Intent> cameraIntents = new ArrayList<Intent>();
        List<ResolveInfo> listCam = getPackageManager()
                .queryIntentActivities(captureIntent, 0);
        // One explicit intent per camera activity, so each appears in the chooser and writes to
        // the same imageUri.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }
        //choose picture
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(pickIntent, "Image Chooser");
        chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{})
        );
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Pending WebView file callbacks. The single-Uri form comes from openFileChooser and the array
     * form from onShowFileChooser; each is set to null once answered.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mFilePathCallbackArray;
    /**
     * imageUri is the camera target from takePhoto. The field imageUri2 is the crop file Uri set
     * by takePhotoEx and read by setPicToView.
     */
    public Uri imageUri;// 用于保存照相后的uri
    public Uri imageUri2;// 裁剪后的图片uri

    /**
     * Non-OK results end here, after any pending file callback is cancelled. OK results are
     * dispatched by request code. The login and video codes are checked before the shared chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bitmap bitmap = null;
        Uri uri = null;
        // A cancelled file chooser is answered with an empty array on API 21 and above, or with
        // null below it, so the page's file input works again.
        if (resultCode != RESULT_OK) {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessage == null && mFilePathCallbackArray == null) {
                    return;
                }
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    if (mFilePathCallbackArray != null) {
                        mFilePathCallbackArray.onReceiveValue(new Uri[]{});
                        mFilePathCallbackArray = null;
                    }
                } else {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
            }
            return;
        } else if (requestCode == 100) {
            if (SYUserManager.isMemberLogin()) {
                User user = SYUserManager.getInstance().getCurrentUser();
                String json = new Gson().toJson(user);
                mWebView.loadUrl("javascript:onLoginSuccess('" + json + "')");
            }
        }

        // The video picker returns one Uri in the intent data, delivered as a one-element array to
        // the array callback.
        if (resultCode == RESULT_OK && requestCode == INPUT_VIDEO_CODE) {
            Uri[] results = new Uri[]{intent.getData()};
            if (android.os.Build.VERSION.SDK_INT < 21) {
                mFilePathCallbackArray.onReceiveValue(results);
                mFilePathCallbackArray = null;
            } else {
                mFilePathCallbackArray.onReceiveValue(results);
                mFilePathCallbackArray = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessage == null && mFilePathCallbackArray == null) {
                    return;
                }
                // No data gives null. A non-image type shows a toast and is also treated as null,
                // and null then falls back to imageUri. Example: a camera shot from takePhoto
                // returns no data, so the page receives imageUri.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (null != result) {
                    String mimetype = getContentResolver().getType(result);
                    if (null != mimetype && !mimetype.startsWith("image")) {
                        Toast.makeText(WebSrcViewX5Activity.this,
                                getResources().getString(R.string.is_not_image),
                                Toast.LENGTH_SHORT).show();
                        result = null;
                    }
                }
                // On API 21 and above the array callback is answered; below it, the single-Uri
                // callback. Each is cleared after use, so the next chooser starts fresh.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    if (null != mFilePathCallbackArray) {
                        if (null != result) {
                            mFilePathCallbackArray.onReceiveValue(new Uri[]{result});
                        } else {
                            mFilePathCallbackArray.onReceiveValue(new Uri[]{imageUri});
                        }
                        mFilePathCallbackArray = null;
                    }
                } else {
                    if (null != mUploadMessage) {
                        if (null != result) {
                            mUploadMessage.onReceiveValue(result);
                        } else {
                            mUploadMessage.onReceiveValue(imageUri);
                        }
                        mUploadMessage = null;
                    }
                }
            } else if (requestCode == JS_FILE_CHOOSER_REQUEST_CODE) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result == null)
                    return;
                if (Build.VERSION.SDK_INT < 19) {
                    mImagePath = BitmapUtil.getRealPathBelowKitKat(this, result);
                } else {
                    mImagePath = BitmapUtil.getRealPathAboveKitKat(this, result);
                }

                if (mImagePath != null && mImagePath.length() > 0) {
                    bitmap = BitmapFactory.decodeFile(mImagePath);
                }
                if (bitmap != null) {
                    uploadImage(bitmap);
                }
            } else if (requestCode == JS_FILE_CHOOSER_AND_CROP_REQUEST_CODE) {
                uri = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (uri == null)
                    return;
                cropImage(uri);
            } else if (requestCode == CROP_IMAGE_REQUEST_CODE) {
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        bitmap = (Bitmap) bundle.getParcelable("data");
                    }
                    if (bitmap != null) {
                        uploadImage(bitmap);
                    }
                }
            } else if (requestCode == GO_PRINT) {
                if (intent != null && intent.getIntExtra("hasPrint", 0) == 1) {
                    callJsPrintFinish();
                }
            } else if (requestCode == ALBUMREQUESTCODE) {
                if (intent != null) {
                    Uri data = intent.getData();
                    // 裁剪图片
                    if (isCropPic) {
                        startPhotoZoom(data);
                    } else {
                        saveOriginalPic(data);
                    }
                }
            } else if (requestCode == CAMERA_REQUESTCODE) {
                // 拍照
                Matrix matrix = new Matrix();
                // The rotation read from the photo's metadata is placed into the matrix.
                int degree = BitmapUtil.getPhotoDegree(mTempPhotoPath); // 这里可能需要旋转照片的角度
                if (0 != degree)
                    matrix.preRotate(degree);

                // Below API 24 a file Uri is built directly. From 24 on, the Uri comes from
                // CommonUtils.getImageUri, the same way takePhotoEx handed the path to the camera.
                if (android.os.Build.VERSION.SDK_INT < 24) {
                    File temp = new File(mTempPhotoPath);
                    Uri uri_ = Uri.fromFile(temp);
                    if (isCropPic) {
                        startPhotoZoom(uri_);
                    } else {
                        saveOriginalPic(uri_);
                    }
                } else {
                    Uri imageUri2 = CommonUtils.getImageUri(this, mTempPhotoPath);

                    if (isCropPic) {
                        startPhotoZoom(imageUri2);
                    } else {
                        saveOriginalPic(imageUri2);
                    }
                }
            } else if (requestCode == APPLY_ANDALUMREADRY_REQUESTCODE) {
                // 设置图片
                if (intent != null) {
                    setPicToView(intent);
                }
            } else if (requestCode == MALL_PAY_FINISH_CLOSE) {
                if (intent != null && intent.getIntExtra("pay_finish_code", 0) == 1) {
                    // 支付成功，关闭页面
                    onCloseActivityClick();
                }
            }
        }
    }

    /**
     * Returns 1 when application info is found, and 0 for a null or empty name or an unknown
     * package. GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
     */
    public int checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName))
            return 0;
        try {
            getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * False only while lastTag is CLICK_AD or CLICK_NEW; every other value, null included, gives
     * true.
     */
    private boolean canOverShouldUrl() {
        if ("CLICK_AD".equals(lastTag) || "CLICK_NEW".equals(lastTag)) {
            return false;
        }
        return true;
    }

    /**
     * The page must define goToOrderDetail for this call to have any effect.
     */
    private void callJsPrintFinish() {
        mWebView.loadUrl("javascript:goToOrderDetail()");
    }

    /**
     * Uses the system crop action with mCropWidth and mCropLength as both the aspect ratio and the
     * output size. With return-data true, the cropped bitmap comes back in the "data" extra under
     * CROP_IMAGE_REQUEST_CODE.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mCropWidth);
        intent.putExtra("aspectY", mCropLength);
        intent.putExtra("outputX", mCropWidth);
        intent.putExtra("outputY", mCropLength);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }

    /**
     * 图片压缩
     *
     * @param bitmap
     */
    private void uploadImage(Bitmap bitmap) {
        // Compresses through BitmapUtil, writes PNG (the quality value does not change lossless
        // PNG), encodes with Base64.DEFAULT, which breaks lines, then URL-encodes into mImageUrl.
        // Example: every 3 input bytes become 4 Base64 characters before URL encoding.
        ByteArrayOutputStream baos = null;
        try {
            Bitmap newBit = BitmapUtil.compressBitmap(bitmap);
            baos = new ByteArrayOutputStream();
            newBit.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            mImageUrl = Base64.encodeToString(bytes, Base64.DEFAULT);
            try {
                mImageUrl = URLEncoder.encode(mImageUrl,
                        "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 当WebView加载的资源出现错误或者过期的时候就会回调这个方法。
    @Override
    public void onReceivedError() {
        // Errors are ignored when sourcePageUrl contains this fragment; otherwise the flag is set.
        if (sourcePageUrl.contains("wpa.qq.com/msgrd?")) {
            return;
        }
        LOADING_ERROR = true;
    }

    /**
     * The title-bar back view behaves like a history-aware back press.
     */
    @Override
    public void onBackPressClick(View view) {
        onBackWordUrlClick(view);
    }

    /**
     * With isbackhome set, the whole activity stack is finished; otherwise back walks the page
     * history.
     */
    @Override
    public void onBackPressed() {
        if (isbackhome == 1) {
            ActivityStack.getInstance().finishAllSafely();
        } else {
            onBackWordUrlClick(null);
        }
    }

    /**
     * Set when backing from the exchange page to the mysyb page; onPageFinished then reloads once
     * and clears it.
     */
    public boolean YUNBIBACK = false;

    /**
     * 返回
     */
    public void onBackWordUrlClick(View view) {
        // Stops loading, then finds a back step from the history. It walks back until an entry's
        // URL is in hostUrls; -100 means none was found and the page closes. Example: history [A,
        // S, C], where S has a setPassword path, and hostUrls [A, S, C]. beforeUrl is replaced by
        // C, the step starts at -1 for S, and the equal-URL rule makes it -2, so the page returns
        // to A.
        YUNBIBACK = false;
        mWebView.stopLoading();
        WebBackForwardList webForwardList = mWebView.copyBackForwardList();
        int currentIndex = webForwardList.getCurrentIndex();
        // With more than one entry behind, the right-hand close icon is shown.
        if (currentIndex > 1) {
            setRightIconClose(R.drawable.right_close);
        }
        String url = null;

        WebHistoryItem item = webForwardList.getItemAtIndex(currentIndex);
        if (item != null) {
            url = webForwardList.getItemAtIndex(currentIndex).getUrl();
        }

        String beforeUrl = null;
        if ((currentIndex - 1) >= 0) {
            beforeUrl = webForwardList.getItemAtIndex(currentIndex - 1).getUrl();
            if (!TextUtils.isEmpty(beforeUrl)) {
                // Pages on these two paths are never returned to: beforeUrl is set to the current
                // URL, which triggers the extra step below.
                if (beforeUrl.contains("SecurityCenter/setPassword") || beforeUrl.contains(
                        "SecurityCenter/BuildMobile"))//不跳转的链接
                    beforeUrl = url;
            }
        }

        int backStep = -1;//需要返回的步数
        if (currentIndex != 0) {
            backStep = -1;
            // Example: history [A, B] at index 1 with hostUrls [A, B]. A is in the list, so the
            // step stays -1. With history [A] at index 0 the step is -100 and the page closes.
            while (currentIndex + backStep >= 0 && !hostUrls.contains(webForwardList.getItemAtIndex(
                    currentIndex + backStep).getUrl())) {
                backStep--;
            }
            if (currentIndex + backStep < 0) {
                backStep = -100;
            }
        } else {
            backStep = -100;
        }

        // When the previous entry has the same URL as the current one, one more step is taken;
        // going below index 0 turns it into a close.
        if (StringUtils.isNotEmpty(beforeUrl)
                && StringUtils.isNotEmpty(url)
                && beforeUrl.equals(
                url)) {// 返回的页面是刚才的页面，就需要n-1
            --backStep;
            if (currentIndex + backStep < 0) {
                backStep = -100;
            }
        }
        // When hostUrls has fewer entries than the current index plus one, and the page is not an
        // about: URL, a plain goBack is used and the computed step is ignored. Example: history
        // [A, B, C] at index 2 with hostUrls [A, C] goes back to B.
        if (hostUrls.size() - 1 < currentIndex && !mWebView.getUrl().startsWith("about")) {
            if (mWebView.canGoBack())
                mWebView.goBack();
        } else {
            if (backStep == -100) {
                onCloseClick(view);
            } else {
                mWebView.goBackOrForward(backStep);


                // Set when moving from a URL containing sybweb/exchange to an http URL containing
                // sybweb/mysyb, so that page reloads after it finishes.
                if (beforeUrl.startsWith("http") && beforeUrl.contains("sybweb/mysyb")
                        && url.contains("sybweb/exchange")) {
                    YUNBIBACK = true;
                }

            }
        }

        // One title is popped per back press, whichever branch ran, including a close.
        if (titles != null && titles.size() > 0) {
            titles.remove(titles.size() - 1);
        }
    }

    @Override
    public void onJSClick(JSClick json) {//根据category判断执行哪种操作
        // Categories are compared as fixed strings; an unknown category does nothing.
        if (json == null) {
            return;
        }
        String classify = json.getCategory();
        if ("pasePage".equals(classify)) {//正文
            DetailModuleActivity.invoke(this, json.getUrl(), json.getTitle(), json.getDescription(), json.getImage());
        } else if ("interactWeb".equals(classify) || "original".equals(classify)) {//web
            WebSrcViewX5Activity.invoke(this, json.getUrl(), json.getTitle());
        } else if ("original".equals(classify)) {//原生页面
            WebSrcViewX5Activity.invoke(this, json.getUrl(), "");
        } else if ("targetPage".equals(classify)) {//是否结束到指定层级页面
            final String page = json.getPage();
            ActivityStack.getInstance().finishPreviousActivities(page);
        } else if ("toTargetPage".equals(json.getCategory())) {//是否结束到指定层级页面,不含跳出的页面
            final String page = json.getPage();
            ActivityStack.getInstance().finishTopActivities(page);
        } else if ("login".equals(classify)) {//登录
            loginPending = true;
            RouteNavigator.openLoginAccount();
        } else if ("pay".equals(classify)) {//支付
            // Payment is launched from the activity on top of ActivityStack, which may not be this
            // one, with mode 0.
            PayLauncher.launchMixPay(ActivityStack.getTopActivity(), json, 0);
        } else if ("userInfo".equals(classify)) {//用户详情
            RouteNavigator.openUserInfo(json.getUserId());
        } else if ("auditing_video".equals(classify)) {//短视频审核
            RouteNavigator.openShortVideoCheckList();
        } else if ("org_member_list".equals(classify)) {//社群成员管理
            RouteNavigator.openCommunityMember();
        } else if ("org_channel_set".equals(classify)) {//社群频道管理
            CommunitySubscribeActivity.invoke(mContext);
        } else if ("share".equals(classify)) {//分享
            this.json = json;
            handler.sendMessage(SHOW_SHARE);
        } else if ("org_im_set".equals(classify)) {//社群IM设置
            CommonAppContext.callBack.invokeDrag(
                    mContext, "",
                    StringUtils.isEmpty(org_alias) ? AppConfig.lastRecordPath : org_alias);
        }
    }

    public boolean loginPending;
    /**
     * Maps page URL to the share JSClick stored by SHOW_SHARE. onClick looks it up by the
     * WebView's current URL, so after navigating away the share falls back to the other branches.
     */
    public HashMap<String, JSClick> hp = new HashMap<>();
    /**
     * Handler message code for showing the share icon; countdown ticks use 111.
     */
    private static final int SHOW_SHARE = 2;

    /**
     * State shared by the scroll listener (SCROLL1/SCROLL2) and canOverShouldUrl
     * (CLICK_AD/CLICK_NEW).
     */
    public String lastTag;

    /**
     * False only while lastTag is SCROLL2, which blocks the second scroll event's tick.
     */
    private boolean canSrollAdd() {
        if ("SCROLL2".equals(lastTag)) {
            return false;
        }
        return true;
    }

    /**
     * WEBVIEWFINISHNUM counts page finishes since the last script injection, and overriideUrlNums
     * grows by one per intercepted http URL. Example: the first load has no entries, so the first
     * finish gives 1 > 0 and the script is injected. After one link click, the next finish gives 1
     * > 1 and nothing is injected.
     */
    public int WEBVIEWFINISHNUM = 0;
    public ArrayList<String> overriideUrlNums = new ArrayList<String>();

    /**
     * Called for each navigation. While a load is in progress (a redirect), the last hostUrls
     * entry is replaced. Otherwise the URL is appended unless already present. Example: [A] with A
     * still loading and redirecting to A2 becomes [A2]; a later click on B gives [A2, B].
     * currentURL only changes when a URL is added.
     */
    @Override
    public void shouldOverrideUrlLoading(WebView view, String targetUrl) {
        if (isStarted && hostUrls.size() > 0) {
            hostUrls.remove(hostUrls.size() - 1);
        }
        if (!hostUrls.contains(targetUrl)) {
            hostUrls.add(targetUrl);
            currentURL = targetUrl;   // 设置当前的URL
        }
    }

    /**
     * current counts ticks done, and mustProgress is the number needed; at one tick per second
     * that is 90 seconds of activity.
     */
    public int current = 0;
    public int mustProgress = 90;
    /**
     * isPause follows onPause and onResume. isFinish becomes true when there is no ad task or the
     * countdown completes, and then blocks all further ticks.
     */
    public boolean isPause = false;
    public boolean isFinish = false;

    // 未快速操作、计时未完成且页面未暂停时推进一秒计时
    private void checkFast() {
        // NetworkChecker.isFastClick filters bursts. Each tick that advances posts another
        // checkFast one second later, so a single trigger keeps the timer going; chains started by
        // separate triggers run side by side.
        if (!NetworkChecker.isFastClick() && !isFinish && !isPause) {
            handler.sendMessage(111);
        }
    }

    /**
     * Runs on the thread SafeHandler is bound to. Exceptions in either case are caught and
     * printed, so one failed tick does not stop the handler.
     */
    public SafeHandler handler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 111: {
                        // 计时完成，上报任务并发放奖励
                        if (current >= mustProgress && !isFinish) {
                            // isFinish is set before the request, so later ticks stop at once.
                            // Then ADTaskSendReq with code 3331 reports the task, completion
                            // receives "1", and the counters reset with the ring shown full.
                            isFinish = true;
                            ADTaskSendReq req = new ADTaskSendReq(3331, null);
                            req.setParams(adtask_id, reward_type, reward);
                            OkHttpHelper.getInstance().doRequest(mContext, req);
                            if (completion != null) {
                                completion.callBack("1");
                            }
                            current = 0;
                            activity_bar_num.setText("0");
                            progress_bar.setValue(100.0F);
                            return false;
                        }
                        // Example: at current 30 the text shows 60 and the ring 30 * 100 / 90 =
                        // 33, by integer division. When current reaches 90, the next tick takes
                        // the completion branch.
                        if (current <= mustProgress && !isPause) {
                            current++;
                            int remaining = mustProgress - current;
                            int shown = remaining <= 0 ? 0 : remaining;
                            activity_bar_num.setText("" + shown);
                            progress_bar.setValue(current * 100 / mustProgress);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkFast();
                                }
                            }, 1000L);
                        }
                    }
                    break;
                    // Shows the icon, maps the current URL to the stored JSClick, and binds the
                    // icon's clicks to onClick.
                    case SHOW_SHARE: {
                        showRightShare();
                        hp.put(mWebView.getUrl(), json);
                        View viewById = findView(R.id.iv_right_share_icon);
                        viewById.setOnClickListener(WebSrcViewX5Activity.this);
                    }
                    break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    /**
     * During the first load, every started URL, redirects included, is pushed onto hostUrls.
     * isStarted tells the navigation hook that a load is in progress.
     */
    @Override
    public void onPageStarted(WebView view, String url) {
        if (isFistAdd) {// 初始化进来的情况，只往栈里面加一次原始url
            hostUrls.add(url);
        }
        isStarted = true;
        updataUI(view);
    }

    private void updataUI(WebView view) {
        if ("GUI_MI".equals(mClickFrom)) {
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // After the first finish, onPageStarted no longer pushes URLs.
        isFistAdd = false;
        isStarted = false;
        WEBVIEWFINISHNUM = WEBVIEWFINISHNUM + 1;
        if (WEBVIEWFINISHNUM > overriideUrlNums.size()) {
            overriideUrlNums.clear();
            WEBVIEWFINISHNUM = 0;
            // Calls the page's window.handler.getImageurl with three values: the image or og:image
            // meta content, the description meta content, and the shareshidden meta content. Each
            // is an empty string when its tag is missing.
            mWebView.loadUrl(
                    "javascript:window.handler.getImageurl(document.querySelector('meta[name=\"image\"],meta[property=\"og:image\"]')==null?\"\"" +
                            ":document.querySelector('meta[name=\"image\"],meta[property=\"og:image\"]').getAttribute('content')," +
                            "document.querySelector('meta[name=\"description\"]')==null?\"\":document.querySelector('meta[name=\"description\"]')" +
                            ".getAttribute('content')," +
                            "document.querySelector('meta[name=\"shareshidden\"]')==null?\"\":document.querySelector('meta[name=\"shareshidden\"]')" +
                            ".getAttribute('content'))");
        }
        updataUI(view);
        // about:blank is not stored, so sourcePageUrl keeps the last real page.
        if (!url.equals("about:blank"))
            sourcePageUrl = url;
        // The flag is cleared before reloading, so the reload's own finish does not reload again.
        if (YUNBIBACK) {
            YUNBIBACK = false;
            mWebView.reload();
        }
        //设置标题和显示title
        if (titles.size() == 0) {
            // When titles is empty, it is seeded with WEB_TITLE, or WEB_CENTER_TITLE, or the app
            // name, in that order of preference.
            String webTitle = getIntent().getStringExtra(WEB_TITLE);
            if (!StringUtils.isEmpty(webTitle)) {
                titles.add(webTitle);
            } else {
                String centerTitle = getIntent().getStringExtra(WEB_CENTER_TITLE);
                if (!TextUtils.isEmpty(centerTitle)) {
                    titles.add(centerTitle);
                } else {
                    titles.add(getString(R.string.app_name));
                }
            }
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public void onHttpStart(IRequest request) { // 开始请求网络

    }

    @Override
    public void onHttpResponse(IRequest request) {// 网络请求结束

    }

    @Override
    public void onHttpError(IRequest request) {// 网络请求错误

    }

    /**
     * The "com.updateWebview" action reloads the WebView if it still exists. Any non-null intent
     * must carry an action, because getAction() is dereferenced.
     */
    public class UpdateBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.updateWebview")) {
                if (mWebView != null)
                    mWebView.reload();
            } else if (intent != null) {
                if (intent.getAction().equals("com.location.success")) {
                }
            }
        }
    }

    /**
     * Permission codes 50, 51 and 52 start takePhoto, the temp-file camera flow and the album
     * picker respectively, once permission is granted.
     */
    @Override
    public void onPermissionRequestSuccess(int requestCode) {
        super.onPermissionRequestSuccess(requestCode);
        if (requestCode == 50) {//调用相机
            takePhoto();
        } else if (requestCode == 51) {//调用相机
            takePhotoEx();
        } else if (requestCode == 52) {//本地相册
            selectPhotoEx();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context.
     */
    public static void invoke(Context context, String url, String title) {
        Intent intent = new Intent(context, WebSrcViewX5Activity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PAGE_URL, url);
        intent.putExtra(WEB_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Sets page_share true, so initFromIntent shows the share icon; the title is used as both the
     * share title and the page title. No NEW_TASK flag is added.
     */
    public static void invoke(Context context, String url, String title, String desc, String img) {
        Intent intent = new Intent(context, WebSrcViewX5Activity.class);
        intent.putExtra(PAGE_URL, url);
        intent.putExtra(PAGE_SHARE_TITLE, title);
        intent.putExtra(PAGE_DESCRIPTION, desc);
        intent.putExtra(PAGE_IMGURL, img);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(SHARE, true);
        context.startActivity(intent);
    }

    /**
     * Always adds NEW_TASK. message must be non-null, and it is passed as a Serializable so
     * initFromIntent can restore it and enable sharing.
     */
    public static void invoke(Context context, UniAppMessage message) {
        Intent intent = new Intent(context, WebSrcViewX5Activity.class);
        intent.putExtra(PAGE_URL, message.getUrl());
        intent.putExtra(WEB_TITLE, message.getTitle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("UNI_APP_MESSAGE", message);
        context.startActivity(intent);
    }

    /**
     * The org extras make onClick share the organization introduction instead of the page.
     */
    public static void invoke(Context context, String url, String title, String org_alias, String orgName, String orgLogo) {
        Intent intent = new Intent(context, WebSrcViewX5Activity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PAGE_URL, url);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra("org_alias", org_alias);
        intent.putExtra("orgName", orgName);
        intent.putExtra("orgLogo", orgLogo);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Share sources, in priority order: an organization alias, the current page's JSClick from
        // hp, the intent's UniAppMessage, and then the page_share extras. If none applies, an
        // empty message is still passed on.
        if (view.getId() == R.id.iv_right_share_icon) {
            UniAppMessage messagePago = new UniAppMessage();
            JSClick json;
            json = hp.get(mWebView.getUrl());
            if (StringUtils.isNotEmpty(org_alias)) {
                String orgUrl = getIntent().getStringExtra(WebSrcViewX5Activity.PAGE_URL);
                messagePago.setUrl(orgUrl);
                messagePago.setBusinessID("ORG_ALIAS_INTRO");
                messagePago.setImage(orgLogo);
                messagePago.setMessageType(org_alias);
                messagePago.setSource(orgName);
                messagePago.setOrgLogoUrl(orgLogo);
                messagePago.setTitle(getCommonTitle());
            } else {//其他场景
                // Fallback logo when no image or AppConfig.lastImagePath is available.
                String logoUrl = "https://cdn.example/app/new_icon/logo.png";
                if (json != null) {
                    shareTitle = json.getShareTitle();
                    description = json.getDescription();
                    image = json.getImage();
                    time = json.getTime();
                    address = json.getAddress();
                    shareUrl = json.getUrl();
                    // Time and address replace the description. Example: "10:00" and "Hall" give
                    // "10:00\nHall"; only one of them gives just that one.
                    if (StringUtils.isNotEmpty(time) && StringUtils.isNotEmpty(address)) {
                        description = time + "\n" + address;
                    } else if (StringUtils.isNotEmpty(time)) {
                        description = time;
                    } else if (StringUtils.isNotEmpty(address)) {
                        description = address;
                    }
                    messagePago.setUrl(StringUtils.isNotEmpty(shareUrl) ? shareUrl : mWebView.getUrl());
                    messagePago.setBusinessID("WEB");
                    messagePago.setMessageType("WEB");
                    messagePago.setImage(StringUtils.isNotEmpty(image) ? image : logoUrl);
                    messagePago.setDesc(description);
                    messagePago.setSource(StringUtils.isNotEmpty(AppConfig.lastVideoPath) ? AppConfig.lastVideoPath : AppConfig.getInstance().getAppCnName());
                    messagePago.setOrgLogoUrl(StringUtils.isNotEmpty(AppConfig.lastImagePath) ? AppConfig.lastImagePath : logoUrl);
                    // A passed UniAppMessage overrides the AppConfig source and logo values.
                    if (message != null) {
                        messagePago.setSource(message.getSource());
                        messagePago.setOrgLogoUrl(message.getOrgLogoUrl());
                    }
                    messagePago.setTitle(StringUtils.isEmpty(shareTitle) ? getCommonTitle() : shareTitle);
                } else if (message != null) {
                    // The intent's own message object is changed in place and reused for every
                    // later share.
                    messagePago = message;
                    messagePago.setBusinessID("WEB");
                    messagePago.setMessageType("WEB");
                } else if (isShare) {
                    description = getIntent().getStringExtra(PAGE_DESCRIPTION);
                    image = getIntent().getStringExtra(PAGE_IMGURL);
                    messagePago.setUrl(getIntent().getStringExtra(PAGE_URL));
                    messagePago.setBusinessID("WEB");
                    messagePago.setImage(StringUtils.isNotEmpty(
                            image) ? image : StringUtils.isNotEmpty(
                            AppConfig.lastImagePath) ? AppConfig.lastImagePath : logoUrl);
                    messagePago.setMessageType("WEB");
                    messagePago.setSource(StringUtils.isNotEmpty(AppConfig.lastVideoPath) ? AppConfig.lastVideoPath : AppConfig.getInstance()
                            .getAppCnName());
                    messagePago.setDesc(description);
                    messagePago.setOrgLogoUrl(StringUtils.isNotEmpty(AppConfig.lastImagePath) ? AppConfig.lastImagePath : logoUrl);
                    // This second setUrl replaces the first: shareUrl from an earlier page share,
                    // or else the current WebView URL.
                    messagePago.setUrl(StringUtils.isNotEmpty(shareUrl) ? shareUrl : mWebView.getUrl());
                    messagePago.setOrgId(StringUtils.isNotEmpty(AppConfig.lastRecordPath) ? AppConfig.lastRecordPath : AppConfig.getInstance()
                            .getAppEnName());
                    messagePago.setTitle(StringUtils.isEmpty(shareTitle) ? getCommonTitle() : shareTitle);
                }
            }
            CommonAppContext.callBack.invokeToShare(mContext, messagePago);
        }
    }

    /**
     * With isbackhome set, every activity is finished; otherwise only this one closes.
     */
    public void onCloseClick(View view) {
        if (isbackhome == 1) { //判断是否跳转到特定的主页面
            ActivityStack.getInstance().finishAllSafely();
        } else {
            onCloseActivityClick();
        }
    }

    /**
     * overridePendingTransition right after finish makes the exit use the slide animations.
     */
    public void onCloseActivityClick() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    public int isbackhome;

    /**
     * Private request codes for the camera and album flows, distinct from the public chooser
     * codes.
     */
    private static final int ALBUMREQUESTCODE = 21;// 本地响应码
    private static final int APPLY_ANDALUMREADRY_REQUESTCODE = 23;// 图片裁剪响应码
    private static final int CAMERA_REQUESTCODE = 22;// 拍照响应码
    /**
     * Public so other screens can use it; a pay_finish_code of 1 in the result closes this page.
     */
    public static final int MALL_PAY_FINISH_CLOSE = 200;
    /**
     * Fixed path set by takePhotoEx and read back when CAMERA_REQUESTCODE returns.
     */
    public String mTempPhotoPath;// 拍照图片路径

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Fixed 1:1 crop of 300 by 300 pixels. The result returns under
        // APPLY_ANDALUMREADRY_REQUESTCODE to setPicToView. If the crop activity cannot be started,
        // a toast is shown instead.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");//设置可以裁剪
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", true);//裁剪后的图片将以bitmap的形式，由intent的data返回
            startActivityForResult(intent, APPLY_ANDALUMREADRY_REQUESTCODE);
        } catch (Exception e) {
            ToastHelper.makeText(this, "图片裁剪异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks from external images; the result returns under ALBUMREQUESTCODE.
     */
    private void selectPhotoEx() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, ALBUMREQUESTCODE);
    }

    /**
     * Uses fixed names, so each shot overwrites photo.jpeg. imageUri2 points at cropImage.jpeg,
     * which setPicToView reads when the crop returns no bitmap. Below API 24 the camera gets a
     * file Uri, and from 24 on a Uri from CommonUtils.getImageUri.
     */
    private void takePhotoEx() {
        try {
            mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator
                    + "photo.jpeg";
            imageUri2 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    "cropImage.jpeg"));
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (android.os.Build.VERSION.SDK_INT < 24) {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                        new File(mTempPhotoPath)));
                startActivityForResult(intentFromCapture, CAMERA_REQUESTCODE);
            } else {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getImageUri(
                        this, mTempPhotoPath));
                startActivityForResult(intentFromCapture, CAMERA_REQUESTCODE);
            }
        } catch (Exception e) {
            ToastHelper.makeText(this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 保存原图
     */
    private void saveOriginalPic(Uri data) {
        // Decodes the picked image, enforces a minimum of 100 pixels per side, and writes a JPEG
        // at quality 80 to a timestamped cache file. Example: an 80 by 250 image is scaled to 100
        // by 250, and a 300 by 300 image is written unchanged.
        File imageFile = new File(getCacheDir(), "imgcache_" + System.currentTimeMillis());
        if (data != null) {
            Bitmap resized = null;
            try {
                resized = BitmapFactory.decodeStream(getContentResolver().openInputStream(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resized == null) {
                return;
            }
            int targetWidth = 100;
            if (resized.getWidth() >= 100) {
                targetWidth = resized.getWidth();
            }
            int targetHeight = 100;
            if (resized.getHeight() >= 100) {
                targetHeight = resized.getHeight();
            }
            if (resized.getWidth() < 100 || resized.getHeight() < 100) {
                resized = Bitmap.createScaledBitmap(resized, targetWidth, targetHeight, false);
            }
            try {
                resized.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(imageFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (imageFile.exists()) {
            }
        }
    }

    /**
     * Same sizing and saving as saveOriginalPic. The bitmap comes from the crop result's "data"
     * extra, or failing that from imageUri2; if neither yields a bitmap, nothing is written.
     */
    private void setPicToView(Intent picdata) {
        File imageFile = new File(getCacheDir(), "imgcache_" + System.currentTimeMillis());
        Bitmap resized = null;
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            resized = (Bitmap) extras.getParcelable("data");
        }
        try {
            if (resized == null) {
                resized = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resized == null) {
            return;
        }
        int targetWidth = 100;
        if (resized.getWidth() >= 100) {
            targetWidth = resized.getWidth();
        }
        int targetHeight = 100;
        if (resized.getHeight() >= 100) {
            targetHeight = resized.getHeight();
        }
        if (resized.getWidth() < 100 || resized.getHeight() < 100) {
            resized = Bitmap.createScaledBitmap(resized, targetWidth, targetHeight, false);
        }
        try {
            resized.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(imageFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (imageFile.exists()) {
        }
    }

    private void initTitleBar() {

    }

}
