// Stand-in for Android-PickerView's OnDismissListener (library not served by the registry).
package com.bigkoo.pickerview.listener;

/** Told when the picker closes, whether by confirm, cancel, back or a tap outside; o is the picker. */
public interface OnDismissListener {
    void onDismiss(Object o);
}
