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
                // With no callback set, the buttons do nothing and the dialog stays open.
                if (mCallBackState != null) {
                    dismiss();
                    mCallBackState.unAgreed();
                }
            }
        });
        tvAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the refuse button: a null callback leaves the dialog showing.
                if (mCallBackState != null) {
                    dismiss();
                    mCallBackState.agreed();
                }
            }
        });
    }


}
