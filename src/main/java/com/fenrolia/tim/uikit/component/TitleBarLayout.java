/*
 * Title bar inflated from title_bar_layout that implements ITitleBarLayout by passing each call to
 * its child views. The left group gets a default click handler that finishes the hosting activity,
 * and setOnLeftClickListener replaces it. setOnRightClickListener sets the only right handler, and
 * setTitle writes the text to the left, middle or right label according to POSITION.
 */
package com.fenrolia.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolia.tim.uikit.base.ITitleBarLayout;
import com.veldania.im.R;

/**
 * Title bar: back arrow with an optional left text, a middle title, a right text and a right
 * icon. The left part finishes the hosting activity until another listener is set.
 */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    public LinearLayout mLeftGroup;
    public LinearLayout mRightGroup;
    public TextView mLeftTitle;
    public TextView mCenterTitle;
    public TextView mRightTitle;
    public ImageView mLeftIcon;
    public ImageView mRightIcon;

    public TitleBarLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this, so bars built in code and bars built from XML get the same
     * children and the same default back behaviour.
     */
    private void init(Context context) {
        inflate(context, R.layout.title_bar_layout, this);
        mLeftGroup = findViewById(R.id.page_title_left_group);
        mRightGroup = findViewById(R.id.page_title_right_group);
        mLeftTitle = findViewById(R.id.page_title_left_text);
        mCenterTitle = findViewById(R.id.page_title);
        mRightTitle = findViewById(R.id.page_title_right_text);
        mLeftIcon = findViewById(R.id.page_title_left_icon);
        mRightIcon = findViewById(R.id.page_title_right_icon);
        mLeftGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the view's context is an activity itself; with any other
                // context, such as a context wrapper, a tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    @Override
    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(OnClickListener listener) {
        mRightGroup.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        // position must not be null, because switching on a null enum throws NullPointerException.
        // Each case changes only its own label.
        switch (position) {
            case LEFT:
                mLeftTitle.setText(title);
                break;
            case RIGHT:
                mRightTitle.setText(title);
                break;
            case MIDDLE:
                mCenterTitle.setText(title);
                break;
        }
    }

    @Override
    public View getRightIcon() {
        // Returned as a plain View so callers can change its visibility or click handling.
        return mRightIcon;
    }
}
