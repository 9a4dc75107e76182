/*
 * Wraps another web view client so page loads can drive optional views and a load listener. Every
 * callback ends with a call to the delegate. Page start, page finish and error callbacks first run
 * the base class, then update the progress bar, loading view and error view, then notify the
 * listener. URL overriding asks the base class first. Views and listener are attached through
 * chaining setters or public fields before loading, and any left null is skipped.
 */
package app.webview.chrome;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.veldania.common.view.zx5webview.ZX5WebView;
import com.veldania.common.view.zx5webview.jsbridge.BridgeWebViewClient;

public class ProgressWebViewClient extends BridgeWebViewClient {
    /**
     * Receives every callback after this class's own handling. It is dereferenced with no null
     * check, so it must be non-null before the client is attached to a web view.
     */
    public WebViewClient delegate;

    public ProgressBar progressBar;
    public ZX5WebView.LoadListener loadListener;
    public View loadingView;
    public View errorView;

    public ProgressWebViewClient(WebViewClient client) {
        delegate = client;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webview, String url, boolean flag) {
        // Pure pass-through, like each other callback that has no view handling: arguments go to
        // the delegate unchanged and any result comes back unchanged.
        delegate.doUpdateVisitedHistory(webview, url, flag);
    }

    public WebViewClient getDelegate() {
        return delegate;
    }

    /**
     * Each setter returns this so the views and listener can be chained after construction, for
     * example new ProgressWebViewClient(client).setProgressBar(bar).setErrorView(err).
     */
    public ProgressWebViewClient setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        return this;
    }

    public ProgressWebViewClient setErrorView(View errorView) {
        this.errorView = errorView;
        return this;
    }

    public ProgressWebViewClient setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    public ProgressWebViewClient setLoadListener(ZX5WebView.LoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    /**
     * A replacement delegate takes over from the next callback; callbacks already delivered to the
     * old one are not repeated.
     */
    public ProgressWebViewClient setDelegate(WebViewClient delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onFormResubmission(WebView webview, Message message, Message message1) {
        delegate.onFormResubmission(webview, message, message1);
    }

    @Override
    public void onLoadResource(WebView webview, String url) {
        delegate.onLoadResource(webview, url);
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        // Only the progress bar and loading view are hidden here. The error view is left as it is,
        // so an error shown during the load stays visible once the page finishes.
        super.onPageFinished(webview, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (loadListener != null) {
            loadListener.onFinish(url);
        }

        delegate.onPageFinished(webview, url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        // Same order as on finish: base class, then the views are shown or hidden and the listener
        // is told, then the delegate.
        super.onPageStarted(webview, url, bitmap);
        // Hiding the error view at each start means a reload or new navigation clears an error
        // left from the previous page before the progress views reappear.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (loadListener != null) {
            loadListener.onStart(url);
        }
        delegate.onPageStarted(webview, url, bitmap);
    }

    @Override
    @RequiresApi(
            api = 21
    )
    public void onReceivedClientCertRequest(WebView webview, ClientCertRequest clientcertrequest) {
        delegate.onReceivedClientCertRequest(webview, clientcertrequest);
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
        // Newer versions report errors through the WebResourceRequest overload instead
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // This overload carries no main-frame flag, so on these older devices any error
            // reported through it shows the error view, including one from a sub-resource.
            if(errorView != null){
                errorView.setVisibility(View.VISIBLE);
            }

        }
        delegate.onReceivedError(webview, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpauthhandler, String s, String s1) {
        delegate.onReceivedHttpAuthRequest(webview, httpauthhandler, s, s1);
    }

    @RequiresApi(
            api = 23
    )
    @Override
    public void onReceivedHttpError(WebView webview, WebResourceRequest webresourcerequest, WebResourceResponse webresourceresponse) {
        delegate.onReceivedHttpError(webview, webresourcerequest, webresourceresponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView webview, String s, String s1, String s2) {
        delegate.onReceivedLoginRequest(webview, s, s1, s2);
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        this.delegate.onReceivedSslError(webview, sslerrorhandler, sslerror);
    }

    @Override
    public void onScaleChanged(WebView webview, float oldScale, float newScale) {
        delegate.onScaleChanged( webview,  oldScale,  newScale);
    }

    @Override
    public void onTooManyRedirects(WebView webview, Message message, Message message1) {
        delegate.onTooManyRedirects(webview, message, message1);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webview, KeyEvent event) {
        delegate.onUnhandledKeyEvent(webview, event);
    }

    @Override
    @RequiresApi(
            api = 21
    )
    public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest webresourcerequest) {
        return delegate.shouldInterceptRequest(webview, webresourcerequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webview, String url) {
        return delegate.shouldInterceptRequest(webview, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webview, KeyEvent event) {
        return delegate.shouldOverrideKeyEvent(webview, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // The base class gets first chance at the URL. When it reports the URL as handled, the
        // method returns true and the delegate never sees that URL, so the delegate's override
        // only decides URLs the base class declines.
        boolean handle = super.shouldOverrideUrlLoading(webview, url);
        if (handle)
            return true;
        return delegate.shouldOverrideUrlLoading(webview, url);
    }

    @Override
    @RequiresApi(
            api = 23
    )
    public void onReceivedError(WebView webview, WebResourceRequest webResourceRequest, WebResourceError webresourceerror) {
        super.onReceivedError(webview, webResourceRequest, webresourceerror);
        // Only a failed main-frame request shows the error view; a failed sub-resource such as an
        // image leaves the page on screen. The request is dereferenced before the null check on
        // the view, so it must not be null.
        if (webResourceRequest.isForMainFrame() && errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        // The delegate is told after the error view is shown, so it sees the view already visible
        // if it inspects it.
        delegate.onReceivedError(webview, webResourceRequest, webresourceerror);
    }
}
