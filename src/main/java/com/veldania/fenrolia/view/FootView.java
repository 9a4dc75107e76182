/*
 * A full-width horizontal bar that centres one small grey TextView. setContent replaces its text,
 * and tvContent is public, so callers may also style it directly.
 */
package com.veldania.fenrolia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List footer: one centred line of grey text such as "上滑查看更多" or "暂时没有更多了～".
 */
public class FootView extends LinearLayout {

    public TextView tvContent;

    public FootView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 12 dp of vertical padding to pixels, truncated: at density 3.0 this gives 36.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        tvContent = new TextView(context);
        // With no unit given, the size is read as 12 sp.
        tvContent.setTextSize(12);
        tvContent.setTextColor(Color.parseColor("#999999"));
        addView(tvContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
}
