/*
 * A web view that exposes a page bridge object and reports its scroll and measure passes to
 * optional listeners. setOnJSClickListener installs the bridge under the name "handler".
 * onScrollChanged and onMeasure call the stored listeners after the superclass has done its work,
 * so the listeners see the updated values.
 */
package com.veldania.common.view.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view whose page can call back into the app through window.handler
 * (see JavascriptInterface).
 */
public class CustomWebX5View extends WebView {

    public static final String JS_INTERFACE_NAME = "handler";

    public onScrollChangedListener mScrollChanged;
    public onMeasureChangedListener mMeasureChanged;

    public CustomWebX5View(Context context) {
        super(context);
    }

    public CustomWebX5View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebX5View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the bridge to the page; it takes effect from the next page load.
     */
    public void setOnJSClickListener(JavascriptInterface.OnJSClickListener listener) {
        // Each call creates a new bridge object that holds only this listener.
        addJavascriptInterface(new JavascriptInterface(listener), JS_INTERFACE_NAME);
    }

    public void setmScrollChanged(onScrollChangedListener listener) {
        this.mScrollChanged = listener;
    }

    public void setmMeasureChanged(onMeasureChangedListener listener) {
        this.mMeasureChanged = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChanged != null) {
            mScrollChanged.scrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMeasureChanged != null) {
            // Fires on every measure pass, even when no height changed; the second value comes
            // from the inner view returned by getView.
            mMeasureChanged.measureChanged(getMeasuredHeight(), getView().getMeasuredHeight());
        }
    }
}
