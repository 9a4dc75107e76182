/*
 * Loading indicator that draws a bitmap icon at the centre and two quarter arcs around it. Three
 * looping one-second animators change the fields that draw reads: the icon scale (1 → 0.4 → 1),
 * the ring scale (1 → 0.6 → 1) and the ring rotation (0 → 360). Each animator writes its field and
 * then requests a redraw. Until the first update, both scale fields are 0, so nothing visible is
 * drawn.
 */
package app.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.veldania.fenrolia.R;
import com.veldania.fenrolia.view.Indicator;

import app.util.DensityUtil;

import java.util.ArrayList;

/**
 * 刷新加载动画（位图+半圆环）
 */
public class RefreshLoadingIndicator extends Indicator {
    public float bitmapScale;
    public float ringScale;
    public float rotation;
    public Bitmap bitmap;
    public Context context;

    public RefreshLoadingIndicator(Context context) {
        super();
        this.context = context;
        loadBitmap();
    }

    /**
     * 初始化位图
     */
    private void loadBitmap() {
        // The cast requires the resource to be a BitmapDrawable; any other drawable type would
        // throw ClassCastException.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_pull_to_refresh_loading);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        bitmap = bitmapDrawable.getBitmap();
    }

    @Override
    public void draw(final Canvas canvas, Paint paint) {
        // These half sizes give the centre, and they also size the arc rectangle below.
        float startX = getWidth() / 2;
        float startY = getHeight() / 2;
        // save and restore confine the icon's translate and scale, so the ring starts again from
        // the untransformed canvas.
        canvas.save();
        //位图动画
        canvas.translate(startX, startY);
        canvas.scale(bitmapScale, bitmapScale);
        paint.setStyle(Paint.Style.FILL);
        float offset = DensityUtil.dp2px(context, -8f);
        float offset1 = DensityUtil.dp2px(context, -6f);
        canvas.drawBitmap(bitmap, offset, offset1, paint);
        canvas.restore();

        //半圆环动画
        canvas.translate(startX, startY);
        // The order is translate, then scale, then rotate, so the ring both shrinks and spins
        // about the centre.
        canvas.scale(ringScale, ringScale);
        canvas.rotate(rotation);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        //半圆的起始角
        float[] startAngles = {225,45};
        int space = 12;
        //绘制半圆
        for (int i = 0; i < startAngles.length; i++) {
            // The oval is the bounds inset by space on every side around the translated origin;
            // for example, 100×100 bounds give a rectangle from -38 to 38.
            canvas.drawArc(new RectF(-startX + space, -startY + space,
                            startX - space, startY - space),
                    startAngles[i], 90, false, paint);
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        //位图缩放动画
        ValueAnimator cornerSquareSpanScale = ValueAnimator.ofFloat(1.0f, 0.4f, 1.0f);
        cornerSquareSpanScale.setDuration(1000);
        // A repeat count of -1 (ValueAnimator.INFINITE) makes the animator loop forever; all three
        // animators use the same 1000 ms period.
        cornerSquareSpanScale.setRepeatCount(-1);
        addUpdateListener(cornerSquareSpanScale, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bitmapScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        //半圆环的缩放
        ValueAnimator ringSpanScale = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f);
        ringSpanScale.setDuration(1000);
        ringSpanScale.setRepeatCount(-1);
        addUpdateListener(ringSpanScale, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ringScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        //半圆环的旋转
        ValueAnimator rotation = ValueAnimator.ofFloat(0, 180, 360);
        rotation.setDuration(1000);
        rotation.setRepeatCount(-1);
        addUpdateListener(rotation, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The field is qualified with the outer class because the local animator named
                // rotation hides it here.
                RefreshLoadingIndicator.this.rotation = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        animators.add(cornerSquareSpanScale);
        animators.add(ringSpanScale);
        animators.add(rotation);
        return animators;
    }
}
