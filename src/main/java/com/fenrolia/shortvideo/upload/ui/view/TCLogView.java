/*
 * Text overlay that collects event bundles in mEventLog and redraws the whole text on each
 * setLogText call: the play type, then the net status from that call, then the full event history.
 * clearLog empties both the buffer and the shown text.
 */
package com.fenrolia.shortvideo.upload.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Overlay with a player's status: the latest network figures, then the events so far, newest
 * last. playType is shown so live and on-demand logs can be told apart.
 */
public class TCLogView extends TextView {
    public final StringBuilder mEventLog = new StringBuilder();

    public TCLogView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x66000000);
        setTextSize(10);
    }

    public void clearLog() {
        mEventLog.setLength(0);
        setText("");
    }

    public void setLogText(Bundle netStatus, Bundle event, int playType) {
        if (event != null) {
            mEventLog.append(describe(event)).append('\n');
        }
        // Net status is not kept between calls, but events are. After a first call with event A, a
        // second call with event B and status S shows the play type, then S, then A and B.
        setText("playType: " + playType + "\n" + (netStatus == null ? "" : describe(netStatus) + "\n") + mEventLog);
    }

    private static String describe(Bundle bundle) {
        StringBuilder text = new StringBuilder();
        for (String key : bundle.keySet()) {
            text.append(key).append('=').append(bundle.get(key)).append(' ');
        }
        return text.toString().trim();
    }
}
