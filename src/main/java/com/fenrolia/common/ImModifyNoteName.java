/*
 * Shows the current remark from the Intent in an edit box and, on the title bar's right button,
 * writes the trimmed text to the friend with the given user id through the IM friendship manager.
 * Back closes without saving.
 */
package com.fenrolia.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veldania.base.BaseActivity;
import com.veldania.im.R;

import ui.notice.ToastHelper;

/**
 * Edits the remark (note name) of a friend; saved, it shows in place of the friend's name.
 */
public class ImModifyNoteName extends BaseActivity {
    public String userId;
    public EditText mRemark;

    public static void invoke(Context context, String remark, String userId) {
        context.startActivity(new Intent(context, ImModifyNoteName.class).putExtra("remark", remark).putExtra("userId", userId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_modify_note_name);
        setCommonTitle("备注名");
        userId = getIntent().getStringExtra("userId");
        mRemark = findViewById(R.id.note_name_edit);
        // Prefilled with the remark passed to invoke; a missing extra leaves the box empty.
        mRemark.setText(getIntent().getStringExtra("remark"));
        findViewById(R.id.common_back).setOnClickListener(v -> finish());
        findViewById(R.id.page_title_right_group).setOnClickListener(v -> save());
    }

    private void save() {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.setUserID(userId);
        // Whatever the box holds is sent, including an empty string after trimming.
        info.setFriendRemark(mRemark.getText().toString().trim());
        V2TIMManager.getFriendshipManager().setFriendInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ToastHelper.showShortToast(mContext, "修改成功");
                // Closes only on success; a failure shows the SDK's code and description and keeps
                // the text for another try.
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                ToastHelper.showShortToast(mContext, "修改失败 code = " + code + ", desc = " + desc);
            }
        });
    }
}
