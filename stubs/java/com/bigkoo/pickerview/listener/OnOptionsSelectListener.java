// Stand-in for Android-PickerView's OnOptionsSelectListener (library not served by the registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen index of each column when the picker's confirm button is tapped. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
