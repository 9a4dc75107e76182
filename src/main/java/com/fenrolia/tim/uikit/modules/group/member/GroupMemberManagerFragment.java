/*
 * Lists every member of the passed group in a grid, with the count in the title, and routes the
 * grid's add and delete tiles to the invite and delete screens. It loads nothing itself. The grid
 * shows whatever members the "groupInfo" argument already carries, for example after
 * loadGroupInfoAll.
 */
package com.fenrolia.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.fenrolia.tim.uikit.base.BaseImFragment;
import com.fenrolia.tim.uikit.base.ITitleBarLayout;
import com.fenrolia.tim.uikit.component.TitleBarLayout;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoAdapter;
import com.veldania.im.R;

/**
 * All members of the group in the "groupInfo" argument, with the add/delete tiles of
 * GroupInfoAdapter opening the invite and delete screens.
 */
public class GroupMemberManagerFragment extends BaseImFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_fragment_members, container, false);
        final GroupInfo groupInfo = (GroupInfo) getArguments().getSerializable("groupInfo");
        TitleBarLayout titleBar = view.findViewById(R.id.group_member_title_bar);
        // The count comes from the group info, not from the list of loaded members; for example, a
        // count of 30 shows 群成员(30).
        titleBar.setTitle("群成员(" + groupInfo.getMemberCount() + ")", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightIcon().setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backward();
            }
        });
        GroupInfoAdapter adapter = new GroupInfoAdapter();
        GridView grid = view.findViewById(R.id.group_all_members);
        grid.setAdapter(adapter);
        adapter.setManagerCallBack(new IGroupMemberRouter() {
            @Override
            public void forwardListMember(GroupInfo info) {
                // This screen is the member list already.
            }

            @Override
            public void forwardAddMember(GroupInfo info) {
                // The opened screen gets only "groupInfo" and no "apply", so its close() goes back
                // with backward() instead of finishing the activity.
                forward(withGroup(new GroupMemberInviteFragment(), info), false);
            }

            @Override
            public void forwardDeleteMember(GroupInfo info) {
                forward(withGroup(new GroupMemberDeleteFragment(), info), false);
            }
        });
        // setDataSourceAll takes the group and the join-type flag, the same test GroupInfoLayout
        // makes.
        adapter.setDataSourceAll(groupInfo, groupInfo.getJoinType() == 2);
        return view;
    }

    /**
     * Gives a new screen the group under "groupInfo", the key the invite and delete screens read.
     */
    private static BaseImFragment withGroup(BaseImFragment fragment, GroupInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupInfo", info);
        fragment.setArguments(bundle);
        return fragment;
    }
}
