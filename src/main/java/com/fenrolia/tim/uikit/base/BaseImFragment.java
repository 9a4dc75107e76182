/*
 * Navigation helpers built on the fragment manager's back stack. Each forward adds exactly one
 * entry, so each backward call or back-key press undoes exactly one forward.
 */
package com.fenrolia.tim.uikit.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldania.im.R;

/**
 * Fragment of the IM screens. The host activity holds the fragments in the container
 * R.id.empty_view; forward shows another one there and backward returns to the previous one.
 */
public class BaseImFragment extends Fragment {

    /**
     * Shows fragment in place of this one; the back key or backward() returns here. With
     * clearStack the fragments stacked so far are dropped first.
     */
    public void forward(Fragment fragment, boolean clearStack) {
        FragmentManager manager = getFragmentManager();
        if (clearStack) {
            // Popping with a null name and the inclusive flag empties the whole back stack before
            // the new fragment is added.
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // commitAllowingStateLoss does not throw after the host has saved its state; the change
        // may then be lost if the host is restored.
        manager.beginTransaction()
                .replace(R.id.empty_view, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void backward() {
        getFragmentManager().popBackStack();
    }
}
