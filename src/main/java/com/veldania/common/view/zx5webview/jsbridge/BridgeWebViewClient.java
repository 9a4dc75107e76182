package com.veldania.common.view.zx5webview.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * WebViewClient that keeps JS bridge messages (URLs with the bridge scheme) from being loaded as
 * pages.
 */
public class BridgeWebViewClient extends WebViewClient {

    public static final String BRIDGE_SCHEME = "yy://";

    /**
     * @return true when the URL was a bridge message and has been handled here
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL or any other URL returns false and loads normally.
        return url != null && url.startsWith(BRIDGE_SCHEME);
    }
}
