/*
 * Sets its content in the constructor, so the dialog's views can be found right after it is
 * created.
 */
package com.fenrolia.share.view;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog of the share screens showing the given layout.
 */
public class ImShareDialog extends AppCompatDialog {

    public ImShareDialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
    }
}
