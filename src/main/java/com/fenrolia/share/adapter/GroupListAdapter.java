/*
 * Shows one row per Group in the same swipe row layout that ContactsAdapter uses: avatar,
 * nickname, and a check box that follows each group's show-select flag. setData swaps in the
 * caller's list and refreshes, and setChange flips one group's selected flag. getView rebinds
 * every field on each call, so recycled rows carry nothing over from earlier groups.
 */
package com.fenrolia.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolia.common.Group;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups to share to: avatar, name and, in select mode, a check box.
 */
public class GroupListAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * The list starts empty so getCount works before setData is called. After setData it is the
     * caller's own list, so changes the caller makes appear on the next refresh.
     */
    public List<Group> mData = new ArrayList<>();

    public GroupListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself.
     */
    public void setData(List<Group> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setChange(int position) {
        // position must lie within mData. The flip changes the caller's Group object itself, so
        // the caller sees the new flag as well.
        Group group = mData.get(position);
        group.setSelect(!group.isSelect());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Group getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_swipe_contacts_list_layout, parent, false);
        }
        Group group = mData.get(position);
        LinearLayout checkLayout = convertView.findViewById(R.id.iv_check_layout);
        ImageView check = convertView.findViewById(R.id.iv_check);
        ImageView avatar = convertView.findViewById(R.id.row_iv_image);
        TextView title = convertView.findViewById(R.id.row_tv_title);
        // The check box shows only while the group is in select mode, and its picture follows the
        // selected flag.
        checkLayout.setVisibility(group.isShowSelect() ? View.VISIBLE : View.GONE);
        check.setBackgroundResource(group.isSelect() ? R.drawable.icon_checked_add_member : R.drawable.icon_unchecked);
        // A null or empty avatar url shows the default head. Any other url is loaded with corners
        // rounded by 10f.
        if (TextUtils.isEmpty(group.getGroup_avatar())) {
            avatar.setImageResource(R.drawable.default_head);
        } else {
            GlideEngine.loadCornerImage(avatar, group.getGroup_avatar(), null, 10f);
        }
        title.setText(group.getGroup_nick_name());
        return convertView;
    }
}
