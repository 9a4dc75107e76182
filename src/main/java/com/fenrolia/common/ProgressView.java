/*
 * Draws a white rectangle from the left edge whose width is mFraction of the view's width.
 * setProgress sets mFraction from the player's position and starts a linear ValueAnimator that
 * raises it to 1 over the remaining playback time. pause, resume and cancelAnimation all act on
 * that single animator.
 */
package com.fenrolia.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.rtmp.TXVodPlayer;

/**
 * Thin bar showing how far a video has played. Each setProgress places it at the player's
 * position and lets it run on to the end in the time the video has left; pause and resume hold
 * and continue that run.
 */
public class ProgressView extends View {
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float mFraction;
    public ValueAnimator mAnimator;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * seconds is the playback position; a player without a known duration leaves the bar as it
     * is.
     */
    public void setProgress(float seconds, TXVodPlayer player) {
        float duration = player.getDuration();
        if (duration <= 0) {
            return;
        }
        // Cancels the previous run first so two animators never write mFraction at once.
        cancelAnimation();
        // Example: position 15 of 60 seconds gives 0.25, then a 45000 ms run to 1; a position past
        // the end clamps to 1.
        mFraction = Math.min(1f, seconds / duration);
        // Redraws at once so the bar jumps to the new position before the animator's first frame.
        invalidate();
        mAnimator = ValueAnimator.ofFloat(mFraction, 1f);
        // max keeps the duration from going negative when the position overshoots the end.
        mAnimator.setDuration((long) (Math.max(0f, duration - seconds) * 1000));
        // Linear, because playback advances at a steady rate.
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void pause() {
        if (mAnimator != null) {
            mAnimator.pause();
        }
    }

    public void resume() {
        if (mAnimator != null) {
            mAnimator.resume();
        }
    }

    public void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * mFraction, getHeight(), mPaint);
    }
}
