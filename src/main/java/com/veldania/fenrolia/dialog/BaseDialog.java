/*
 * Base for bottom-anchored dialog fragments: subclasses give a layout and bind its views, and may
 * override the hooks for style, full screen, dim, height and tag. onCreate picks the style.
 * onCreateView inflates the layout, sets the cancel rules and back-key handler and calls bindView.
 * onStart sizes the window to full width and places it by gravity. show and dismiss go through
 * state-loss-tolerant calls so they can run after the host has saved its state.
 */
package com.veldania.fenrolia.dialog;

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

import com.veldania.fenrolia.R;

public abstract class BaseDialog extends DialogFragment {

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    public boolean getCancelOutside() {
        return true;
    }

    public boolean getCancelBack() {
        return false;
    }

    public int getStyle() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isFullScreenWithBar() {
        return true;
    }

    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public String getFragmentTag() {
        return TAG;
    }

    public static final String TAG = "base_bottom_dialog";
    public static final float DEFAULT_DIM = 0.2f;

    public boolean outside = false;
    public int gravity = Gravity.BOTTOM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A style of 0 means none was chosen, so BottomDialog is used.
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyle() == 0 ? R.style.BottomDialog : getStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(getLayoutRes(), container, false);
        // Any exception here, including one thrown by a subclass's bindView, is printed and
        // swallowed; the inflated view is still returned, possibly unbound.
        try {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Both touch-outside and general cancel follow outside, which defaults to false, so by
            // default neither tapping outside nor pressing back cancels the dialog.
            getDialog().setCanceledOnTouchOutside(isOutside());
            getDialog().setCancelable(isOutside());
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    boolean onKey = false;
                    // Returning true consumes the back key; the default false from getCancelBack
                    // leaves it to the dialog's normal handling.
                    if (i == KeyEvent.KEYCODE_BACK) {
                        onKey = getCancelBack();
                    }
                    return onKey;
                }
            });
            bindView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // The dim amount is applied only when both full-screen hooks are true; otherwise the
        // window keeps its style's dim.
        if (isFullScreen() && isFullScreenWithBar()) {
            attributes.dimAmount = getDimAmount();
        }

        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (isFullScreen()) {
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Heights above WRAP_CONTENT (-2) pass through, so 600 stays 600 and MATCH_PARENT (-1)
            // stays full height; anything lower falls back to WRAP_CONTENT.
            attributes.height = getHeight() > ViewGroup.LayoutParams.WRAP_CONTENT ? getHeight()
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        attributes.gravity = gravity;
        window.setAttributes(attributes);
    }

    public boolean isOutside() {
        return outside;
    }

    public void setOutside(boolean outside) {
        this.outside = outside;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show(FragmentManager fragmentManager) {
        try {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, getFragmentTag());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Any fragment already under this tag is removed in the same transaction, so repeated
            // shows leave one copy; the one-argument show does not do this.
            final Fragment old = fragmentManager.findFragmentByTag(tag);
            if (old != null) {
                transaction.remove(old);
            }
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Skipped when not attached, so dismissing twice, or before show, does nothing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
