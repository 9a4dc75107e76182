/*
 * Receives calls from page JavaScript. onJSClick parses a JSON text into a JSClick with Gson and
 * hands it to the listener. getImageurl stores three page values in public fields, where the app
 * reads them later.
 */
package com.veldania.common.view.webview;

import com.google.gson.Gson;
import com.veldania.common.module.JSClick;

/**
 * Bridge object a web view adds to its page as window.handler. The page reports an action by
 * calling handler.onJSClick(json); the JSON becomes a JSClick for the listener. Calls arrive on
 * the page's JavaScript thread, not the UI thread.
 */
public class JavascriptInterface {

    public interface OnJSClickListener {
        void onJSClick(JSClick jsClick);
    }

    public OnJSClickListener onJSClickListener;

    /** Share image, description and "shareshidden" flag read from the page's meta tags. */
    public String image, description, shareshidden;

    public JavascriptInterface(OnJSClickListener listener) {
        this.onJSClickListener = listener;
    }

    /**
     * The annotation is what makes the method callable from page script; methods without it stay
     * hidden from the page.
     */
    @android.webkit.JavascriptInterface
    public void onJSClick(String json) {
        // Without a listener the JSON is not even parsed.
        if (onJSClickListener == null) {
            return;
        }
        JSClick jsClick = new Gson().fromJson(json, JSClick.class);
        // Gson returns null for null or empty JSON, so such calls are dropped; malformed JSON
        // makes fromJson throw instead.
        if (jsClick != null) {
            onJSClickListener.onJSClick(jsClick);
        }
    }

    /**
     * Called by the page after it loads (see WebSrcViewX5Activity.onPageFinished) with the
     * content of its image / og:image, description and shareshidden meta tags ("" when absent).
     */
    @android.webkit.JavascriptInterface
    public void getImageurl(String image, String description, String shareshidden) {
        this.image = image;
        this.description = description;
        this.shareshidden = shareshidden;
    }
}
