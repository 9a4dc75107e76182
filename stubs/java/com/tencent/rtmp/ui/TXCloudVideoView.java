// Stand-in for Tencent LiteAV TXCloudVideoView: the view a player shows its video in; keeps the player's event log.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows nothing in this stub, unlike the real view, which displays the player's video.
 */
public class TXCloudVideoView extends FrameLayout {
    private final StringBuilder log = new StringBuilder();
    private boolean logDisabled = true;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds one line of the player's events, unless the log is disabled. */
    public void appendEventLog(int event, String message) {
        if (!logDisabled) {
            log.append(event).append(' ').append(message).append('\n');
        }
    }

    public void clearLog() {
        log.setLength(0);
    }

    public void disableLog(boolean disable) {
        logDisabled = disable;
    }
}
