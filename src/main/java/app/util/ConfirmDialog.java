/*
 * Shows a themed dialog inflated from a caller-given layout whose confirm and cancel buttons are
 * found by fixed ids. Confirm reports "0" through the callback and then dismisses, while cancel
 * just dismisses. Both show variants make the window unfocusable, show it, apply system-UI hiding
 * flags to the decor view, and then restore focusability. show hides the status and navigation
 * bars, while showFullscreen hides only the status bar.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldania.common.R;
import com.veldania.common.interBean.CallBackInterface;

/**
 * 带确定、取消按钮的弹窗
 * 
 */
public class ConfirmDialog extends Dialog {
    // 上下文
    public Context context;
    // 确定
    public TextView sureButton;
    // 取消
    public TextView cancelButton;
    // 布局id
    public int layoutId;
    // 回调
    public CallBackInterface callBack;

    public ConfirmDialog(Context context, int layoutId, CallBackInterface callBack)
    {
        // The layout is not inflated here; layoutId is read only in onCreate, which the platform
        // runs on the first show.
        super(context, R.style.auth_dialog_style);
        this.context = context;
        this.callBack = callBack;
        this.layoutId = layoutId;
    }

    public <T extends View> T findView(int id)
    {
        // Unchecked cast: the type is inferred from the assignment target, so a mismatched view
        // type fails with ClassCastException where the result is used.
        return (T)super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        sureButton = (TextView)findViewById(R.id.common_dialog_btn_sure);
        cancelButton = (TextView)findViewById(R.id.common_dialog_btn_cancel);

        // Either button may be absent from the supplied layout; a missing one gets no listener, so
        // the dialog must then be closed some other way, such as a dismiss call.
        if (sureButton != null)
        {
            sureButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (callBack != null)
                    {
                        // The callback fires before dismiss, so it runs while the dialog is still
                        // showing.
                        callBack.callBack("0");
                    }
                    dismiss();
                }
            });
        }
        if (cancelButton != null)
        {
            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void show()
    {
        // 获得窗口的Window对象
        Window popupWindow = getWindow();
        // 设置为不可聚焦模式
        popupWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The focus flag is set before showing and cleared only after the hiding flags are
        // applied, so those flags reach the decor view before the dialog window takes input focus;
        // clearing it lets the dialog receive key input again.
        super.show();
        // 在窗口的装饰根视图上设置沉浸模式
        applyImmersiveFlags(popupWindow.getDecorView());
        // 清除之前设置的不可聚焦模式
        popupWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void showFullscreen()
    {
        Window popupWindow = getWindow();
        // 设置窗口为不可聚焦的模式
        popupWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // 设置为粘性沉浸模式
        // 在窗口的装饰根视图上应用沉浸式相关参数
        applyStickyImmersiveFlags(popupWindow.getDecorView());
        // 清除之前设置的不可聚焦模式
        popupWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void applyImmersiveFlags(View root)
    {
        // 如果系统版本的API级别大于等于19（即Android 4.4及更高版本）
        // 使用粘性沉浸式模式的标志，隐藏导航栏、状态栏
        if (Build.VERSION.SDK_INT >= 19)
        {
            // Below API 19 nothing is set, so the bars stay visible.
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void applyStickyImmersiveFlags(View root)
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            // 粘性沉浸式模式，只隐藏状态栏，不隐藏导航栏
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

}
