/*
 * A loading dialog whose progress, image and tip views are bound in onCreate, which Dialog runs on
 * the first show() or create().
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.common.R;

public class LoadingDialog extends Dialog {
    public ImageView imageView;
    public TextView tipText;
    public LinearLayout progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.common_dialog_style);
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * tipText is null until onCreate has run, so call this only after show() or create().
     */
    public void setTipText(String tip) {
        tipText.setText(tip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_loading);
        progressBar = findViewById(R.id.loading_progress_bar);
        imageView = findViewById(R.id.loading_imageview);
        tipText = findViewById(R.id.loading_tip_txt);
    }
}
