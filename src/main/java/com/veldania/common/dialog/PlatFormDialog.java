/*
 * Shows a link with three tappable images in a BaseDialog subclass: two report a choice through
 * CallBackState, and the third only closes the dialog. getLayoutRes names the layout, and bindView
 * sets the link text and attaches the click listeners in the given view. Each choice listener
 * calls the callback, when one was given, before dismiss().
 */
package com.veldania.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.common.R;

public class PlatFormDialog extends BaseDialog {

    public String link;
    public CallBackState mCallBackState;

    /**
     * The callback may be null; the two choice images then only close the dialog.
     */
    public PlatFormDialog(String link, CallBackState mCallBackState) {
        this.link = link;
        this.mCallBackState = mCallBackState;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_platform_selector;
    }

    @Override
    public void bindView(View view) {
        TextView tvLink = view.findViewById(R.id.tvLink);
        ImageView ivTb = view.findViewById(R.id.ivTb);
        ImageView ivPdd = view.findViewById(R.id.ivPdd);
        ImageView ivCopyClose = view.findViewById(R.id.ivCopyClose);
        tvLink.setText(link);
        //点击列表关闭
        ivTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBackState != null){
                    mCallBackState.onTbClick();
                }
                dismiss();
            }
        });

        ivPdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBackState != null){
                    mCallBackState.onPddClick();
                }
                dismiss();
            }
        });

        ivCopyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller; each method runs just before the dialog is dismissed.
     */
    public interface CallBackState{
        void onTbClick();
        void onPddClick();
    }
}
