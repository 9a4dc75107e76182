/*
 * onTouchEvent follows each gesture from down to up. When the horizontal travel exceeds half of
 * mRightViewWidth, it closes any open row. For a leftward swipe it then scrolls the touched row's
 * content by that width and remembers the row in mOpenRow. ListView receives such a gesture as a
 * cancel, so it never becomes a click.
 */
package com.fenrolia.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List whose rows slide left by rightViewWidth to show what lies to their right (set by the
 * layout's android:tag as a dp number; 0 = nothing to show). A swipe back, or a swipe on another
 * row, slides it home. Swiping can be turned off.
 */
public class SwipeListView extends ListView {
    public boolean mSwipeAble = true;
    public int mRightViewWidth;
    public float mDownX;
    public View mOpenRow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object tag = getTag();
        if (tag != null) {
            // A tag of "60" on a screen of density 2 gives 120 pixels. A tag that is not a number
            // makes parseFloat throw here.
            mRightViewWidth = Math.round(Float.parseFloat(tag.toString()) * getResources().getDisplayMetrics().density);
        }
    }

    public void setSwipeAble(boolean swipeAble) {
        mSwipeAble = swipeAble;
        if (!swipeAble) {
            closeOpenRow();
        }
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeAble || mRightViewWidth <= 0) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            // With a width of 120, travel of more than 60 pixels either way counts as a swipe;
            // shorter moves pass on as ordinary touches.
            if (Math.abs(dx) > mRightViewWidth / 2f) {
                int position = pointToPosition((int) mDownX, (int) ev.getY());
                // The row is found from where the finger went down. The position is turned into a
                // child index because children cover only the visible positions.
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                closeOpenRow();
                // A rightward swipe only closes the open row.
                if (row != null && dx < 0) {
                    row.scrollTo(mRightViewWidth, 0);
                    mOpenRow = row;
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
