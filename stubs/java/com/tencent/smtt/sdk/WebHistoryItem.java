// Stand-in for Tencent X5 (TBS) WebHistoryItem: one page of a WebView's history (read from android.webkit.WebHistoryItem).
package com.tencent.smtt.sdk;

public class WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    public String getUrl() {
        return item.getUrl();
    }
}
