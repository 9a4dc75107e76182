/*
 * Receives the new and old scroll offsets and is set with setmScrollChanged.
 */
package com.veldania.common.view.webview;

/**
 * Told each time the page in a CustomWebX5View scrolls.
 */
public interface onScrollChangedListener {
    void scrollChanged(int l, int t, int oldl, int oldt);
}
