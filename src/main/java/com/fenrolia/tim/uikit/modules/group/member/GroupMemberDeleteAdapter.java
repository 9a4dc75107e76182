/*
 * Backs the delete-members list. setDataSource sets the rows and clears the selection, and getView
 * binds each row's check box to mDelMembers. The same list object goes to the listener on every
 * change, so whoever holds it also sees later changes.
 */
package com.fenrolia.tim.uikit.modules.group.member;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Group members with a check box each; every change hands the checked members to the listener.
 */
public class GroupMemberDeleteAdapter extends BaseAdapter {
    /**
     * Holds the caller's list as given, not a copy; changes to it show after notifyDataSetChanged.
     */
    public List<GroupMemberInfo> mGroupMembers = new ArrayList<>();
    /**
     * Final and never replaced, only cleared and edited, so references handed out stay valid.
     */
    public final List<GroupMemberInfo> mDelMembers = new ArrayList<>();
    public OnSelectChangedListener mSelectChangedListener;

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mSelectChangedListener = listener;
    }

    public void setDataSource(List<GroupMemberInfo> members) {
        mGroupMembers = members;
        // A new data set starts with nothing checked.
        mDelMembers.clear();
        notifyDataSetChanged();
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_del_adapter, parent, false);
        }
        final GroupMemberInfo info = getItem(position);
        ImageView icon = convertView.findViewById(R.id.group_member_icon);
        TextView name = convertView.findViewById(R.id.group_member_name);
        CheckBox check = convertView.findViewById(R.id.group_member_del_check);
        // The row text is the member's display name, with its fallbacks already applied.
        name.setText(info.getNameCard());
        if (TextUtils.isEmpty(info.getIconUrl())) {
            icon.setImageResource(R.drawable.default_head);
        } else {
            GlideEngine.loadImage(icon, info.getIconUrl(), null);
        }
        // Rows are recycled, so the old listener is removed first. Otherwise setChecked below
        // would fire it and add or remove the previous row's member.
        check.setOnCheckedChangeListener(null);
        // contains uses equals, which GroupMemberInfo does not override, so a row counts as
        // checked only if this very object was checked.
        check.setChecked(mDelMembers.contains(info));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDelMembers.add(info);
                } else {
                    mDelMembers.remove(info);
                }
                if (mSelectChangedListener != null) {
                    mSelectChangedListener.onSelectChanged(mDelMembers);
                }
            }
        });
        return convertView;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(List<GroupMemberInfo> mDelMembers);
    }
}
