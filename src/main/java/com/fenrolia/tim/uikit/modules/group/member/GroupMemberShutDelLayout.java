/*
 * Shows the group members who are currently muted and lets the user select some and lift their
 * mute. setDataSource keeps only members with remaining silence time and passes them to the delete
 * adapter. The adapter's selection callback stores the chosen list and shows its count in the
 * right title. Tapping the right title unmutes the selected members one at a time, then closes the
 * parent screen. setDataSource and setParentLayout must be called before that tap.
 */
package com.fenrolia.tim.uikit.modules.group.member;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.fenrolia.tim.uikit.base.BaseImFragment;
import com.fenrolia.tim.uikit.base.ITitleBarLayout;
import com.fenrolia.tim.uikit.component.TitleBarLayout;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.fenrolia.tim.uikit.modules.group.interfaces.IGroupMemberLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veldania.im.R;

import ui.notice.ToastHelper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberShutDelLayout extends LinearLayout implements IGroupMemberLayout {
    public TitleBarLayout mTitleBar;
    public ListView mMembers;

    public GroupMemberDeleteAdapter mAdapter;
    public GroupInfo mGroupInfo;
    public List<GroupMemberInfo> mDelMembers;

    public Object mParentLayout;

    public GroupMemberShutDelLayout(Context context) {
        super(context);
        init();
    }

    public GroupMemberShutDelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupMemberShutDelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Closes whatever setParentLayout supplied. An Activity is finished. A BaseImFragment opened
     * with a non-empty "apply" argument finishes its host activity; any other BaseImFragment steps
     * back. Any other parent is left open.
     */
    private void finish(){
        Object parentLayout = mParentLayout;
        if (parentLayout instanceof Activity){
            Activity activity = (Activity) parentLayout;
            activity.finish();
        } else if (parentLayout instanceof BaseImFragment){
            BaseImFragment fragment = (BaseImFragment) parentLayout;
            //群申请进入的Fragment
            if(!StringUtils.isEmpty(fragment.getArguments().getCharSequence("apply"))){
                fragment.getActivity().finish();
                return;
            }

            fragment.backward();
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.group_member_del_layout, this);
        mTitleBar = findViewById(R.id.group_member_title_bar);
        mTitleBar.setTitle(getContext().getString(com.veldania.im.R.string.remove), ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.setTitle("取消禁言", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getRightIcon().setVisibility(GONE);
        mTitleBar.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chain always starts at the first selected member.
                shupUpMember(0);
            }
        });
        mAdapter = new GroupMemberDeleteAdapter();
        mAdapter.setOnSelectChangedListener(new GroupMemberDeleteAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(List<GroupMemberInfo> selected) {
                // The list is kept as the adapter gives it; shupUpMember later reads it by index.
                mDelMembers = selected;
                if (mDelMembers.size() > 0) {
                    // For example, three selected members make the right title the remove text
                    // followed by "(3)".
                    mTitleBar.setTitle(getContext().getString(com.veldania.im.R.string.remove) + "(" + mDelMembers.size() + ")", ITitleBarLayout.POSITION.RIGHT);
                } else {
                    mTitleBar.setTitle(getContext().getString(com.veldania.im.R.string.remove), ITitleBarLayout.POSITION.RIGHT);
                }
            }
        });
        mMembers = findViewById(R.id.group_del_members);
        mMembers.setAdapter(mAdapter);
    }


    /**
     * Handles the member at index, and its success callback calls index + 1. With two selected,
     * calls run for 0 and 1, then index 2 reaches the completion toast and finish. An error shows
     * the code and description and stops there, leaving later members muted and the screen open.
     */
    private void shupUpMember(final int index) {
        // Checked before the index test, so completion is only reported after at least one member
        // was processed.
        if(null == mDelMembers || mDelMembers.size() == 0){
            ToastHelper.showShortToast(getContext(),"请选择取消禁言成员");
            return ;
        }
        if(index >= mDelMembers.size()){
            ToastHelper.showShortToast(getContext(),"取消禁言完成，请稍等查看");
            finish();
            return;
        }

        // A mute time of 0 seconds lifts the mute. mGroupInfo must already have been set by
        // setDataSource.
        V2TIMManager.getGroupManager().muteGroupMember(mGroupInfo.getId(), mDelMembers.get(index).getAccount(), 0, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                shupUpMember(index + 1);
            }

            @Override
            public void onError(int code, String desc){
                ToastHelper.showShortToast(getContext(), "取消禁言失败:" + code + "=" + desc);
            }
        });
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setDataSource(GroupInfo info) {
        mGroupInfo = info;
        List<GroupMemberInfo> data = new ArrayList<>();

        List<GroupMemberInfo> members = mGroupInfo.getMemberDetails();
        if(null != members){
            for (GroupMemberInfo memberInfo:members){
                // Only members with positive remaining silence are listed; null member details
                // give an empty list.
                if(memberInfo.getSilenceSeconds() > 0){
                    data.add(memberInfo);
                }
            }
        }

        mAdapter.setDataSource(data);
    }

    @Override
    public void setParentLayout(Object parent) {
        // Read only by finish to decide how to close the screen.
        this.mParentLayout = parent;
    }
}
