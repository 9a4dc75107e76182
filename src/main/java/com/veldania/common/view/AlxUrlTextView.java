/*
 * Lets a text view with clickable spans take only the touches that land on a span, so touches
 * elsewhere in the text go to the parent view. onTouchEvent turns the touch point into a character
 * offset through the text layout and looks for a ClickableSpan at that offset. A span's onClick
 * runs on ACTION_UP.
 */
package com.veldania.common.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只在点中链接时处理点击的TextView：点在链接以外的文字上时，触摸交给父布局。
 */
public class AlxUrlTextView extends TextView {

    public AlxUrlTextView(Context context) {
        super(context);
    }

    public AlxUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlxUrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return super.onTouchEvent(event);
        }
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // scroll offset.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            // Returning false for every action, ACTION_DOWN included, leaves the whole gesture to
            // the parent.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            links[0].onClick(this);
        }
        return true;
    }
}
