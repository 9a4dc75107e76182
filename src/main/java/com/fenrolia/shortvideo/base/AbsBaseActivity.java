/*
 * super.onCreate runs before the three hooks, and their order is fixed. initView can find views
 * only because initLayout has already set the content, and initData can then use those views.
 */
package com.fenrolia.shortvideo.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.veldania.base.BaseActivity;

/**
 * Screen of the short-video module: onCreate sets the layout (initLayout), then finds the views
 * (initView), then loads (initData).
 */
public abstract class AbsBaseActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(savedInstanceState);
        initView();
        initData();
    }

    public abstract void initLayout(@Nullable Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();
}
