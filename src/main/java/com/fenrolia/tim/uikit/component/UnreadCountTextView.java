/*
 * Badge text view with centred gravity and the unread_count_bg background. setUnreadCount alone
 * decides its text and visibility.
 */
package com.fenrolia.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldania.im.R;

/**
 * Red badge with the number of unread messages: hidden at 0, "99+" above 99.
 */
public class UnreadCountTextView extends AppCompatTextView {

    public UnreadCountTextView(Context context) {
        this(context, null);
    }

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.unread_count_bg);
    }

    public void setUnreadCount(long count) {
        // Zero and negative counts both hide the badge: -1 hides it, 7 shows 7 and 150 shows 99+.
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(VISIBLE);
    }
}
