/*
 * Singleton helper that builds a platform AlertDialog around a numeric EditText and reports the
 * trimmed text through DialogOnClickListener.
 */
package com.veldania.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * Small input dialogs.
 */
public class DialogUtils {

    /**
     * Double-checked locking: volatile makes the new instance visible to other threads before they
     * skip the lock. The instance keeps no state of its own.
     */
    public static volatile DialogUtils instance;

    public static DialogUtils getInstance() {
        if (instance == null) {
            synchronized (DialogUtils.class) {
                if (instance == null) {
                    instance = new DialogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Asks for an amount, prefilled with initial; "确定" hands the typed text to listener (not when it
     * is empty), "取消" closes the dialog.
     */
    public void showInputDialog(Activity activity, String initial, final DialogOnClickListener listener) {
        final EditText input = new EditText(activity);
        // Number keyboard that also allows a decimal point, so "2.5" can be typed; there is no
        // sign flag, so a minus cannot be entered.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(initial);
        // Puts the cursor after the prefilled text.
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(activity)
                .setTitle("请输入抵扣数量")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed first, so input made only of spaces counts as empty and is not
                        // reported.
                        String contents = input.getText().toString().trim();
                        if (contents.length() > 0 && listener != null) {
                            listener.onClick(contents);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface DialogOnClickListener {
        void onClick(String contents);
    }
}
