/*
 * Fragment that keeps a reference to the input layout it belongs to; the input sets it right after
 * creation.
 */
package com.fenrolia.tim.uikit.modules.chat.base;

import androidx.fragment.app.Fragment;

import com.fenrolia.tim.uikit.modules.chat.interfaces.IInputLayout;

/**
 * A panel shown in place of the chat input's "more" actions; it knows the input it belongs to.
 */
public class BaseInputFragment extends Fragment {
    public IInputLayout mInputLayout;

    /**
     * Returns this, so creation and linking fit in one chained expression.
     */
    public BaseInputFragment setInputLayout(IInputLayout inputLayout) {
        mInputLayout = inputLayout;
        return this;
    }

    public IInputLayout getInputLayout() {
        return mInputLayout;
    }
}
