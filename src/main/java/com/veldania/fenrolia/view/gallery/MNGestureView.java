/*
 * Lets the user drag this layout downward to dismiss it. On ACTION_DOWN it records the finger's
 * raw position and the view's current translation. On ACTION_MOVE, once the drag is clearly
 * downward and mostly vertical, or a swipe is already under way, it moves and shrinks the view and
 * reports the vertical distance. On ACTION_UP it reports dismiss past a threshold, and otherwise
 * resets the view and reports cancel. The swiping flag carries state from the move step to the up
 * step. Interception always returns false, so children keep receiving events.
 */
package com.veldania.fenrolia.view.gallery;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 手势View 实现下滑拖动关闭的功能
 */

public class MNGestureView extends RelativeLayout {

    /**
     * Drag distance in pixels at which the scale formula would reach zero. A 250 px drag gives
     * scale 1 - 250/500 = 0.5, and anything beyond 350 px is clamped to 0.3.
     */
    public static final int fadeDistance = 500;

    public OnSwipeListener swipeListener;
    public OnCanSwipeListener canSwipeListener;
    public float startTranslationY;
    public float startTranslationX;

    public float downRawX;
    public float downRawY;

    /**
     * Set by the first MOVE event that qualifies. It lets later MOVE events keep following the
     * finger even if they fail the angle and direction test. It is cleared on UP.
     */
    public boolean swiping;


    public MNGestureView(Context context) {
        this(context, null);
    }

    public MNGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGestureListener(OnCanSwipeListener canSwipeListener) {
        this.canSwipeListener = canSwipeListener;
    }

    public void setOnSwipeListener(OnSwipeListener l) {
        swipeListener = l;
    }

    //是否可以滑动
    public interface OnCanSwipeListener {
        boolean canSwipe();
    }

    public interface OnSwipeListener {
        void onSwipeMove(float distance);
        void onSwipeDismiss();
        void onSwipeCancel();
    }


    //触摸时处理滑动事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTranslationY = getTranslationY();
                startTranslationX = getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = event.getRawX() - downRawX;
                float distanceY = event.getRawY() - downRawY;
                // When canSwipe() returns false, the break skips both the drag handling and the
                // upward reset below.
                if (canSwipeListener != null) {
                    if (!canSwipeListener.canSwipe()) {
                        break;
                    }
                }

                // With a slop of 8 px, a drag needs more than 16 px downward and a horizontal
                // offset under half the vertical one. For example, dy = 40 with dx = 15 qualifies,
                // but dx = 25 does not.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if ((distanceY > 0 && Math.abs(distanceY) > 2 * slop && Math.abs(distanceX) < Math.abs(distanceY) / 2) ||
                        swiping) {
                    if (swipeListener != null) swipeListener.onSwipeMove(distanceY);
                    // The background goes transparent while dragging; resetView restores it to
                    // black.
                    setBackgroundColor(Color.TRANSPARENT);
                    swiping = true;
                    setTranslationY(startTranslationY + distanceY);
                    setTranslationX(startTranslationX + distanceX);

                    // Shrink the view as it is swiped down, but not below 0.3
                    float scaleFactor = 1 - distanceY / fadeDistance;
                    final float cancelScale = 0.3f;
                    if (scaleFactor < cancelScale) {
                        scaleFactor = cancelScale;
                    }
                    setScaleX(scaleFactor);
                    setScaleY(scaleFactor);
                }
                // Moving above the down point snaps the view back even mid-swipe, but swiping
                // stays true, so the next downward move resumes the drag.
                if (distanceY < 0) {
                    resetView();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    float translationY = getTranslationY();
                    // The 166 px threshold is checked only when a swipe was active. The early
                    // return skips resetView, so the view stays where it was dragged for the
                    // listener to handle.
                    if (translationY > 166) {
                        if (swipeListener != null) swipeListener.onSwipeDismiss();
                        return false;
                    }
                }
                // Reached on every UP that does not dismiss, including plain taps, so
                // onSwipeCancel also fires for those.
                resetView();
                if (swipeListener != null) swipeListener.onSwipeCancel();
                break;
        }
        return false;
    }

    private void resetView(){
            // Translation returns to 0, not to the startTranslation values captured on DOWN.
            setAlpha(1);
            setTranslationX(0);
            setTranslationY(0);
            setScaleX(1);
            setScaleY(1);
            setBackgroundColor(Color.BLACK);
    }

    // 消费所有触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes any event that reaches this layout itself, which keeps the gesture stream
        // coming after a DOWN that no child took.
        return true;
    }

}
