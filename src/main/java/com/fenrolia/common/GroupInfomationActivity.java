/*
 * Shows a group's avatar, name and member count, then offers either to open its chat or to send a
 * join request. onCreate reads the group id and asks ImserviceHelp.db_updateGroup first, and a
 * non-null Group marks the user as a member. A null result falls back to getAllGroupInfo, which
 * marks a non-member, or closes the screen when it also returns null. Either result is copied into
 * mGroupInfo, and init binds the views and sets flag, which onClick reads.
 */
package com.fenrolia.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrolia.tim.uikit.modules.chat.base.ChatInfo;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.fenrolia.tim.yun.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veldania.MainApplication;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.image.ImgLoader;
import com.veldania.im.R;

import ui.notice.ToastHelper;
import app.common.RouteNavigator;

import java.util.ArrayList;

/**
 * 群信息
 */
@Route(path = "/common/GroupInfomationActivity")
public class GroupInfomationActivity extends BaseActivity implements View.OnClickListener {
    public ImageView image;
    public Button btn_chat;
    /**
     * True after the db_updateGroup lookup found the group; onClick then opens the chat instead of
     * joining.
     */
    public boolean flag;
    public TextView groupname;
    public TextView groupnumber;
    public TextView title_name;
    public String groupid;
    public String inviteid;
    public GroupInfo mGroupInfo = new GroupInfo();

    private void getAllGroupInfo() {
        // Fallback lookup, reached only when db_updateGroup returned null; if no group comes back
        // here either, the activity closes.
        ImserviceHelp.getInstance().getAllGroupInfo(groupid, new GroupInfoInterface() {
            @Override
            public void getGroupInfo(Group group) {
                if (group == null) {
                    GroupInfomationActivity.this.finish();
                } else {
                    mGroupInfo.setGroupFaceUrl(group.getAvatar());
                    mGroupInfo.setMemberCount(group.getMemberCount());
                    mGroupInfo.setGroupName(group.getGroup_nick_name());
                    // The group was found only by this wider lookup, so the button offers to join.
                    init(false);
                }
            }
        });
    }

    private void getGroupInfo() {
        ImserviceHelp.getInstance().db_updateGroup(groupid, new GroupInfoInterface() {
            @Override
            public void getGroupInfo(Group group) {
                if (group == null) {
                    getAllGroupInfo();
                } else {
                    mGroupInfo.setGroupFaceUrl(group.getAvatar());
                    mGroupInfo.setMemberCount(group.getMemberCount());
                    mGroupInfo.setGroupName(group.getGroup_nick_name());
                    init(true);
                }
            }
        });
    }

    /**
     * Views are bound here rather than in onCreate, so they stay null until a lookup returns; this
     * needs the layout set in onCreate.
     */
    private void init(boolean isMember) {
        image = findViewById(R.id.image);
        title_name = (TextView) findView(R.id.common_title);
        title_name.setText("群信息");
        findView(R.id.common_back).setOnClickListener(v -> finish());
        groupname = findViewById(R.id.groupname);
        groupnumber = findViewById(R.id.groupnumber);
        btn_chat = findViewById(R.id.btn_chat);
        btn_chat.setOnClickListener(this);

        groupname.setText(mGroupInfo.getGroupName());
        // For example, a count of 12 shows as "12名成员".
        groupnumber.setText(mGroupInfo.getMemberCount() + "名成员");
        ImgLoader.display(this, mGroupInfo.getGroupFaceUrl(), image);

        if (isMember) {
            flag = true;
            btn_chat.setText("开始聊天");
        } else {
            flag = false;
            btn_chat.setText("加入群聊");
        }
    }

    /**
     * The context must be an Activity, since it is cast for the slide-in transition after the
     * start call.
     */
    public static void invoke(Context context, String id) {
        Intent intent = new Intent(context, GroupInfomationActivity.class);
        intent.putExtra("tim_im_group_id", id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void joinGroup() {
        ArrayList<String> users = new ArrayList<>();
        users.add(SYUserManager.getInstance().getUserId2());
        try {
            // A successful request shows a toast and closes the screen; a failure keeps it open.
            V2TIMManager.getInstance().joinGroup(groupid, "申请加群", new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    ToastHelper.showShortToast(GroupInfomationActivity.this, "申请成功");
                    finish();
                }

                @Override
                public void onError(int code, String desc) {
                    // Error 10037 gets the joined-group-limit message, and every other code gets
                    // the generic cannot-join message.
                    if (code == 10037) {
                        ToastHelper.showShortToast(GroupInfomationActivity.this, "您加入的群聊已达到上限");
                    } else {
                        ToastHelper.showShortToast(GroupInfomationActivity.this, "您无法加入该群聊");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // When no member is logged in, both actions are replaced by the login screen.
        if (SYUserManager.isMemberLogin()) {
            if (flag) {
                ChatInfo chatInfo = new ChatInfo();
                // The chat opens on the group id with type 2 and the name loaded into mGroupInfo.
                chatInfo.setType(2);
                chatInfo.setId(groupid);
                chatInfo.setChatName(mGroupInfo.getGroupName());

                Intent intent = new Intent(MainApplication.getInstance(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                joinGroup();
            }
        } else {
            RouteNavigator.openLoginAccount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupinfo);
        // The key matches the one invoke writes; the lookups start at once, and the screen stays
        // unbound until one of them returns.
        groupid = getIntent().getStringExtra("tim_im_group_id");
        getGroupInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
