/*
 * Settings row inflated from line_controller_view and set up once from the XML attributes in the
 * constructor; afterwards setContent, setCanNav, setChecked and setCheckListener change it from
 * code. The content text and the switch exclude each other: lcv_isSwitch shows the switch and
 * hides the content. Both lcv_isSwitch and lcv_canNav default to false.
 */
package com.fenrolia.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.veldania.im.R;

/**
 * One settings row: a name, then either a content text (with an arrow when it can be opened) or
 * a switch. The layout attributes lcv_name, lcv_content, lcv_isSwitch and lcv_canNav set it up.
 */
public class LineControllerView extends LinearLayout {
    public TextView mNameText;
    public TextView mContentText;
    public ImageView mNavArrow;
    public Switch mSwitch;

    public LineControllerView(Context context) {
        // Null attributes make every styled attribute take its default, which gives no name, no
        // content, the content text shown and no arrow.
        this(context, null);
    }

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.line_controller_view, this);
        mNameText = findViewById(R.id.line_controller_name);
        mContentText = findViewById(R.id.line_controller_content);
        mNavArrow = findViewById(R.id.line_controller_arrow);
        mSwitch = findViewById(R.id.line_controller_switch);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        try {
            mNameText.setText(ta.getString(R.styleable.LineControllerView_lcv_name));
            setContent(ta.getString(R.styleable.LineControllerView_lcv_content));
            boolean isSwitch = ta.getBoolean(R.styleable.LineControllerView_lcv_isSwitch, false);
            mSwitch.setVisibility(isSwitch ? VISIBLE : GONE);
            mContentText.setVisibility(isSwitch ? GONE : VISIBLE);
            setCanNav(ta.getBoolean(R.styleable.LineControllerView_lcv_canNav, false));
        } finally {
            // Recycled in finally so the TypedArray is returned even if one of the setters throws.
            ta.recycle();
        }
    }

    /**
     * Shows the arrow that tells the row opens something.
     */
    public void setCanNav(boolean canNav) {
        mNavArrow.setVisibility(canNav ? View.VISIBLE : View.GONE);
    }

    public String getContent() {
        // Content that was never set, or set to null, reads back as an empty string, because
        // TextView stores null text as empty.
        return mContentText.getText().toString();
    }

    public void setContent(String content) {
        mContentText.setText(content);
    }

    public void setChecked(boolean on) {
        // This also works in content mode, because the switch is only hidden, not removed.
        mSwitch.setChecked(on);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }
}
