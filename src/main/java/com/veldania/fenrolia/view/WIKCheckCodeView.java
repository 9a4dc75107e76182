/*
 * Turns a TextView into a send-code button with a seconds countdown: startCountdown disables it
 * and schedules message 0, and countdownTick lowers the count, relabels and reschedules until
 * zero, when it shows the resend label and enables itself. Clicks reach the caller's listener only
 * while enabledState is true.
 */
package com.veldania.fenrolia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.veldania.fenrolia.R;

@SuppressLint("AppCompatCustomView")
public class WIKCheckCodeView extends TextView {

    public View.OnClickListener clickListener;
    public boolean enabledState = true;
    public int countdownTotal = 60;
    public int remainingSeconds = 0;
    public String text;
    public boolean counting = false;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                countdownTick();
        }
    };

    private void init() {
        // Clicks are filtered here rather than by the View's enabled flag; the public
        // setOnClickListener only stores clickListener, so this wrapper stays installed.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabledState && clickListener != null)
                    clickListener.onClick(v);
            }
        });

        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_check_code_selector));
        setTextColor(getResources().getColor(R.color.color_cccccc));
        // enabledState starts true, so this call passes the equality check and really disables the
        // view and greys the text.
        setEnabled(false);
        setGravity(Gravity.CENTER);
        if (text != null)
            setText(text);
    }

    private void countdownTick() {
        remainingSeconds--;
        // Reaching zero clears counting first, so the setEnabled(true) below is not blocked by the
        // counting guard.
        if (remainingSeconds <= 0) {
            counting = false;
            super.setText("重新发送");
            setEnabled(true);
        } else {
            setEnabled(false);
            super.setText("重新发送(" + remainingSeconds + ")");
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public WIKCheckCodeView(Context context) {
        super(context);
        init();
    }

    public WIKCheckCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WIKCheckCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Ignored while counting, so a caller cannot re-enable the button mid-countdown.
        if (enabledState == enabled)
            return;
        if (counting)
            return;
        enabledState = enabled;
        super.setEnabled(enabled);
        if (enabled)
            setTextColor(getResources().getColor(R.color.color_DA0303));
        else
            setTextColor(getResources().getColor(R.color.color_cccccc));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setText(String text) {
        this.text = text;
        super.setText(text);
    }

    public void startCountdown() {
        startCountdown(countdownTotal);
    }

    public void stopCountDown() {
        counting = false;
        super.setText("重新发送");
        // Removing the pending tick ends the countdown; the enabled state is left for a later
        // setEnabled call.
        handler.removeMessages(0);
    }

    public void startCountdown(int second) {
        if (counting)
            return;
        this.remainingSeconds = second;
        // The first value shown is one less than requested: with 60 the label reads 59 at once and
        // 58 a second later, and the view enables after 59 ticks.
        this.remainingSeconds = second - 1;
        // Goes through this class's setText, so the stored text field becomes this countdown
        // label.
        setText("重新发送(" + this.remainingSeconds + ")");
        handler.sendEmptyMessageDelayed(0, 1000);
        // Must come before counting is set, since setEnabled returns early while counting.
        setEnabled(false);
        counting = true;
    }
}
