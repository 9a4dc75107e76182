/*
 * Base DialogFragment that subclasses fill through getLayoutRes and bindView, with overridable
 * getters for theme, dim, height, full screen and back-key handling. onCreate picks the theme, and
 * onCreateView inflates the layout, applies the outside flag to cancel behaviour, hooks the back
 * key and then calls bindView. onStart sizes the window to full width, picks its height and
 * applies the gravity, which defaults to bottom. Both show methods and dismiss allow state loss,
 * so they can run after the host has saved its state.
 */
package com.veldania.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veldania.common.R;

/**
 * 自定义对话框, 底部弹出
 */
public abstract class BaseDialog extends DialogFragment {

    public static final String TAG = "base_bottom_dialog";

    // 背景透明度，窗口出现时背景的透明度,从0.0到1.0
    public static final float DEFAULT_DIM = 0.2f;

    // 对话框在屏幕中的位置
    public int gravity = Gravity.BOTTOM;

    // 点击窗口边界以外返回
    public boolean outside = false;

    public void setOutside(boolean flag) {
        outside = flag;
    }

    public boolean isOutside() {
        return outside;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * 绑定视图
     *
     * @param view
     */
    public abstract void bindView(View view);

    /**
     * 返回对话框TAG
     *
     * @return
     */
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * 背景透明度
     *
     * @return
     */
    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    /**
     * 设置主题
     *
     * @return
     */
    public int getStyle() {
        return 0;
    }

    /**
     * 高
     *
     * @return
     */
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public boolean isFullScreenWithBar() {
        return true;
    }

    /**
     * 是否全屏
     *
     * @return
     */
    public boolean isFullScreen() {
        return false;
    }

    public boolean getCancelBack() {
        return false;
    }

    public boolean getCancelOutside() {
        return true;
    }


    public BaseDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A getStyle of 0 means no custom theme, so R.style.BottomDialog is used instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyle() == 0 ? R.style.BottomDialog : getStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        try {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(isOutside());
            getDialog().setCancelable(isOutside());
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true consumes the back key; the default false passes it on to
                        // normal handling, which setCancelable(isOutside()) governs.
                        return getCancelBack();
                    }
                    return false;
                }
            });

            bindView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dim amount is only overridden when both full-screen flags are true; by default
        // isFullScreen is false and the theme's dim is kept.
        if (isFullScreen() && isFullScreenWithBar()) {
            params.dimAmount = getDimAmount();
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (isFullScreen()) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else if (getHeight() > -2) {
            // 固定高度
            params.height = getHeight();
        } else {
            // 默认高度
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = gravity;
        window.setAttributes(params);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void dismiss() {
        // The isAdded guard skips dismissing a dialog that was never shown or is already removed.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void show(FragmentManager fragmentManager) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Unlike show(fragmentManager, tag), this does not remove an existing fragment with
            // the same tag.
            transaction.add(this, getFragmentTag());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Any fragment already under this tag is removed in the same transaction before this
            // one is added.
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
