/*
 * Draws the view's text itself at a moving x position, shifting it 1.5 px left on each frame while
 * isStarting is set and requesting the next frame with invalidate. init must run first: it styles
 * the view's paint, measures the text and works out the start, end and wrap positions that onDraw
 * reads. The first pass slides the text left from x = 20 until its right edge reaches that point.
 * Each later pass brings it in from the view's right edge and out past the left. Taps toggle the
 * scroll, and the offset and the running flag are kept in the saved instance state.
 */
package com.veldania.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldania.common.R;

/**
 *
 * 标题：跳动text<p>
 * 描述：跳动显示text。isStarting控制滚动的状态<p>
 *
 */
@SuppressLint("AppCompatCustomView")
public class AutoScrollTextView extends TextView implements View.OnClickListener {
    public static final String TAG = AutoScrollTextView.class.getSimpleName();

    public float textWidth = 0;                                //文本长度
    public float viewWidth = 0;                                //view宽度
    public float containerWidth = 0;
    /**
     * Distance subtracted from the current pass's start x. It is reset to textWidth at the start
     * of each pass.
     */
    public float scrollOffset = 0;
    public float baselineY = 20;
    /**
     * Start of every later pass: with an offset of textWidth it gives x = viewWidth, the right
     * edge.
     */
    public float wrapStartX = 0;
    /**
     * With scrollOffset starting at textWidth this puts the first frame at x = 20; endX is the
     * offset that ends the first pass, when the text's right edge reaches x = 20.
     */
    public float startX = 0;
    public float endX = 0;
    public boolean isStarting = false;
    public Paint paint = null;
    public String text = "";
    /**
     * True only until the first pass completes; after that onDraw uses wrapStartX for every pass.
     */
    public boolean scrollFromStart = true;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerClickListener();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerClickListener();
    }

    public AutoScrollTextView(Context context) {
        super(context);
        registerClickListener();
    }

    private void registerClickListener(){
        setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    public void init(WindowManager wm) {
        // onDraw uses the paint, text and positions set here, so this must be called before the
        // first draw.
        paint = getPaint();
        paint.setColor(Color.parseColor("#e6ff084a"));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimension(R.dimen.auto_text_textview_size));

        // The text is read once, so a later setText changes nothing on screen until init runs
        // again.
        text = getText().toString();
        // 这个是文本长度
        textWidth = paint.measureText(text);
        viewWidth = getWidth();
        containerWidth = getWidth();
        // Before layout getWidth() returns 0, so the display width is used instead; with a null
        // WindowManager it stays 0 and later passes start at x = 0.
        if(viewWidth==0){
            if(wm!=null) {
                viewWidth = wm.getDefaultDisplay().getWidth();
            }
        }
        // Example: textWidth 100 and viewWidth 300 give startX 120, endX 200 and wrapStartX 400,
        // so the first pass draws from x = 20 to -80 and each later pass from 300 to -100.
        scrollOffset = textWidth;
        wrapStartX = textWidth + viewWidth;
        startX = textWidth + 20;
        endX = textWidth * 2;
        baselineY = getTextSize() + 35;
    }

    @Override
    public void onClick(View view) {
        // A tap pauses a running scroll and resumes a paused one.
        if (isStarting) {
            stopScroll();
        } else {
            startScroll();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(scrollFromStart) {
            canvas.drawText(text, startX - scrollOffset, baselineY, paint); //文本向左移动
        } else {
            canvas.drawText(text, wrapStartX - scrollOffset, baselineY, paint);
        }
        // When stopped, the text is still drawn at the current offset but no new frame is
        // requested, so it freezes in place.
        if(!isStarting){
            return;
        }
        scrollOffset = scrollOffset + 1.5f;
        // The first pass ends at endX, later passes once the text has crossed the view. Once the
        // first pass is cleared, scrollFromStart never returns to true here.
        if (scrollOffset > (scrollFromStart ? endX : wrapStartX + textWidth)) {
            // Resetting to textWidth puts the next pass's first frame at x = viewWidth.
            scrollOffset = textWidth;
            scrollFromStart = false;
        }
        // Invalidating from inside onDraw schedules the next frame, so the scroll moves one step
        // per frame with no timer.
        invalidate();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // init sets scrollOffset back to textWidth, so the restored offset only holds if init is
        // not called after restore; scrollFromStart is not part of the saved state.
        scrollOffset = ss.scrollOffset;
        isStarting = ss.starting;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.scrollOffset = scrollOffset;
        ss.starting = isStarting;
        return ss;
    }

    public void startScroll(){
        isStarting = true;
        invalidate();
    }

    public void stopScroll(){
        isStarting = false;
        invalidate();
    }

    public static class SavedState extends BaseSavedState {
        public boolean starting = false;
        public float scrollOffset = 0;

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The flag goes in as a one-element boolean array and SavedState(Parcel) reads the
            // fields back in the order written here.
            out.writeBooleanArray(new boolean[]{starting});
            out.writeFloat(scrollOffset);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            boolean[] startingArray = new boolean[1];
            in.readBooleanArray(startingArray);
            starting = startingArray[0];
            scrollOffset = in.readFloat();
        }

        public static final Creator<SavedState> CREATOR =
            new Creator<SavedState>() {
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
                }

                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
    }
}
