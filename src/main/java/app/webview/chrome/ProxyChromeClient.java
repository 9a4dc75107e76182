/*
 * WebChromeClient that forwards every callback to a wrapped delegate and adds a few behaviours of
 * its own. Progress updates also go to an optional ProgressBar and load listener, and geolocation
 * prompts can be granted automatically. JavaScript alert and confirm calls fall back to native
 * dialogs when the delegate does not handle them. The chainable setters configure these extras
 * after construction; the delegate must be non-null before any callback arrives, since each
 * override dereferences it.
 */
package app.webview.chrome;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.veldania.common.view.zx5webview.ZX5WebView;

public class ProxyChromeClient extends WebChromeClient {

    /**
     * Receives every forwarded callback; it can be replaced at runtime through setDelegate.
     */
    public WebChromeClient delegate;
    public ProgressBar progressBar;
    /**
     * When true, geolocation prompts are answered with a grant instead of being passed to the
     * delegate; it is set only through enableLocationAutoGrant.
     */
    public boolean locationAutoGrant;
    public ZX5WebView.LoadListener loadListener;

    public ProxyChromeClient(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    public WebChromeClient getDelegate() {
        return delegate;
    }

    /**
     * Returns this client, so it can be configured and installed on a WebView in one expression.
     */
    public WebChromeClient setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
        return this;
    }

    public WebChromeClient setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    public WebChromeClient setLoadListener(ZX5WebView.LoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public WebChromeClient enableLocationAutoGrant() {
        this.locationAutoGrant = true;
        return this;
    }

    /**
     * 关闭window
     */
    @Override
    public void onCloseWindow(WebView view) {
        delegate.onCloseWindow(view);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate.onConsoleMessage(consoleMessage);
    }

    /**
     * 创建window
     *
     * @param view            WebView
     * @param isDialog        是否是Dialog
     * @param isUserGesture   是否手势产生
     * @param resultMsg       回调对象
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                        long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                quotaUpdater);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // File chooser requests are passed straight through; FileChooserChromeClient calls this
        // first and runs its own picker only on a false result.
        return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        // The grant passes allow true and retain false, so permission covers this request only and
        // the page will be prompted again later.
        if (locationAutoGrant) {
            callback.invoke(origin, true, false);
        } else {
            delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        }
        // The base implementation is called after both branches, so it runs whether the prompt was
        // auto-granted or delegated.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // The delegate gets the first chance. Only if it returns false is a native dialog shown,
        // whose single button confirms the JsResult so the page's script can continue.
        boolean client = delegate.onJsAlert(webView, url, message, result);
        if (!client) {
            new AlertDialog.Builder(webView.getContext())
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", (di, i) -> result.confirm())
                    .create()
                    .show();
        }
        // Returning true tells the WebView the alert is handled here, so it shows no dialog of its
        // own; the JsResult is settled either by the delegate or by the dialog button.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        return delegate.onJsBeforeUnload(webView, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {

        // As with alerts, a false return from the delegate brings up a native dialog. Its positive
        // button confirms and its negative button cancels the JsResult, which the page's confirm
        // call sees as true or false.
        boolean client = delegate.onJsConfirm(webView, url, message, result);
        if (!client) {
            new AlertDialog.Builder(webView.getContext())
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", (di, i) -> result.confirm())
                    .setNegativeButton("取消", (di, i) -> result.cancel())
                    .create()
                    .show();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return delegate.onJsPrompt(webView, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        return delegate.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Progress is pushed to the optional bar and listener before the delegate sees it.
        // newProgress is the WebView's 0 to 100 value, which matches the bar's default maximum of
        // 100.
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
        if (loadListener != null) {
            loadListener.onProgress(newProgress);
        }
        delegate.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        delegate.onReceivedIcon(webView, bitmap);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        delegate.onReceivedTitle(webView, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        delegate.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView webView) {
        delegate.onRequestFocus(webView);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        delegate.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback callback) {
        delegate.onShowCustomView(view, i, callback);
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        delegate.getVisitedHistory(callback);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return delegate.getVideoLoadingProgressView();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return delegate.getDefaultVideoPoster();
    }

}
