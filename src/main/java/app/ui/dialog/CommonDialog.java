/*
 * Shows a dialog whose layout is either the caller's or a default one, wiring optional confirm and
 * cancel buttons by fixed view IDs. Confirm reports "0" to the callback and then dismisses; cancel
 * only dismisses, with no callback. show() hides the status and navigation bars. It keeps the
 * window unfocusable while the dialog is shown and the immersive flags are applied, then restores
 * focus.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldania.common.R;
import com.veldania.common.interBean.CallBackInterface;

public class CommonDialog extends Dialog {
    public Context context;
    public TextView sureButton;
    public TextView cancelButton;
    public CallBackInterface callback;
    public int layoutId;

    public CommonDialog(Context context, int layoutId, CallBackInterface callback) {
        super(context, R.style.common_dialog_style);
        this.context = context;
        this.callback = callback;
        // A value of -1 selects the default layout; any other value is used as a layout resource.
        this.layoutId = layoutId == -1 ? R.layout.common_dialog : layoutId;
    }

    /**
     * Sticky immersive mode needs API 19, hence the version check; below that, nothing is changed.
     */
    private void hideSystemUi(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Generic wrapper so callers get a typed view without casting; it returns null when the ID is
     * not in the layout.
     */
    public <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        sureButton = findViewById(R.id.common_dialog_btn_sure);
        cancelButton = findViewById(R.id.common_dialog_btn_cancel);
        // Both buttons are looked up by fixed IDs and are optional, so a custom layout may leave
        // either one out.
        if (sureButton != null) {
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback may be null; the dialog is dismissed either way.
                    if (callback != null)
                        callback.callBack("0");
                    dismiss();
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); // 先设置 Window 不可获取焦点
        super.show();
        hideSystemUi(getWindow().getDecorView()); // 再设置系统 UI 效果
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); // 最后在恢复 Window 可获取焦点
    }
}
