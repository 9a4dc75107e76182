/*
 * Shows the sale layout and dismisses it when the close image is tapped. The constructor stores a
 * CallBackState, whose interface defines a single action, onSaleAction.
 */
package com.veldania.fenrolia.dialog;

import android.view.View;
import android.widget.ImageView;

import com.veldania.fenrolia.R;

public class SaleDialog extends BaseDialog {

    public CallBackState mCallBackState;

    public SaleDialog(CallBackState mCallBackState) {
        this.mCallBackState = mCallBackState;
    }

    @Override
    public void bindView(View v) {
        ((ImageView) v.findViewById(R.id.ivSaleClose)).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_sale;
    }

    public interface CallBackState {
        void onSaleAction();
    }
}
