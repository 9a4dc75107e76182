/*
 * A ClickableSpan that draws its text in a given colour, with fake bold and underline as flagged,
 * and passes taps on to a callback. updateDrawState runs each time the span is drawn. onClick does
 * nothing when the callback is null.
 */
package com.veldania.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A tappable stretch of text, drawn in its own colour (optionally bold and underlined), that
 * reports taps to a CheckCallBack. The TextView needs LinkMovementMethod for taps to arrive.
 */
public class MyCheckTextView extends ClickableSpan {

    public interface CheckCallBack {
        void onClick();
    }

    public Context context;
    public boolean bold;
    public String color;
    public boolean underline;
    public CheckCallBack callBack;

    /**
     * color is a "#RRGGBB" text.
     */
    public MyCheckTextView(Context context, boolean bold, String color, boolean underline, CheckCallBack callBack) {
        this.context = context;
        this.bold = bold;
        this.color = color;
        this.underline = underline;
        this.callBack = callBack;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, and because
        // this runs on every redraw a bad colour fails when the span is drawn, not when it is
        // constructed.
        ds.setColor(Color.parseColor(color));
        ds.setFakeBoldText(bold);
        ds.setUnderlineText(underline);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (callBack != null) {
            callBack.onClick();
        }
    }
}
