/*
 * Shows the screen for picking group members to mute. It inflates a layout whose embedded
 * GroupMemberShutAddLayout receives the group from the "groupInfo" argument. This fragment is
 * registered as the layout's parent so the layout can close the screen itself. Back navigation
 * depends on whether an "apply" argument is present.
 */
package com.fenrolia.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenrolia.tim.uikit.base.BaseImFragment;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.veldania.im.R;

import app.util.StringUtils;

public class GroupMemberShutAddFragment extends BaseImFragment {
    public View mBaseView;
    public GroupMemberShutAddLayout mInviteLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.group_fragment_shut_add_members, container, false);
        mInviteLayout = mBaseView.findViewById(R.id.group_member_invite_layout);
        // This must run before any confirm tap: the layout's finish() only acts when its parent is
        // an Activity or a BaseImFragment.
        mInviteLayout.setParentLayout(this);
        init();
        return mBaseView;
    }

    private void init() {
        mInviteLayout.setDataSource((GroupInfo) getArguments().getSerializable("groupInfo"));
        mInviteLayout.getTitleBar().setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no "apply" text the fragment steps back with backward(); otherwise the
                // whole host activity is closed. GroupMemberShutAddLayout.finish() follows the
                // same rule.
                if (StringUtils.isEmpty(getArguments().getCharSequence("apply"))) {
                    backward();
                } else {
                    getActivity().finish();
                }
            }
        });
    }
}
