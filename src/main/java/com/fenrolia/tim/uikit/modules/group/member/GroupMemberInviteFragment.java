/*
 * A screen for adding members. It shows the friend list from ContactListView, keeps the ids of the
 * picked friends in mInviteMembers and shows their number on the title bar's right button. On tap
 * it invites them in one SDK call. Success closes the screen; failure shows the code and leaves
 * the screen open.
 */
package com.fenrolia.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenrolia.tim.uikit.base.BaseImFragment;
import com.fenrolia.tim.uikit.base.ITitleBarLayout;
import com.fenrolia.tim.uikit.component.TitleBarLayout;
import com.fenrolia.tim.uikit.modules.contact.ContactItemBean;
import com.fenrolia.tim.uikit.modules.contact.ContactListView;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.fenrolia.tim.uikit.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites friends picked from the friend list into the group of the "groupInfo" argument. With
 * an "apply" argument this screen was opened on its own and closing it closes the activity.
 */
public class GroupMemberInviteFragment extends BaseImFragment {
    /**
     * Friend ids in the order they were picked; this is also the list sent to the SDK.
     */
    public final List<String> mInviteMembers = new ArrayList<>();
    public TitleBarLayout mTitleBar;
    public GroupInfo mGroupInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_fragment_invite_members, container, false);
        // Read without a null check, so the arguments must carry "groupInfo".
        mGroupInfo = (GroupInfo) getArguments().getSerializable("groupInfo");
        mTitleBar = view.findViewById(R.id.group_invite_title_bar);
        mTitleBar.setTitle("添加成员", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setTitle(getString(R.string.sure), ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
        ContactListView contactListView = view.findViewById(R.id.group_invite_member_list);
        contactListView.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean contact, boolean selected) {
                if (selected) {
                    // Each select adds the id and each unselect removes one copy, so the list
                    // stays right as long as select and unselect events alternate for each friend.
                    mInviteMembers.add(contact.getId());
                } else {
                    mInviteMembers.remove(contact.getId());
                }
                // For example, two picks show the confirm text followed by (2); with no picks the
                // text shows alone.
                mTitleBar.setTitle(getString(R.string.sure) + (mInviteMembers.isEmpty() ? "" : "(" + mInviteMembers.size() + ")"),
                        ITitleBarLayout.POSITION.RIGHT);
            }
        });
        // Only friends are offered, and friends already in the group are not filtered out here.
        contactListView.loadDataSource(ContactListView.FRIEND_LIST);
        return view;
    }

    private void invite() {
        // With no picks, nothing is sent and a toast asks for a selection.
        if (mInviteMembers.isEmpty()) {
            ToastUtil.toastShortMessage("请选择要添加的成员");
            return;
        }
        // Per-user results are not checked: any successful call shows success, and mGroupInfo's
        // member list is left as it was.
        V2TIMManager.getGroupManager().inviteUserToGroup(mGroupInfo.getId(), mInviteMembers, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> results) {
                ToastUtil.toastShortMessage("邀请成功");
                close();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("邀请失败 code = " + code + ", desc = " + desc);
            }
        });
    }

    private void close() {
        // A missing or empty "apply" means going back with backward(); otherwise the host activity
        // is finished.
        if (TextUtils.isEmpty(getArguments().getCharSequence("apply"))) {
            backward();
        } else {
            getActivity().finish();
        }
    }
}
