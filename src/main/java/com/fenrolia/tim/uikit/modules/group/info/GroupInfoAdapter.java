/*
 * Backs a grid of group member tiles. One of three setters copies members from a GroupInfo into
 * mGroupMembers, appends placeholder entries whose member type is ADD_TYPE or DEL_TYPE, and posts
 * notifyDataSetChanged to the UI thread. getView draws each entry, telling placeholders apart by
 * member type. Placeholder clicks go to mTailListener with mGroupInfo, and member clicks open that
 * member's page through LiveServicesHelper. Every setter replaces the shared mGroupInfo and
 * mGroupMembers, so the adapter shows whichever setter ran last.
 */
package com.fenrolia.tim.uikit.modules.group.info;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.tim.LiveServicesHelper;
import com.fenrolia.tim.uikit.TUIKit;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberInfo;
import com.fenrolia.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.fenrolia.tim.uikit.utils.BackgroundTasks;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoAdapter extends BaseAdapter {
    public class MyViewHolder {
        public ImageView memberIcon;
        public TextView  memberName;

        private MyViewHolder() {}
    }

    /**
     * Receives add and delete tile clicks; it is set through setManagerCallBack, and clicks do
     * nothing while it is null.
     */
    public         IGroupMemberRouter mTailListener;
    public         GroupInfo          mGroupInfo;
    public         List<GroupMemberInfo> mGroupMembers = new ArrayList<>();
    /**
     * These member-type values mark the add and delete tiles, which getView draws in place of a
     * real member.
     */
    public static final int           ADD_TYPE               = -100;
    public static final int           DEL_TYPE               = -101;
    /**
     * Caps on how many members setDataSource shows; in this class only OWNER_PUBLIC,
     * NORMAL_CHATROOM and NORMAL_PUBLIC are read.
     */
    public static final int           NORMAL_PUBLIC_MAX_LIMIT  = 20;
    public static final int           NORMAL_PRIVATE_MAX_LIMIT = 11;
    public static final int           NORMAL_CHATROOM_MAX_LIMIT = 19;
    public static final int           OWNER_PUBLIC_MAX_LIMIT   = 18;
    public static final int           OWNER_PRIVATE_MAX_LIMIT  = 10;
    public static final int           OWNER_CHATROOM_MAX_LIMIT = 11;
    /**
     * Set by setDataSource when members were cut off by the limit; no shown setter clears it.
     */
    public               boolean      showMore                 = false;

    @Override
    public int getCount() {
        return mGroupMembers.size();
    }

    @Override
    public GroupMemberInfo getItem(int position) {
        return mGroupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view holder is stored as the tag on each new row, so recycled rows skip the
        // findViewById lookups.
        MyViewHolder holder;
        View         view;
        if (convertView == null) {
            view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.group_member_adpater, parent, false);
            holder = new MyViewHolder();
            holder.memberIcon = (ImageView) view.findViewById(R.id.group_member_icon);
            holder.memberName = (TextView) view.findViewById(R.id.group_member_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) view.getTag();
        }
        final GroupMemberInfo info = getItem(position);

        // With an empty URL no image is loaded, so the icon keeps whatever the row showed before.
        if (!TextUtils.isEmpty(info.getIconUrl())) {
                GlideEngine.loadImage(holder.memberIcon, info.getIconUrl(), null);
        }
        if (!TextUtils.isEmpty(info.getAccount())) {
            // The name card is shown, not the account; the account only decides whether a name is
            // set.
            holder.memberName.setText(info.getNameCard());
        } else {
            holder.memberName.setText("");
        }
        // Recycled rows may still hold a placeholder's click listener or background, so both are
        // reset before the type-specific setup.
        view.setOnClickListener(null);
        holder.memberIcon.setBackground(null);
        if (info.getMemberType() == ADD_TYPE)
        {
            view.setOnClickListener(null);
        holder.memberIcon.setBackground(null);
        holder.memberIcon.setImageResource(R.drawable.add_group_member);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTailListener != null){
                    mTailListener.forwardAddMember(mGroupInfo);
                }
            }
        });

        }else if (info.getMemberType() ==DEL_TYPE){

            holder.memberIcon.setImageResource(R.drawable.del_group_member);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTailListener != null){
                        mTailListener.forwardDeleteMember(mGroupInfo);
                    }
                }
            });
        }else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions from opening the member page are printed and otherwise ignored.
                    try {
                        LiveServicesHelper.gotoCenter(v.getContext(),info.getAccount());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        return view;
    }

    /**
     * Reads the full member list from mGroupInfo rather than the truncated displayed list, and
     * returns an empty list when no group is set.
     */
    public List<GroupMemberInfo> getmGroupMembers() {
        if (mGroupInfo!=null){
            return mGroupInfo.getMemberDetails();
        }
        return  new ArrayList<>();
    }

    /**
     * If the group has no member details, the list is left empty, and neither the callback nor a
     * refresh runs.
     */
    public void setDataSource(GroupInfo group,boolean isAddMember,CallBackInterface callBackInterface) {
        GroupInfoAdapter groupInfoAdapter = GroupInfoAdapter.this;
        groupInfoAdapter.mGroupInfo = group;
        groupInfoAdapter.mGroupMembers.clear();
        List<GroupMemberInfo> memberDetails = group.getMemberDetails();
        if (memberDetails == null) {
            return;
        }
        // Number of members shown before the add/delete entries
        int limit;
        // Example: an owner with 25 members gets a limit of 18 and showMore set, so the list is 18
        // members plus the add and delete tiles, 20 entries in all. A non-owner with isAddMember
        // and 10 members keeps all 10 and gets an add tile.
        if (group.isOwner()) {
            limit = memberDetails.size() > OWNER_PUBLIC_MAX_LIMIT ? OWNER_PUBLIC_MAX_LIMIT : memberDetails.size();
        } else if (isAddMember) {
            limit = memberDetails.size() > NORMAL_CHATROOM_MAX_LIMIT ? NORMAL_CHATROOM_MAX_LIMIT : memberDetails.size();
        } else {
            limit = memberDetails.size() > NORMAL_PUBLIC_MAX_LIMIT ? NORMAL_PUBLIC_MAX_LIMIT : memberDetails.size();
        }
        if (memberDetails.size() > limit) {
            showMore = true;
        }
        for (int i = 0; i < limit; i++) {
            mGroupMembers.add(memberDetails.get(i));
        }
        if (group.isOwner() || isAddMember) {
            GroupMemberInfo add = new GroupMemberInfo();
            add.setMemberType(ADD_TYPE);
            mGroupMembers.add(add);
        }
        GroupMemberInfo self = null;
        // The search covers only the members already copied under the limit, plus the add tile. A
        // login user past the limit is not found here, so they get a delete tile only as owner.
        for (int i = 0; i < mGroupMembers.size(); i++) {
        GroupMemberInfo info = mGroupMembers.get(i);
        if (TextUtils.equals(info.getAccount(), V2TIMManager.getInstance().getLoginUser())) {
            self = info;
            break;
        }
    }
        // The delete tile appears for the owner, or when the login user's member type equals the
        // admin role constant.
        if (group.isOwner() || (self != null && self.getMemberType() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN)) {
            GroupMemberInfo del = new GroupMemberInfo();
            del.setMemberType(DEL_TYPE);
            mGroupMembers.add(del);
        }
        // The callback runs on the calling thread with the live list, before the refresh is
        // posted.
        callBackInterface.callBack(mGroupMembers);
        // Posting to the UI thread lets these setters be called from SDK callback threads.
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Like setDataSource but with no truncation and no callback, and showMore is left alone; here
     * the add tile is appended before the search for the login user.
     */
    public void setDataSourceAll(GroupInfo group,boolean isAddMember) {
        GroupInfoAdapter groupInfoAdapter = GroupInfoAdapter.this;
        groupInfoAdapter.mGroupInfo = group;
        groupInfoAdapter.mGroupMembers.clear();
        List<GroupMemberInfo>  memberDetails = group.getMemberDetails();
        if (memberDetails == null) {
            return;
        }
        for (GroupMemberInfo info:memberDetails){
            mGroupMembers.add(info);
        }

        GroupMemberInfo self = null;
        if (group.isOwner() || isAddMember) {
            GroupMemberInfo add = new GroupMemberInfo();
            add.setMemberType(ADD_TYPE);
            mGroupMembers.add(add);
        }
        for (int i = 0; i < mGroupMembers.size(); i++) {

            GroupMemberInfo info = mGroupMembers.get(i);
            if (TextUtils.equals(info.getAccount(), V2TIMManager.getInstance().getLoginUser())) {
                self = info;
                break;
            }
        }
        if (group.isOwner() || (self != null && self.getMemberType() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN)) {
            GroupMemberInfo del = new GroupMemberInfo();
            del.setMemberType(DEL_TYPE);
            mGroupMembers.add(del);
        }
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

    public void setManagerCallBack(IGroupMemberRouter callBack) {
        mTailListener = callBack;
    }

    /**
     * Lists only members with a positive silence time, then always appends both add and delete
     * tiles, whatever the caller's role.
     */
    public void setShutUpDataSource(GroupInfo group) {
        mGroupInfo = group;
        mGroupMembers.clear();
        List<GroupMemberInfo> memberDetails = group.getMemberDetails();
        if (memberDetails == null) {
            return;
        }
        for (GroupMemberInfo info:memberDetails){
            if (info.getSilenceSeconds()>0){
                mGroupMembers.add(info);
            }
        }
        GroupMemberInfo add = new GroupMemberInfo();
        add.setMemberType(ADD_TYPE);
        mGroupMembers.add(add);
        GroupMemberInfo del = new GroupMemberInfo();
        del.setMemberType(DEL_TYPE);
        mGroupMembers.add(del);
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public boolean showMoreTag() {
        return showMore;
    }
}
