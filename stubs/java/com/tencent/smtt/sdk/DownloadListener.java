// Stand-in for Tencent X5 (TBS) DownloadListener: told when a page starts a download (handed on from android.webkit.DownloadListener).
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
