/*
 * A title-bar view lets the user tick contacts of a group, pick a mute duration from a fixed list,
 * and mute every ticked member through V2TIMManager. Selection changes keep mInviteMembers and the
 * confirm label's count in step. The duration picker writes the chosen position into index, which
 * selects both the shown label and the seconds value. Tapping confirm mutes members one at a time,
 * each request starting only after the previous one succeeds. When all succeed, finish() closes
 * the screen through whatever parent was registered with setParentLayout.
 */
package com.fenrolia.tim.uikit.modules.group.member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fenrolia.tim.uikit.base.BaseImFragment;
import com.fenrolia.tim.uikit.base.ITitleBarLayout;
import com.fenrolia.tim.uikit.component.LineControllerView;
import com.fenrolia.tim.uikit.component.SelectionActivity;
import com.fenrolia.tim.uikit.component.TitleBarLayout;
import com.fenrolia.tim.uikit.modules.contact.ContactItemBean;
import com.fenrolia.tim.uikit.modules.contact.ContactListView;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.fenrolia.tim.uikit.modules.group.interfaces.IGroupMemberLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veldania.im.R;

import ui.notice.ToastHelper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberShutAddLayout extends LinearLayout implements IGroupMemberLayout {
    public static final String TAG = GroupMemberShutAddLayout.class.getSimpleName();
    public TitleBarLayout mTitleBar;
    public LineControllerView group_shut_up;
    public ContactListView mContactListView;
    public List<String> mInviteMembers = new ArrayList<>();
    public GroupInfo mGroupInfo;
    /**
     * data and time are parallel arrays read with the same index, so they must keep equal length
     * and order. For example, position 2 pairs data[2] with time[2] = 24 * 3600 = 86400 seconds.
     */
    public String[] data = {"30分钟", "10小时", "1天", "30天", "360天"};
    public Integer[] time = {30 * 60, 10 * 60 * 60, 24 * 3600, 30 * 24 * 3600, 360 * 24 * 3600};
    /**
     * Starts at 1, so before any pick the row shows data[1] and muting uses time[1] = 10 * 60 * 60
     * = 36000 seconds.
     */
    public int index = 1;
    /**
     * Held as Object; finish() acts only when it is an Activity or a BaseImFragment and does
     * nothing for any other value, including null.
     */
    public Object mParentLayout;

    public GroupMemberShutAddLayout(Context context) {
        super(context);
        init();
    }

    public GroupMemberShutAddLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupMemberShutAddLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void finish() {
        if (mParentLayout instanceof Activity) {
            ((Activity) mParentLayout).finish();
        } else if (mParentLayout instanceof BaseImFragment) {
            // A fragment parent with no "apply" argument pops back; otherwise the hosting activity
            // is ended.
            if (StringUtils.isEmpty(((BaseImFragment) mParentLayout).getArguments().getCharSequence("apply"))) {
                ((BaseImFragment) mParentLayout).backward();
            } else {
                ((BaseImFragment) mParentLayout).getActivity().finish();
            }
        }
    }

    private void init() {
        // Inflates with this view as the root, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.group_member_invite_layout, this);
        mTitleBar = findViewById(R.id.group_invite_title_bar);
        mTitleBar.setTitle(getContext().getString(R.string.sure), ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.setTitle("添加禁言成员", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        // The mute chain always starts at position 0 of mInviteMembers.
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置禁言
                shupUpMember(0);
            }
        });

        group_shut_up = findViewById(R.id.group_shut_up);
        group_shut_up.setVisibility(VISIBLE);
        group_shut_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showJoinTypePickerView();
            }
        });
        group_shut_up.setCanNav(true);
        // Shows the label for the current default index so the row matches the duration that will
        // be used.
        group_shut_up.setContent(data[index]);

        mContactListView = findViewById(R.id.group_invite_member_list);
        mContactListView.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean bean, boolean isSelected) {
                // Ids are added on select and removed by value on deselect, so the list follows
                // the ticked contacts in the order they were ticked.
                if (isSelected) {
                    mInviteMembers.add(bean.getId());
                } else {
                    mInviteMembers.remove(bean.getId());
                }
                // With, for example, two members ticked, the right title reads as the confirm
                // string followed by "(2)". At zero it falls back to the plain string.
                if (mInviteMembers.size() > 0) {
                    mTitleBar.setTitle(getContext().getString(R.string.sure) + "(" + mInviteMembers.size() + ")", ITitleBarLayout.POSITION.RIGHT);
                } else {
                    mTitleBar.setTitle(getContext().getString(R.string.sure), ITitleBarLayout.POSITION.RIGHT);
                }
            }
        });
    }

    private void showJoinTypePickerView() {
        ArrayList<String> dialogs = new ArrayList<>();
        for (String handle : data) {
            dialogs.add(handle);
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", "禁言时间");
        bundle.putStringArrayList("list", dialogs);
        // Preselects the current index so reopening the picker shows the last choice.
        bundle.putInt("default_select_item_index", index);
        SelectionActivity.startListSelection(getContext(), bundle, new SelectionActivity.OnResultReturnListener() {
            @Override
            public void onReturn(Object text) {

                // The selection listener is expected to return the chosen position as an Integer.
                // The cast fails for any other type.
                index = (Integer) text;
                group_shut_up.setContent(data[index]);

            }
        });

    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setDataSource(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
        // The group is handed to the list before loading.
        if (mContactListView != null) {
            mContactListView.setGroupInfo(groupInfo);
            mContactListView.loadDataSource(6);
        }
    }


    @Override
    public void setParentLayout(Object parent) {
        mParentLayout = parent;
    }

    /**
     * Mutes mInviteMembers[num] and then, on success, calls itself with num + 1. With three
     * members the calls run for 0, 1 and 2, and the call with 3 reaches finish(). An empty list
     * only shows a toast. An error shows the code and text and ends the chain, so members muted
     * earlier stay muted and the screen stays open.
     */
    private void shupUpMember(int num) {
        if (mInviteMembers == null || mInviteMembers.size() == 0) {
            ToastHelper.showShortToast(getContext(), "请选择禁言成员");
            return;
        }
        if (num >= mInviteMembers.size()) {
            finish();
            return;
        }
        // time[index] is read on each call, so a duration change made mid-chain would apply to the
        // remaining members.
        V2TIMManager.getGroupManager().muteGroupMember(mGroupInfo.getId(), mInviteMembers.get(num), time[index], new V2TIMCallback() {
            @Override
            public void onSuccess() {
                shupUpMember(num + 1);

            }

            @Override
            public void onError(int code, String desc) {
                ToastHelper.showShortToast(getContext(), "禁言失败:" + code + "=" + desc);
            }
        });


    }


}
