/*
 * A web view subclass that adds a bridge installer and the LoadListener contract for page loads.
 * setOnJSClickListener installs the same JavascriptInterface bridge, under the same name, as
 * CustomWebX5View does, so pages can call handler.onJSClick in either view.
 */
package com.veldania.common.view.zx5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.veldania.common.view.webview.CustomWebX5View;
import com.veldania.common.view.webview.JavascriptInterface;

/**
 * X5 WebView used by the app's web pages.
 */
public class ZX5WebView extends WebView {

    /**
     * Page-load progress, reported by ProgressWebViewClient and ProxyChromeClient.
     */
    public interface LoadListener {
        void onProgress(int progress);

        /**
         * onStart and onFinish receive the URL of the page being loaded.
         */
        void onStart(String url);

        void onFinish(String url);
    }

    public ZX5WebView(Context context) {
        super(context);
    }

    public ZX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the page bridge window.handler; it takes effect from the next page load.
     */
    public void setOnJSClickListener(JavascriptInterface.OnJSClickListener listener) {
        addJavascriptInterface(new JavascriptInterface(listener), CustomWebX5View.JS_INTERFACE_NAME);
    }
}
