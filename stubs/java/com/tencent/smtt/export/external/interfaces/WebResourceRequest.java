// Stand-in for Tencent X5 (TBS) WebResourceRequest: one request of a page (read from android.webkit.WebResourceRequest).
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
