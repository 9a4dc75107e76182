/*
 * Lets the user name a new group chat and submits it to the server as a
 * CommunityCreateGroupRequest with the community alias from the Intent. invoke stores the callback
 * statically, the button triggers createGroup, and the answer arrives in onHttpResponse or
 * onHttpError. Both of those close the loading dialog that createGroup opened.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veldania.base.BaseActivity;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.req.CommunityCreateGroupRequest;
import com.veldania.okHttp.BaseRequst;

import app.net2.OkHttpHelper;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

/**
 * 创建群聊: a community manager names a new group chat of the community. Once the server has
 * created it, the caller's callback gets the group's name and the screen closes.
 */
public class CreateIMGroupActivity extends BaseActivity {

    /**
     * The caller's callback. An Intent cannot carry it, so it waits here until a group is created.
     */
    public static CallBackInterface onCreated;
    public String orgAlias;
    public EditText etGroupName;

    public static void invoke(Context context, String orgAlias, CallBackInterface onCreated) {
        // Set before startActivity, so a later invoke replaces any callback still waiting.
        CreateIMGroupActivity.onCreated = onCreated;
        Intent intent = new Intent(context, CreateIMGroupActivity.class);
        intent.putExtra("org_alias", orgAlias);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_im_group);
        setCommonTitle("创建群聊");
        orgAlias = getIntent().getStringExtra("org_alias");
        etGroupName = findView(R.id.etGroupName);
        findView(R.id.tvCreateGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
    }

    /**
     * An empty name only asks for one.
     */
    private void createGroup() {
        String name = etGroupName.getText().toString().trim();
        if (name.isEmpty()) {
            ToastHelper.showShortToast(mContext, "请输入群名称");
            return;
        }
        DialogHelper.showLoadingDialog(this);
        CommunityCreateGroupRequest request = new CommunityCreateGroupRequest(10506, this);
        request.setParams(orgAlias, name);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        super.onHttpResponse(request);
        DialogHelper.dismissLoadingDialog();
        ToastHelper.showShortToast(mContext, "创建成功");
        if (onCreated != null) {
            // The name is read again from the field, trimmed as in createGroup.
            onCreated.callBack(etGroupName.getText().toString().trim());
            // Cleared after the call so the callback fires at most once and the static field stops
            // holding the caller's object.
            onCreated = null;
        }
        // Only a success closes the screen.
        finish();
    }

    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
        DialogHelper.dismissLoadingDialog();
        // The screen stays open with the name kept, so the user can tap create again.
        ToastHelper.showShortToast(mContext, "创建失败");
    }
}
