/*
 * Shows an address prompt with one button, and a tap on it is forwarded to the stored
 * CallBackState. The tap does not dismiss the dialog here, so the dialog stays open after the
 * callback runs.
 */
package com.veldania.fenrolia.dialog;

import android.view.View;
import android.widget.Button;

import com.veldania.fenrolia.R;

public class SelectAddressDialog extends BaseDialog {

    public CallBackState mCallBackState;

    public SelectAddressDialog(CallBackState mCallBackState) {
        this.mCallBackState = mCallBackState;
    }

    @Override
    public void bindView(View v) {
        ((Button) v.findViewById(R.id.butSelectorAddress)).setOnClickListener(view -> {
           // With a null callback the button does nothing.
           if(mCallBackState!=null){
               mCallBackState.onAddressSelected();
           }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_selector_address;
    }


    public interface CallBackState {
        void onAddressSelected();
    }
}
