/*
 * Builds its single TextView in code, without a layout file, and fills its parent so the text sits
 * in the middle of the list area.
 */
package com.veldania.fenrolia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty-list view: the given text centred in grey, filling the list area.
 */
public class EmptyView extends LinearLayout {

    public TextView tvContent;

    public EmptyView(Context context, String text) {
        super(context);
        setGravity(Gravity.CENTER);
        tvContent = new TextView(context);
        // The one-argument setTextSize uses sp, so the text follows the user's font scale.
        tvContent.setTextSize(14);
        tvContent.setTextColor(Color.parseColor("#999999"));
        tvContent.setText(text);
        addView(tvContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // LinearLayout params set to MATCH_PARENT both ways, so the view takes up the whole area
        // it is placed in.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the text; the list's adapter shows this view only while its list is empty.
     */
    public void setData() {
        // Only makes the text visible; it leaves the text given to the constructor unchanged.
        tvContent.setVisibility(VISIBLE);
    }
}
