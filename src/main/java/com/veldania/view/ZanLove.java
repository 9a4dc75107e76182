/*
 * Plays a short heart animation at the point where the layout was last touched. onTouchEvent
 * stores the touch coordinates in the static ZAN_X and ZAN_Y. showZan later reads them to place a
 * new heart image in the given parent, runs a set of animators built by the static factory
 * methods, and removes the image when the set ends. The coordinates are static and shared by every
 * instance, so showZan uses whichever ZanLove was touched most recently. Calling it before any
 * touch gives margins of -150 and -300.
 */
package com.veldania.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.veldania.common.R;

import java.util.Random;

public class ZanLove extends RelativeLayout {
    //监听坐标
    public static float ZAN_X, ZAN_Y;

    //随机旋转角度
    public static float[] num = {-30f, -20f, 0f, 20f, 30f};

    public Context context;

    public ZanLove(Context context) {
        super(context);
        setContext(context);
    }

    public ZanLove(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public ZanLove(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 渐变
     *
     * @param view       对象
     * @param startAlpha 起始渐变比例
     * @param endAlpha   结束渐变比例
     * @param duration   时长
     * @param delayTime  延迟时间
     */
    public static ObjectAnimator alpha(View view, float startAlpha, float endAlpha,
                                       long duration, long delayTime) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
        //动画差值器
        alpha.setInterpolator(new LinearInterpolator());
        //动画开始延时间
        alpha.setStartDelay(delayTime);
        //动画持续时间
        alpha.setDuration(duration);
        return alpha;
    }

    /**
     * 旋转
     *
     * @param view      对象
     * @param duration  时长
     * @param delayTime 延迟时长
     * @param values    取值范围
     */
    public static ObjectAnimator rotation(View view, long duration, long delayTime, float... values) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", values);
        rotation.setDuration(duration);
        rotation.setStartDelay(delayTime);
        // This interpolator returns its input, giving the same constant-speed progress as the
        // LinearInterpolator used by the other helpers.
        rotation.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return rotation;
    }

    /**
     * 缩放
     *
     * @param view       对象
     * @param scaleType  缩放类型，X或者Y
     * @param scaleStart 起始缩放倍数
     * @param scaleEnd   结束缩放倍数
     * @param duration   时长
     * @param delayTime  延迟时长
     */
    public static ObjectAnimator scale(View view, String scaleType, float scaleStart, float scaleEnd,
                                       long duration, long delayTime) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, scaleType, scaleStart, scaleEnd);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setStartDelay(delayTime);
        scaleX.setDuration(duration);
        return scaleX;
    }

    /**
     * X轴方向平移动画
     */
    public static ObjectAnimator translationX(View view, float Xstart, float Xend,
                                              long duration, long delayTime) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", Xstart, Xend);
        translationX.setInterpolator(new LinearInterpolator());
        translationX.setStartDelay(delayTime);
        translationX.setDuration(duration);
        return translationX;
    }

    /**
     * Y轴方向平移动画
     */
    public static ObjectAnimator translationY(View view, float Ystart, float Yend,
                                              long duration, long delayTime) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", Ystart, Yend);
        translationY.setInterpolator(new LinearInterpolator());
        translationY.setStartDelay(delayTime);
        translationY.setDuration(duration);
        return translationY;
    }

    /**
     * 显示点赞动画
     */
    public static void showZan(Context context, ZanLove parent) {
        ImageView imageView = new ImageView(context);
        //设置布局大小
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(300, 300);
        //设置初始位置
        rl.leftMargin = (int) (ZAN_X - 150);
        rl.topMargin = (int) (ZAN_Y - 300);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.icon_zan_red);
        imageView.setImageDrawable(mDrawable);
        imageView.setLayoutParams(rl);
        parent.addView(imageView);
        // All animators start together via with(), so their start delays set the order. From 0 to
        // 100 ms the heart shrinks from 2x to 0.9x and fades in, and a zero-duration rotation
        // applies the random tilt at once. From 150 to 200 ms it settles to 1x. From 400 ms it
        // rises 400 pixels over 800 ms, fades out by 700 ms and grows to 3x by 1100 ms, so the set
        // ends at 1200 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        //绘制淡入淡出，缩放，位移动画
        //开始安排淡入淡出动画
        //前100ms 动画执行时长,0ms动画播放之前的时长
        animatorSet.play(scale(imageView, "scaleX", 2.0f, 0.9f, 100, 0))
                .with(scale(imageView, "scaleY", 2.0f, 0.9f, 100, 0))
                .with(rotation(imageView, 0, 0, num[new Random().nextInt(4)]))
                .with(alpha(imageView, 0f, 1f, 100, 0))
                .with(scale(imageView, "scaleX", 0.9f, 1.0f,
                        50, 150))
                .with(scale(imageView, "scaleY", 0.9f, 1.0f,
                        50, 150)).with(translationY(imageView, 0, -400, 800, 400))
                .with(alpha(imageView, 1f, 0f, 300, 400))
                .with(scale(imageView, "scaleX", 1, 3f, 700, 400))
                .with(scale(imageView, "scaleY", 1, 3f, 700, 400));
        //播放动画
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the image at the end keeps finished hearts from piling up in the
                // parent. removeViewInLayout skips the layout request that removeView would make.
                parent.removeViewInLayout(imageView);
            }
        });
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //监听触摸事件
        ZAN_X = event.getX();
        // Every event that reaches this method overwrites the stored position, then RelativeLayout
        // handles it as usual.
        ZAN_Y = event.getY();
        return super.onTouchEvent(event);
    }
}
