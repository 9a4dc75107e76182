package com.veldania.fenrolia.dialog;

import android.view.View;
import android.widget.TextView;

import com.veldania.fenrolia.R;

/**
 * Two-button consent dialog. Each button dismisses the dialog and then reports the choice.
 */
public class AuthorZfbDialog extends BaseDialog {
    public TextView tvunAgreed;
    public TextView tvAgreed;

    public CallBackState mCallBackState;


    public AuthorZfbDialog() {
    }

    public AuthorZfbDialog(CallBackState callBackState) {
        this.mCallBackState = callBackState;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_author_zfb;
    }

    public interface CallBackState {
        void agreed();
        void unAgreed();
    }

    @Override
    public void bindView(View v) {
        tvunAgreed = v.findViewById(R.id.tvunAgreed);
        tvAgreed = v.findViewById(R.id.tvAgreed);

        tvunAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, as after the screen is recreated, the buttons only close
                // the dialog.
                dismiss();
                if (mCallBackState != null) {
                    mCallBackState.unAgreed();
                }
            }
        });
        tvAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the refuse button: a null callback only closes the dialog.
                dismiss();
                if (mCallBackState != null) {
                    mCallBackState.agreed();
                }
            }
        });
    }


}
