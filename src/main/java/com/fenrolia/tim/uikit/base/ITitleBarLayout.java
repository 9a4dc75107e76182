/*
 * Contract for title bars: callers set click handlers for the left and right parts, place text by
 * POSITION, and get the right icon view to change it.
 */
package com.fenrolia.tim.uikit.base;

import android.view.View;

/**
 * Title bar of the IM screens: a left (back) part, a middle title and a right part.
 */
public interface ITitleBarLayout {

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    View getRightIcon();

    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
