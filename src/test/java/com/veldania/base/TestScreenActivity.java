/*
 * Gives tests a BaseActivity whose content holds the title-bar views it looks up by id, and
 * records the code passed to onPermissionRequestSuccess. Back and title start visible; the
 * right-hand group and its two icons start GONE.
 */
package com.veldania.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.common.R;

/** A plain screen on BaseActivity with the title-bar views it looks up. */
public class TestScreenActivity extends BaseActivity {
    /**
     * Stays -1 until onPermissionRequestSuccess is called, which lets a test tell "never granted"
     * from any real request code.
     */
    public int grantedCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        LinearLayout right = new LinearLayout(this);
        right.setId(R.id.page_title_right_group);
        right.setVisibility(View.GONE);
        root.addView(view(new View(this), R.id.common_back));
        root.addView(view(new TextView(this), R.id.common_title));
        right.addView(view(new ImageView(this), R.id.iv_right_icon));
        right.addView(view(new ImageView(this), R.id.iv_right_share_icon));
        root.addView(right);
        setContentView(root);
    }

    private View view(View v, int id) {
        v.setId(id);
        // Every view except the title and back starts GONE, so a test can assert that a screen
        // itself makes an icon visible.
        if (id != R.id.common_title && id != R.id.common_back) v.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onPermissionRequestSuccess(int requestCode) {
        grantedCode = requestCode;
    }
}
