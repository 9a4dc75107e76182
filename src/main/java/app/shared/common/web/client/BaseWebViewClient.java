/*
 * Forwards WebView events from the SDK to the hosting screen. The constructor keeps the activity
 * only when it is a BaseActivity; otherwise the field is null and each callback does only the
 * default work. Each override calls super first, then the screen's hook.
 */
package app.shared.common.web.client;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.veldania.base.BaseActivity;

/**
 * Web view client of the app's web screens: tells the screen (a BaseActivity) of each page start,
 * finish, loaded resource, followed link and load error through its hooks, and lets the web view
 * load links itself.
 */
public class BaseWebViewClient extends WebViewClient {

    public BaseActivity activity;

    public BaseWebViewClient(Activity activity) {
        // A host that is not a BaseActivity gets no callbacks, and no error is raised.
        this.activity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (activity != null) {
            activity.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity != null) {
            activity.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (activity != null) {
            activity.onLoadResource(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The screen's hook is only told about the link; its result is not used.
        if (activity != null) {
            activity.shouldOverrideUrlLoading(view, url);
        }
        // Always returning false lets the web view load every URL itself, so the screen can
        // observe navigation but cannot block it.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This four-argument callback's error code, description and URL are not passed on; the
        // screen only learns that an error occurred.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (activity != null) {
            activity.onReceivedError();
        }
    }
}
