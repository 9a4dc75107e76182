/*
 * Runs a countdown on a verification-code TextView. While ticking, it disables the view and shows
 * either seconds left or seconds elapsed; on finish, it re-enables the view with the request text.
 * Optional color and background resource ids are applied only when positive, and the constructor
 * or setters must set them before start().
 */
package app.ui.countdown;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import app.util.CommonUtils;

public class VerifyCodeTimer extends CountDownTimer {
    /**
     * With 121000 ms, a first tick arriving even 1 ms after start reads 120999, which integer
     * division shows as 120 s.
     */
    public static final int DEFAULT_DURATION = 121 * 1000;
    public TextView textView;
    public long totalMillis;
    public long millisRemaining;
    public boolean finished;
    /**
     * 根据等待时间整数来控制字符串显示格式
     * 0 显示单位 s
     * 1 显示单位 "
     */
    public int tickMode;
    /**
     * These four fields hold resource ids, not color or drawable values. A value of 0 leaves the
     * view's current styling in place.
     */
    public int finishTextColor;
    public int finishBackground;
    public int tickTextColor;
    public int tickBackground;

    public VerifyCodeTimer(TextView textView) {
        super(DEFAULT_DURATION, 1000);
        this.textView = textView;
    }

    public VerifyCodeTimer(TextView textView, int tickMode) {
        super(DEFAULT_DURATION, 1000);
        this.textView = textView;
        this.totalMillis = DEFAULT_DURATION;
        this.tickMode = tickMode;
    }

    public VerifyCodeTimer(long millis, long countDownInterval, TextView textView, int tickMode) {
        super(millis, countDownInterval);
        this.textView = textView;
        // totalMillis stays 0 unless a constructor taking tickMode is used, and mode 1 counts up from it.
        this.totalMillis = millis;
        this.tickMode = tickMode;
    }

    public int getRemainingSeconds() {
        // This returns the seconds elapsed as of the last tick. For example, totalMillis 121000
        // and millisRemaining 90500 give 30. Before any tick, millisRemaining is 0, so the result
        // is totalMillis / 1000.
        return (int) (this.totalMillis - this.millisRemaining) / 1000;
    }

    public void setBackgrounds(int finishBackgroundRes, int tickBackgroundRes) {
        this.finishBackground = finishBackgroundRes;
        this.tickBackground = tickBackgroundRes;
    }

    public void setTextColors(int finishTextColorRes, int tickTextColorRes) {
        this.finishTextColor = finishTextColorRes;
        this.tickTextColor = tickTextColorRes;
    }

    public VerifyCodeTimer(TextView textView, int finishTextColorRes, int tickTextColorRes) {
        // Delegating to the one-argument constructor leaves totalMillis and tickMode at 0.
        this(textView);
        this.finishTextColor = finishTextColorRes;
        this.tickTextColor = tickTextColorRes;
    }

    @Override
    public void onFinish() {
        if (finishTextColor > 0) {
            textView.setTextColor(textView.getResources().getColor(finishTextColor));
        }
        if (finishBackground > 0) {
            Drawable drawable = CommonUtils.getDrawableById( finishBackground);
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                // The fill is replaced with a fixed color, so the background keeps its shape but
                // loses its own color.
                gradientDrawable.setColor(Color.parseColor("#FF0A4C"));
                textView.setBackground(gradientDrawable);
            } else {
                textView.setBackground(drawable);
            }
        }
        textView.setText("获取验证码");
        textView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        millisRemaining = millisUntilFinished;
        if (tickTextColor > 0) {
            textView.setTextColor(textView.getResources().getColor(tickTextColor));
        }
        if (tickBackground > 0) {
            textView.setBackground(CommonUtils.getDrawableById( tickBackground));
        }
        // The view stays disabled for the whole countdown, and only onFinish enables it again.
        textView.setEnabled(false);
        if (tickMode == 0) {
            textView.setText(millisUntilFinished / 1000 + " s");
        } else if (tickMode == 1) {
            // Mode 1 counts up: with totalMillis 60000 and millisUntilFinished 45000, it shows 15
            // ″. Any mode other than 0 or 1 leaves the text unchanged.
            textView.setText((totalMillis - millisUntilFinished) / 1000 + " ″");
        }

    }
}
