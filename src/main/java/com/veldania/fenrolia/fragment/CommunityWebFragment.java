/*
 * Hosts a web view that loads the URL from its arguments and turns click events from the page's
 * JavaScript into native navigation. onCreateView runs initView before initData, so the settings
 * and the click listener are in place before the first load. onJSClick picks an action from the
 * event's category: a detail page, a source web page, a jump back to an earlier page, login,
 * payment, a user profile or a review list.
 */
package com.veldania.fenrolia.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebSettings;
import com.veldania.base.BaseFragment;
import com.veldania.common.module.JSClick;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.common.view.webview.CustomWebX5View;
import com.veldania.common.view.webview.JavascriptInterface;
import com.veldania.fenrolia.R;
import com.veldania.news.DetailModuleActivity;

import app.core.ActivityStack;
import app.util.PayLauncher;
import app.common.RouteNavigator;

public class CommunityWebFragment extends BaseFragment implements JavascriptInterface.OnJSClickListener {

    public String url;
    public CustomWebX5View mWebView;

    /**
     * A null URL is left out of the bundle, so the "url" key is absent instead of holding null.
     */
    public static CommunityWebFragment getInstance(String url) {
        CommunityWebFragment fragment = new CommunityWebFragment();
        Bundle bundle = new Bundle();
        if (url != null) {
            bundle.putString("url",url);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_communnity_web, container, false);
        // Settings and the JS listener must be applied before initData calls loadUrl.
        initView(mView);
        initData();
        return mView;
    }

    private void initData() {
        if (getArguments() != null) {
            // The URL is read from the arguments each time the view is created, not kept from the
            // factory call.
            url = getArguments().getString("url");
            mWebView.loadUrl(url);
        }
    }

    private void initView(View view) {
        mWebView = (CustomWebX5View) view.findViewById(R.id.webViewCommunity);
        com.tencent.smtt.sdk.WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // 支持插件
                webSettings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON);
            } else {
                webSettings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON);
            }
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);
        webSettings.setGeolocationEnabled(true); // 启用地理定位
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        webSettings.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_NO_CACHE);
        // The mode constant is the platform WebView one, passed into the X5 settings object.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Geolocation data is kept in the app-private "database" directory from getDir.
        String SDCardPath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setGeolocationDatabasePath(SDCardPath);
        webSettings.setDomStorageEnabled(true);
        // Registers this fragment so the page's JavaScript clicks reach onJSClick.
        mWebView.setOnJSClickListener(this);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void onJSClick(JSClick jsClick) {
        //跳转到一个新的H5详情
        if ("pasePage".equals(jsClick.getCategory())) {
            String url = jsClick.getUrl();
            DetailModuleActivity.invoke(getContext(),url,jsClick.getTitle(),jsClick.getDescription(),jsClick.getImage());
        }
        // 内容页原地址
        else if ("interactWeb".equals(jsClick.getCategory()) || "original".equals(jsClick.getCategory())) {
            String webUrl = jsClick.getUrl();
            WebSrcViewX5Activity.invoke(getContext(),webUrl,jsClick.getTitle());
        }
        //跳转到原网页
        else if ("original".equals(jsClick.getCategory())) {
            String webUrl = jsClick.getUrl();
            WebSrcViewX5Activity.invoke(getContext(),webUrl,"");
        }
        // 跳转到指定的页面targetPage（输入参数page）
        else if ("targetPage".equals(jsClick.getCategory())) {
            String targetPage = jsClick.getPage();
            // Finishes the activities before the one named by the event's page value.
            ActivityStack.getInstance().finishPreviousActivities(targetPage);
        }
        //跳到登录页
        else if ("login".equals(jsClick.getCategory())) {
            RouteNavigator.openLoginAccount();
        }
        //通过返回参数进行支付
        else if ("pay".equals(jsClick.getCategory())) {
            // The order type is always 0; payment starts from whichever activity is on top of the
            // stack.
            int orderType = 0;
            PayLauncher.launchMixPay(ActivityStack.getTopActivity(),jsClick,orderType);
        }
        //跳转到个人信息页
        else if ("userInfo".equals(jsClick.getCategory())) {
            RouteNavigator.openUserInfo(jsClick.getUserId());
        }else if("auditing_video".equals(jsClick.getCategory())){//跳转到审核列表
            RouteNavigator.openShortVideoCheckList();
        }
    }

}
