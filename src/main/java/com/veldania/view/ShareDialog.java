/*
 * Shows a dialog of share targets and reports which one the user picked. The constructor stores a
 * type code and a listener. bindView then looks up seven option rows and hides or shows them
 * according to that code. It also gives each row a click handler that calls the matching
 * CallBackState method when a listener is present and then dismisses the dialog. The type is read
 * only in bindView, so changing mType after the rows are bound does not alter what is shown.
 */
package com.veldania.view;

import android.view.View;
import android.widget.LinearLayout;

import com.veldania.common.R;
import com.veldania.common.dialog.BaseDialog;

public class ShareDialog extends BaseDialog {

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share;
    }

    /**
     * Rows that a type branch does not mention keep the visibility set in the dialog_share layout.
     */
    public LinearLayout linWechatCircle, linWechat, linWechatFriend, linCopayLink, linCopayCode, linSavePic, linSaveVideo;
    public CallBackState mCallBackState;
    /**
     * Selects the set of rows in bindView. Types 1 to 5 each have a branch; any other value leaves
     * every row as the layout defines it.
     */
    public int mType = 1;

    @Override
    public void bindView(View v) {
        linWechatCircle = v.findViewById(R.id.linWechatCircle);
        linWechat = v.findViewById(R.id.linWechat);
        linWechatFriend = v.findViewById(R.id.linWechatFriend);
        linCopayLink = v.findViewById(R.id.linCopayLink);
        linCopayCode = v.findViewById(R.id.linCopayCode);
        linSavePic = v.findViewById(R.id.linSavePic);
        linSaveVideo = v.findViewById(R.id.linSaveVideo);
        // 根据分享类型显示或隐藏各分享方式
        if (mType == 2) {
            // Type 2 drops copy-code and save-picture and adds the friend row; type 3 below also
            // drops copy-link.
            linCopayCode.setVisibility(View.GONE);
            linSavePic.setVisibility(View.GONE);
            linWechatFriend.setVisibility(View.VISIBLE);
        } else if (mType == 3) {
            linCopayLink.setVisibility(View.GONE);
            linCopayCode.setVisibility(View.GONE);
            linSavePic.setVisibility(View.GONE);
            linWechatFriend.setVisibility(View.VISIBLE);
        } else if (mType == 1) {
            // Type 1 is the only branch that hides the friend row.
            linWechatCircle.setVisibility(View.VISIBLE);
            linWechat.setVisibility(View.VISIBLE);
            linWechatFriend.setVisibility(View.GONE);
        } else if (mType == 5) {
            // Type 5 is the only branch that makes the save-video row visible.
            linCopayLink.setVisibility(View.GONE);
            linSavePic.setVisibility(View.GONE);
            linCopayCode.setVisibility(View.GONE);
            linSaveVideo.setVisibility(View.VISIBLE);
            linWechatFriend.setVisibility(View.VISIBLE);
        } else if (mType == 4) {
            linWechatCircle.setVisibility(View.VISIBLE);
            linWechat.setVisibility(View.VISIBLE);
            linWechatFriend.setVisibility(View.VISIBLE);
            linCopayLink.setVisibility(View.GONE);
            linCopayCode.setVisibility(View.GONE);
            linSavePic.setVisibility(View.GONE);
        }
        linWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog be shown without a listener, and dismiss runs
                // either way, so every row closes the dialog after one tap.
                if (mCallBackState != null) {
                    mCallBackState.wechat();
                }
                dismiss();
            }
        });
        linWechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    mCallBackState.wechatFriends();
                }
                dismiss();
            }
        });
        linCopayLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    mCallBackState.copayLink();
                }
                dismiss();
            }
        });

        linCopayCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    mCallBackState.copayCode();
                }
                dismiss();
            }
        });
        linSaveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    // The video row reports through savePic, the same method as the picture row
                    // below.
                    mCallBackState.savePic();
                }
                dismiss();
            }
        });
        linSavePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    mCallBackState.savePic();
                }
                dismiss();
            }
        });
        linWechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    mCallBackState.wechatCircle();
                }
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller and called just before the dialog dismisses. Each row maps to one
     * method, and both save rows share savePic.
     */
    public interface CallBackState {
        void wechat();

        void wechatFriends();

        void wechatCircle();

        void copayLink();

        void copayCode();

        void savePic();
    }

    public ShareDialog(int type, CallBackState callBackState) {
        this.mCallBackState = callBackState;
        this.mType = type;
    }

}
