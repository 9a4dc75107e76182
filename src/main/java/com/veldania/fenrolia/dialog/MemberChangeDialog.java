/*
 * Asks the user to confirm changing a direct member, naming that member in the prompt, and reports
 * the answer through a CallBackState. It extends the BaseDialog from the common dialog package,
 * not the one in this package.
 */
package com.veldania.fenrolia.dialog;

import android.view.View;
import android.widget.TextView;

import com.veldania.fenrolia.R;

public class MemberChangeDialog extends com.veldania.common.dialog.BaseDialog {

    public TextView tvMemberChangeName ,tvunAgreed, tvAgreed;

    public CallBackState mCallBackState;

    public String name;

    public MemberChangeDialog(String name,CallBackState mCallBackState) {
        this.mCallBackState = mCallBackState;
        this.name = name;
    }

    @Override
    public void bindView(View v) {
        tvMemberChangeName = v.findViewById(R.id.tvMemberChangeName);
        // A null name is printed as the word null by string concatenation.
        tvMemberChangeName.setText("是否更换直属成员 "+name+"？");
        tvunAgreed = v.findViewById(R.id.tvunAgreed);
        tvAgreed = v.findViewById(R.id.tvAgreed);
        // Both buttons do nothing when no callback was supplied. Otherwise dismissal is requested
        // first and the matching callback method runs after it.
        tvunAgreed.setOnClickListener(view -> {
            if(mCallBackState!=null){
                dismiss();
                mCallBackState.unAgreed();
            }

        });
        tvAgreed.setOnClickListener(view -> {
            if(mCallBackState!=null){
                dismiss();
                mCallBackState.agreed();
            }

        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_member_change;
    }

    public interface CallBackState {
        void agreed();

        void unAgreed();
    }
}
