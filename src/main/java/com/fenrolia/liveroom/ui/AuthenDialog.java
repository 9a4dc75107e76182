/*
 * Shows a two-button consent dialog from the dialog_author_live layout and reports the choice to a
 * CallBackState. bindView finds both text views and attaches click listeners. Each listener
 * dismisses the dialog and then calls agreed or unAgreed. If the callback is null, a tap does
 * nothing and the dialog stays open.
 */
package com.fenrolia.liveroom.ui;

import android.view.View;
import android.widget.TextView;

import com.veldania.common.dialog.BaseDialog;
import com.veldania.im.R;

public class AuthenDialog extends BaseDialog {
    public TextView tvunAgreed,tvAgreed;
    public CallBackState mCallBackState;

    public AuthenDialog(CallBackState mCallBackState){
        this.mCallBackState = mCallBackState;
    }

    @Override
    public void bindView(View v) {
        tvunAgreed = ((TextView) v.findViewById(R.id.tvunAgreed));
        tvAgreed = ((TextView) v.findViewById(R.id.tvAgreed));
        tvunAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closed when the callback runs.
                if (mCallBackState != null) {
                    dismiss();
                    mCallBackState.unAgreed();
                }
            }
        });
        tvAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    dismiss();
                    mCallBackState.agreed();
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_author_live;
    }

    public interface CallBackState {
        void agreed();
        void unAgreed();
    }
}
