/*
 * Builds an alert dialog from a fixed layout, with an optional title, an optional message and up
 * to two buttons. create() must be called first, because it inflates the layout, and every setter
 * except setWidthPercent writes to the views it finds. Setters record which parts are present, and
 * show() turns those flags into visibility before showing. Button clicks run the caller's listener
 * and then dismiss. The dialog width is a fraction of the display width, and the dp, px and sp
 * helpers convert sizes using the display density.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veldania.common.R;

public class AlertDialogBuilder {
    public Context context;
    public Dialog dialog;

    public LinearLayout backgroundLayout;
    public LinearLayout alertLayout;
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    public ImageView divider;

    public Display display;
    public boolean hasTitle = false;
    public boolean hasMessage = false;
    public boolean hasPositive = false;
    public boolean hasNegative = false;

    /**
     * Fraction of the display width given to the dialog; read by create() and replaced by
     * setWidthPercent.
     */
    public float widthPercent = 0.7f;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Runs only at show() time, so title and button setters called after show() take effect on the
     * next show(). With no button set, the positive button stays hidden but still gets a dismiss
     * listener. The divider appears only when both buttons are present.
     */
    private void updateButtonVisibility() {
        if (!hasTitle) {
            titleView.setVisibility(View.GONE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (!hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.GONE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
        }
        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every part starts hidden, and the setters and updateButtonVisibility reveal what was set.
     * Calling create() again replaces the dialog and all view references.
     */
    public AlertDialogBuilder create() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog, null);

        backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_background);

        alertLayout = (LinearLayout) view.findViewById(R.id.ll_alert);
        alertLayout.setVerticalGravity(View.GONE);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setVisibility(View.GONE);

        messageView = (TextView) view.findViewById(R.id.tv_message);
        messageView.setVisibility(View.GONE);

        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);

        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);

        divider = (ImageView) view.findViewById(R.id.img_line);
        divider.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.TUIKit_AlertDialogStyle);
        dialog.setContentView(view);
        // The width is fixed here in pixels from widthPercent, e.g. 1080 px × 0.7 = 756 px;
        // setWidthPercent recomputes it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * widthPercent), FrameLayout.LayoutParams.WRAP_CONTENT);
        backgroundLayout.setLayoutParams(params);

        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
     * px.
     */
    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public LinearLayout getAlertLayout() {
        return alertLayout;
    }

    public int pxToDp(float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font size setting, so the result differs from
     * pxToDp when fonts are scaled.
     */
    public int pxToSp(float px) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / fontScale + 0.5f);
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Before create() only the fraction is stored, and create() applies it; after create() the
     * layout is resized at once.
     */
    public AlertDialogBuilder setWidthPercent(float widthPercent) {
        if (backgroundLayout != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * widthPercent), FrameLayout.LayoutParams.WRAP_CONTENT);
            backgroundLayout.setLayoutParams(params);
        }
        this.widthPercent = widthPercent;
        return this;
    }

    /**
     * Unlike the title, the message is made visible here immediately rather than in show().
     */
    public AlertDialogBuilder setMessage(@NonNull String message) {
        hasMessage = true;
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The caller's listener runs first and the dialog is dismissed afterwards, so a null listener
     * throws before the dismiss.
     */
    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegative = true;
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        hasPositive = true;
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialogBuilder setTitle(@NonNull String title) {
        hasTitle = true;
        titleView.setText(title);
        return this;
    }

    public void show() {
        updateButtonVisibility();
        dialog.show();
    }

    /**
     * Rounds like dpToPx but with scaledDensity: 14 sp at 3.0 gives 42 + 0.5 = 42.5, truncated to
     * 42 px.
     */
    public int spToPx(float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
