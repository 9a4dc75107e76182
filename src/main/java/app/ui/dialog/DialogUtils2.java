/*
 * Shows one shared confirm dialog for permission prompts or plain tips, and offers two price
 * helpers. Both dialog methods first dismiss whatever dialog the static field holds, so only one
 * stays on screen. They then build a new ConfirmDialog, show it, and fill in its text after
 * showing. On one device brand below API 26, no dialog is shown: the permission path reports "1"
 * at once, and the tip path just returns.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.util.ConfirmDialog;
import com.veldania.common.R;
import com.veldania.common.interBean.CallBackInterface;

import java.math.BigDecimal;

public class DialogUtils2 {
    public static String[] resultCodes = new String[]{"1", "0", ""};
    /**
     * The last dialog shown by either method; it is replaced on every call and never cleared after
     * dismissal.
     */
    public static ConfirmDialog dialog;

    public static ConfirmDialog getDialog() {
        return dialog;
    }

    /**
     * 金额格式化
     */
    public static String formatPrice(String price) {
        // Pads to two decimals in the handled cases: "12.0" becomes "12.00" and "12" becomes
        // "12.00". Any other value containing a dot is returned unchanged, and a null price
        // throws.
        if (price.endsWith(".0")) {
            return price + "0";
        } else if (!price.contains(".")) {
            return price + ".00";
        } else {
            return price;
        }
    }

    /**
     * 金额乘法，结果保留两位小数（舍去多余位数）
     */
    public static double multiplyPrice(double price, double buyingAmount) {
        // valueOf goes through each double's decimal string, so 19.99 × 3 is computed exactly as
        // 59.97. ROUND_DOWN then cuts extra digits, e.g. 0.333 × 3 = 0.999 gives 0.99.
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(buyingAmount)).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }


    public static void showPermissionDialog(Context context, String msg, CallBackInterface callback) {
        try {
            // A failed dismiss is printed and ignored, so the new dialog is still shown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("vivo".equals(Build.BRAND) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Reports "1", the same code the cancel button sends, so callers handle both paths
            // alike.
            callback.callBack("1");
            return;
        }
        // Built with a null callback, so the only response reaches the caller through the cancel
        // button listener set below.
        dialog = new ConfirmDialog(context, R.layout.permission_dialog_layout, null);
        dialog.setCancelable(false);
        dialog.show();
        ((TextView) dialog.findView(R.id.common_dialog_content)).setText(msg);
        ((TextView) dialog.findView(R.id.common_dialog_btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the dialog is dismissed.
                callback.callBack("1");
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });
    }

    public static void showTipDialog(Context context, String msg) {

        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("vivo".equals(Build.BRAND) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        dialog = new ConfirmDialog(context, R.layout.permission_dialog_layout, null);
        dialog.setCancelable(false);
        // After show(), the title is hidden and the message is filled in; the cancel button only
        // closes the dialog, with no callback.
        dialog.show();
        ((TextView) dialog.findView(R.id.common_dialog_title)).setVisibility(View.GONE);
        ((TextView) dialog.findView(R.id.common_dialog_content)).setText(msg);
        ((TextView) dialog.findView(R.id.common_dialog_btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });
    }

}
