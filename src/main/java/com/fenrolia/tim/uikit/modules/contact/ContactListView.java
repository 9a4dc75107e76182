/*
 * LinearLayout that wraps a ListView of ContactItemBean rows, each with a checkbox. loadDataSource
 * replaces the rows: group members come at once from the GroupInfo set earlier, and friends arrive
 * later through an IM SDK callback. A tap flips a row's select flag in the shared bean list,
 * redraws the list and reports the change to the listener.
 */
package com.fenrolia.tim.uikit.modules.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable list of people: the logged-in user's friends (FRIEND_LIST) or the members of the
 * group set by setGroupInfo, without the user himself (GROUP_MEMBER_LIST). A tap toggles a row and
 * tells the listener.
 */
public class ContactListView extends LinearLayout {
    public static final int FRIEND_LIST = 1;
    /**
     * Compared against the value passed to loadDataSource. Any other value only clears the list.
     */
    public static final int GROUP_MEMBER_LIST = 6;

    /**
     * The one list the adapter reads. Every change to it is followed by notifyDataSetChanged.
     */
    public final List<ContactItemBean> mData = new ArrayList<>();
    public ListView mListView;
    public GroupInfo mGroupInfo;
    public OnSelectChangedListener mSelectChangeListener;
    public final ContactAdapter mAdapter = new ContactAdapter();

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map one-to-one to mData because the list has no header or footer
                // views.
                ContactItemBean bean = mData.get(position);
                // The flag lives in the bean, and the adapter rebuilds each checkbox from it, so
                // the state holds when rows scroll.
                bean.setSelect(!bean.isSelect());
                mAdapter.notifyDataSetChanged();
                if (mSelectChangeListener != null) {
                    mSelectChangeListener.onSelectChanged(bean, bean.isSelect());
                }
            }
        });
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        mSelectChangeListener = listener;
    }

    /**
     * Must be called before loadDataSource(GROUP_MEMBER_LIST); without it, that call leaves the
     * list empty.
     */
    public void setGroupInfo(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    public void loadDataSource(int dataSource) {
        // The old rows are cleared and redrawn first, so they disappear even while the friend list
        // is still loading.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        if (dataSource == GROUP_MEMBER_LIST) {
            if (mGroupInfo != null && mGroupInfo.getMemberDetails() != null) {
                for (GroupMemberInfo member : mGroupInfo.getMemberDetails()) {
                    // The logged-in user is left out, so no one can select himself.
                    if (!TextUtils.equals(member.getAccount(), V2TIMManager.getInstance().getLoginUser())) {
                        mData.add(new ContactItemBean().covertTIMGroupMember(member));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (dataSource == FRIEND_LIST) {
            // Asynchronous: rows appear only when onSuccess runs. Until then the list stays empty.
            V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                @Override
                public void onSuccess(List<V2TIMFriendInfo> friends) {
                    for (V2TIMFriendInfo friend : friends) {
                        mData.add(new ContactItemBean().covertTIMFriend(friend));
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String desc) {
                    // On failure the list just stays empty; the error is not shown.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    /**
     * Inner class so that it reads mData of its ContactListView directly.
     */
    public class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public ContactItemBean getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and every view in it is reset below, so no value
            // stays behind from the earlier contact.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_selecable_adapter_item, parent, false);
            }
            ContactItemBean bean = getItem(position);
            CheckBox check = convertView.findViewById(R.id.contact_check_box);
            ImageView avatar = convertView.findViewById(R.id.ivAvatar);
            TextView name = convertView.findViewById(R.id.tvCity);
            check.setChecked(bean.isSelect());
            // The remark wins over the nickname; an empty or null remark falls back to the
            // nickname.
            name.setText(TextUtils.isEmpty(bean.getComment_name()) ? bean.getNickname() : bean.getComment_name());
            // An empty avatar URL shows the default head. This also clears a recycled row's old
            // image, which Glide would otherwise leave in place.
            if (TextUtils.isEmpty(bean.getAvatarurl())) {
                avatar.setImageResource(R.drawable.default_head);
            } else {
                GlideEngine.loadImage(avatar, bean.getAvatarurl(), null);
            }
            return convertView;
        }
    }
}
