/*
 * Shows a fixed group description taken from its layout resource. The only behaviour wired in
 * bindView is the close image, which dismisses the dialog.
 */
package com.veldania.fenrolia.dialog;

import android.view.View;
import android.widget.ImageView;

import com.veldania.fenrolia.R;

public class MineGroupDescDialg extends BaseDialog {
    public CallBackclose mCallBackState;

    @Override
    public void bindView(View v) {
        ((ImageView) v.findViewById(R.id.ivGroupClose)).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_group_desc;
    }

    public interface CallBackclose {
        void close();
    }
}
