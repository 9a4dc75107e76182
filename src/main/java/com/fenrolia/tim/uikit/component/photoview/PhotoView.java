/*
 * Pinch-zoom image view that keeps its own zoom matrix on top of a fit-center base. onScale clamps
 * the running scale to between 1 and 4, turns that into the factor actually applied, and
 * post-scales mSuppMatrix around the gesture's focus point. applyMatrix then combines a fresh
 * fit-center mapping with mSuppMatrix, or falls back to FIT_CENTER at 1x. setDisplayMatrix
 * replaces mSuppMatrix and reads its x scale back into mScale.
 */
package com.fenrolia.tim.uikit.component.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that zooms with two fingers (between 1x and 4x, around the fingers) and is otherwise
 * shown fit to the view. Taps still reach the click listener.
 */
public class PhotoView extends AppCompatImageView {
    public static final float MAX_SCALE = 4f;
    public final Matrix mSuppMatrix = new Matrix();
    public float mScale = 1f;
    public ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // At 3.5x, a gesture factor of 1.5 asks for 5.25, which is clamped to 4. The
                // applied factor is then 4/3.5 ≈ 1.14, so the matrix's total scale stays equal to
                // mScale.
                float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Replaces the zoom with the given matrix; an identity matrix shows the image unzoomed.
     */
    public boolean setDisplayMatrix(Matrix finalMatrix) {
        mSuppMatrix.set(finalMatrix);
        float[] values = new float[9];
        finalMatrix.getValues(values);
        mScale = values[Matrix.MSCALE_X];
        applyMatrix();
        return true;
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // At 1x, or with no image, the zoom matrix is not applied and FIT_CENTER shows the whole
        // image. mSuppMatrix keeps its translation for the next zoom.
        if (mScale <= 1f || drawable == null) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        Matrix matrix = new Matrix();
        // The base mapping is rebuilt from the current view size each time, so zooming starts from
        // the same picture that FIT_CENTER shows.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(mSuppMatrix);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // The touch is consumed while a pinch runs, so a two-finger zoom does not also fire the
        // click listener. Single taps go on to the normal touch handling.
        return mScaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
