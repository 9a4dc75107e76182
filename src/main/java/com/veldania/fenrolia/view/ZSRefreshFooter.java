/*
 * Serves as a load-more footer for SmartRefreshLayout that shows one prompt line and forwards
 * state changes to an optional StateCallBack as integer codes: 1 while idle or pulling up, 2 while
 * loading, 3 when release would start a load, and 4 when loading finishes. Only the constructor
 * taking a StateCallBack sets it; the others leave it null, and each callback use is null-checked.
 */
package com.veldania.fenrolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.veldania.fenrolia.R;

public class ZSRefreshFooter extends LinearLayout implements RefreshFooter {
    public TextView promptView = null;
    /**
     * Reported to the layout through getSpinnerStyle and never changed here.
     */
    public SpinnerStyle spinnerStyle = SpinnerStyle.Scale;

    public interface StateCallBack {
        void onFooterState(int state);
    }

    public StateCallBack stateCallBack = null;

    public ZSRefreshFooter(Context context, StateCallBack callBack) {
        super(context);
        this.stateCallBack = callBack;
        initView();
    }

    /**
     * Every constructor calls this, because onStateChanged writes to promptView and needs the
     * layout inflated first.
     */
    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.smart_ptr_footer, this);
        promptView = (TextView) findViewById(R.id.tvLoanMorePrompt);
    }

    public ZSRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZSRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ZSRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return this.spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Code 4 is sent whether or not loading succeeded; the success flag is not passed on.
        if (stateCallBack != null)
            this.stateCallBack.onFooterState(4);
        // Returning 0 lets the layout close the footer with no extra delay.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declined, so onHorizontalDrag has nothing to do.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state not listed leaves the prompt text unchanged and sends no code.
        switch (newState) {
            // None shares the pull label with PullUpToLoad, so the prompt resets once the footer
            // returns to idle.
            case None:
            case PullUpToLoad:
                if (stateCallBack != null)
                    this.stateCallBack.onFooterState(1);
                promptView.setText(R.string.smart_refresh_from_bottom_pull_label);
                break;
            case Loading:
                if (stateCallBack != null)
                    this.stateCallBack.onFooterState(2);
                promptView.setText(R.string.smart_refresh_from_bottom_refreshing_label);
                break;
            case ReleaseToLoad:
                if (stateCallBack != null)
                    this.stateCallBack.onFooterState(3);
                promptView.setText(R.string.smart_refresh_from_bottom_release_label);
                break;
        }
    }

    /**
     * Opening the footer by code is left to the layout's own animation.
     */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false on every call, and the prompt is not changed for the no-more-data case.
        return false;
    }
}
