/*
 * Extends the player view with a log overlay that fills the whole view and starts hidden. The
 * overridden log methods pass clearing and visibility changes to that overlay, and setLogText
 * passes status bundles to it.
 */
package com.fenrolia.shortvideo.upload.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCVideoView extends TXCloudVideoView {
    public TCLogView mLogView;

    public TCVideoView(Context context) {
        this(context, null);
    }

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The overlay is added as a match-parent child, so when shown it covers the video; it
        // stays GONE until disableLog(false) is called.
        mLogView = new TCLogView(context);
        addView(mLogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLogView.setVisibility(GONE);
    }

    @Override
    public void clearLog() {
        mLogView.clearLog();
    }

    @Override
    public void disableLog(boolean disable) {
        if (disable) {
            mLogView.setVisibility(View.GONE);
        } else {
            mLogView.setVisibility(View.VISIBLE);
        }
    }

    public void setLogText(Bundle netStatus, Bundle event, int playType) {
        mLogView.setLogText(netStatus, event, playType);
    }
}
