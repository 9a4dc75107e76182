/*
 * Lists a group's members in a grid and keeps the list in step with membership events. Loaded
 * groups go into the static hp map, and onCreate reuses a cached entry only when its member count
 * equals its number of member details; otherwise GroupInfoPresenter loads the full group. While
 * the screen is open, it holds the manager's group listener. An entering member is appended to the
 * loaded list, while invites, leaves and kicks reload the group, and each handled event calls the
 * static mListener set by invoke.
 */
package com.fenrolia.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.component.SelectionActivity;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoActivity;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoAdapter;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoPresenter;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberInfo;
import com.fenrolia.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veldania.base.BaseActivity;
import com.veldania.im.R;

import ui.notice.DialogHelper;

import java.util.HashMap;
import java.util.List;

public class GroupMembersListActivity extends BaseActivity {

    public String mGroupId;

    public GroupInfoAdapter mMemberAdapter;

    /**
     * Shared by every instance and replaced on each invoke. It must be non-null whenever a
     * membership event for the shown group arrives, since each handled event calls it.
     */
    public static SelectionActivity.OnResultReturnListener mListener;

    /**
     * Static cache of the groups loaded by loadGroupMembers, keyed by group id.
     */
    public static HashMap<String, GroupInfo> hp = new HashMap<>();

    public TextView title;

    /**
     * The group now shown. onCreate's local variable of the same name shadows this field, so the
     * field is set only on a cache hit or after a load.
     */
    public GroupInfo info;

    public static void invoke(Context context, String groupId, SelectionActivity.OnResultReturnListener listener) {
        Intent intent = new Intent(context, GroupMembersListActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_member_list);
        mGroupId = getIntent().getStringExtra("groupId");
        initView();
        GroupInfo info = hp.get(mGroupId);

        // Example: a cached count of 10 with 10 details is reused, while 10 with 8 details
        // triggers a reload.
        if (info != null && info.getMemberCount() == info.getMemberDetails().size()) {
            this.info = info;
            setGroupMembears();
        } else {
            loadGroupMembers();
        }
    }

    private void initView() {
        findView(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GridView grildMembers = findViewById(R.id.group_members);
        mMemberAdapter = new GroupInfoAdapter();
        grildMembers.setAdapter(mMemberAdapter);
        // Add and delete both open GroupInfoActivity with the serialized group, told apart by the
        // apply extra ADD or DEL; listing does nothing.
        mMemberAdapter.setManagerCallBack(new IGroupMemberRouter() {
            @Override
            public void forwardAddMember(GroupInfo groupInfo) {
                Intent intent = new Intent(GroupMembersListActivity.this.mContext, GroupInfoActivity.class);
                intent.putExtra("group_id", groupInfo.getId());
                intent.putExtra("apply", "ADD");
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", groupInfo);
                intent.putExtras(bundle);
                GroupMembersListActivity.this.mContext.startActivity(intent);
            }

            @Override
            public void forwardListMember(GroupInfo groupInfo) {
            }

            @Override
            public void forwardDeleteMember(GroupInfo groupInfo) {
                Intent intent = new Intent(GroupMembersListActivity.this.mContext, GroupInfoActivity.class);
                intent.putExtra("group_id", groupInfo.getId());
                intent.putExtra("apply", "DEL");
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", groupInfo);
                intent.putExtras(bundle);
                GroupMembersListActivity.this.mContext.startActivity(intent);
            }
        });

        title = (TextView) findView(R.id.live_title);
        // Set on the shared V2TIMManager and cleared to null in onDestroy, so events stop reaching
        // this screen once it closes.
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                // Events for other groups are ignored.
                if (!mGroupId.equals(groupID)) {
                    return;
                }
                // An enter event is dropped unless the adapter already holds a non-empty list and
                // info is loaded; nothing is queued for later.
                List<GroupMemberInfo> memberInfos = mMemberAdapter.getmGroupMembers();
                if (memberInfos == null)
                    return;
                if (memberInfos.size() <= 0)
                    return;
                if (info != null) {
                    for (V2TIMGroupMemberInfo group : memberList) {
                        memberInfos.add(new GroupMemberInfo().covertTIMGroupMemberInfo(group));
                    }
                    // The count becomes the list size: for example, 5 shown plus 2 entering gives
                    // 7. info is the same object stored in hp, so this also updates the cache,
                    // which still passes onCreate's count check.
                    info.setMemberCount(memberInfos.size());
                    info.setMemberDetails(memberInfos);
                    setGroupMembears();
                    mListener.onReturn("");
                }
            }

            @Override
            public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser,
                                        List<V2TIMGroupMemberInfo> memberList) {
                if (!mGroupId.equals(groupID)) {
                    return;
                }
                // Invites, leaves and kicks reload the whole group from the presenter instead of
                // patching the list.
                loadGroupMembers();
                mListener.onReturn("");
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                if (!mGroupId.equals(groupID)) {
                    return;
                }
                loadGroupMembers();
                mListener.onReturn("");
            }

            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser,
                                       List<V2TIMGroupMemberInfo> memberList) {
                if (!mGroupId.equals(groupID)) {
                    return;
                }
                loadGroupMembers();
                mListener.onReturn("");
            }

        });

    }

    @Override
    public void onDestroy() {
        V2TIMManager.getInstance().setGroupListener(null);
        super.onDestroy();
    }

    /**
     * Exceptions, such as info still being null, are printed, and the view is left as it was.
     */
    private void setGroupMembears() {
        try {
            title.setText("聊天成员(" + info.getMemberCount() + ")");
            mMemberAdapter.setDataSourceAll(info, info.getJoinType() == 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadGroupMembers() {
        // The loading dialog is dismissed on both success and error; on error, the list and the
        // cache stay unchanged.
        DialogHelper.showLoadingDialog(this);
        GroupInfoPresenter presenter = new GroupInfoPresenter();
        presenter.loadGroupInfoAll(mGroupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                info = (GroupInfo) data;
                // Cached before the views are updated, so later openings of the same group can
                // skip loading if the count check holds.
                hp.put(mGroupId, info);
                DialogHelper.dismissLoadingDialog();
                setGroupMembears();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                DialogHelper.dismissLoadingDialog();
            }
        });
    }
}
