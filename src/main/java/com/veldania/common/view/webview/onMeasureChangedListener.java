/*
 * Implemented by whoever tracks the page height and set on the view with setmMeasureChanged.
 */
package com.veldania.common.view.webview;

/**
 * Told each time a CustomWebX5View is measured: its own height and the height of the page view
 * inside it.
 */
public interface onMeasureChangedListener {
    void measureChanged(int height, int allLength);
}
