/*
 * Extends ListView and adds drag handling to its touch processing. A row is picked on press and
 * acted on at release, where the code first tests for a sideways removal and only then for a drop
 * onto another row. The listeners and the enable flag are set from outside. Every event still
 * reaches ListView, except a release that calls one of the listeners.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List whose rows can be dragged: a press on a row and a release over another row asks the drop
 * listener to move it there; a row dragged sideways by more than half the width is handed to the
 * remove listener. Nothing happens while dragging is disabled.
 */
public class DragSortListView extends ListView {
    public DropListener mDropListener;
    public RemoveListener mRemoveListener;
    public boolean mDragEnabled;
    /**
     * Row picked at ACTION_DOWN. It is INVALID_POSITION when no drag is in progress, and it is
     * reset on every release and cancel, so a drag never carries over to the next gesture.
     */
    public int mDragFrom = INVALID_POSITION;
    /**
     * X of the press, compared at release to measure the sideways distance.
     */
    public float mDownX;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragEnabled) {
            return super.onTouchEvent(ev);
        }
        // Row under the finger for this event. It is INVALID_POSITION when the point is between
        // rows or beyond the last row.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragFrom = position;
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // The start row is read and cleared first, so every branch below leaves the view
                // with no drag in progress.
                int from = mDragFrom;
                mDragFrom = INVALID_POSITION;
                if (from == INVALID_POSITION) {
                    break;
                }
                // Removal wins over a drop: on a 1080 px wide list, a release more than 540 px
                // left or right of the press removes the row, even if it lands on another row.
                if (Math.abs(ev.getX() - mDownX) > getWidth() / 2f && mRemoveListener != null) {
                    mRemoveListener.remove(from);
                    // Returning true here keeps ListView from also handling this release as a
                    // click.
                    return true;
                }
                // A release on the same row, or outside every row, moves nothing and is handled by
                // ListView as usual.
                if (position != INVALID_POSITION && position != from && mDropListener != null) {
                    mDropListener.drop(from, position);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragFrom = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }
}
