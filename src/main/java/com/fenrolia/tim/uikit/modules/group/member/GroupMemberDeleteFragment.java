/*
 * A screen for removing members. It lists every member of the passed group except the logged-in
 * user, shows the number of checked members on the title bar's right button, and on tap kicks the
 * checked accounts in one SDK call. Success closes the screen; failure shows the code and leaves
 * the screen open. Whether an "apply" argument was set decides which way close goes.
 */
package com.fenrolia.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.fenrolia.tim.uikit.base.BaseImFragment;
import com.fenrolia.tim.uikit.base.ITitleBarLayout;
import com.fenrolia.tim.uikit.component.TitleBarLayout;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.fenrolia.tim.uikit.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes the checked members (everyone but the user himself) from the group of the "groupInfo"
 * argument. With an "apply" argument closing it closes the activity.
 */
public class GroupMemberDeleteFragment extends BaseImFragment {
    /**
     * Starts as its own empty list. After the first check change it becomes the adapter's
     * selection list itself, so it tracks every later change.
     */
    public List<GroupMemberInfo> mDelMembers = new ArrayList<>();
    public TitleBarLayout mTitleBar;
    public GroupInfo mGroupInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_member_del_layout, container, false);
        // The arguments must carry "groupInfo", because it is read without a null check.
        mGroupInfo = (GroupInfo) getArguments().getSerializable("groupInfo");
        mTitleBar = view.findViewById(R.id.group_member_title_bar);
        mTitleBar.setTitle("删除成员", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setTitle(getString(R.string.remove), ITitleBarLayout.POSITION.RIGHT);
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
                delete();
            }
        });
        GroupMemberDeleteAdapter adapter = new GroupMemberDeleteAdapter();
        adapter.setOnSelectChangedListener(new GroupMemberDeleteAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(List<GroupMemberInfo> selected) {
                mDelMembers = selected;
                // For example, three checked members make the button show the remove text followed
                // by (3); with none checked it shows the remove text alone.
                mTitleBar.setTitle(getString(R.string.remove) + (selected.isEmpty() ? "" : "(" + selected.size() + ")"),
                        ITitleBarLayout.POSITION.RIGHT);
            }
        });
        List<GroupMemberInfo> others = new ArrayList<>();
        // memberDetails may be null, and then the list is empty.
        if (mGroupInfo.getMemberDetails() != null) {
            for (GroupMemberInfo member : mGroupInfo.getMemberDetails()) {
                // TextUtils.equals tolerates null, so a null account or a null login user does not
                // throw. Only the user's own row is left out, so it is never offered.
                if (!TextUtils.equals(member.getAccount(), V2TIMManager.getInstance().getLoginUser())) {
                    others.add(member);
                }
            }
        }
        adapter.setDataSource(others);
        ListView list = view.findViewById(R.id.group_del_members);
        list.setAdapter(adapter);
        return view;
    }

    private void delete() {
        // With nothing checked, no request is sent and a toast asks for a selection.
        if (mDelMembers.isEmpty()) {
            ToastUtil.toastShortMessage("请选择要删除的成员");
            return;
        }
        List<String> accounts = new ArrayList<>();
        for (GroupMemberInfo member : mDelMembers) {
            accounts.add(member.getAccount());
        }
        // The per-member results are not inspected: any successful call counts as done, and
        // mGroupInfo is not updated.
        V2TIMManager.getGroupManager().kickGroupMember(mGroupInfo.getId(), accounts, "", new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> results) {
                ToastUtil.toastShortMessage("删除成员成功");
                close();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("删除成员失败 code = " + code + ", desc = " + desc);
            }
        });
    }

    private void close() {
        // A missing or empty "apply" means going back with backward(); otherwise the whole
        // activity finishes.
        if (TextUtils.isEmpty(getArguments().getCharSequence("apply"))) {
            backward();
        } else {
            getActivity().finish();
        }
    }
}
