/*
 * onCreateView calls the base class's onCreateView but ignores its result and returns the
 * getLayoutResId layout instead. onViewCreated then runs initViews and initData on that view, in
 * that order.
 */
package com.fenrolia.shortvideo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldania.base.BaseFragment;

/**
 * Fragment of the short-video module: shows getLayoutResId(), then finds its views (initViews,
 * when getView() is set) and loads (initData).
 */
public abstract class AbsBaseFragment extends BaseFragment {

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with the container for layout parameters but not attached, because the
        // framework attaches fragment views.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the view exists, so getView() is already set when initViews runs.
        initViews(savedInstanceState);
        initData();
    }

    public abstract int getLayoutResId();

    public abstract void initViews(@Nullable Bundle savedInstanceState);

    public abstract void initData();
}
