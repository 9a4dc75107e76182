/*
 * Conversation tab backed by the shared mConversations list, which the inner BaseAdapter reads by
 * position. loadConversation asks ConversationManagerKit for the list; show copies the result in,
 * toggles the empty view and refreshes the unread count through IMHelps. A reload happens on
 * resume, when the fragment is shown again, and on every incoming message through a listener
 * registered in onCreateView and removed in onDestroyView. A tapped row opens ChatActivity in
 * group or one-to-one mode with that conversation's id.
 */
package com.fenrolia.tim.yun.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrolia.IMHelps;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.component.UnreadCountTextView;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.uikit.modules.conversation.ConversationManagerKit;
import com.fenrolia.tim.uikit.modules.conversation.ConversationProvider;
import com.fenrolia.tim.uikit.modules.conversation.base.ConversationInfo;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.fenrolia.tim.yun.chat.ChatActivity;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages tab: the IM conversations (top ones first) with their last message, time and unread
 * count. It reloads when shown and when a message arrives (the tab's unread badge follows); a
 * tap opens the chat.
 */
public class ConversationFragment extends Fragment {
    /**
     * Final and refilled in place by show, so the adapter always reads the same list object.
     */
    public final List<ConversationInfo> mConversations = new ArrayList<>();
    public final ConversationAdapter mAdapter = new ConversationAdapter();
    public TextView mEmptyView;
    /**
     * Kept so onDestroyView removes the exact instance that onCreateView registered.
     */
    public V2TIMAdvancedMsgListener mMsgListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_fragment, container, false);
        mEmptyView = view.findViewById(R.id.conversation_empty);
        ListView listView = view.findViewById(R.id.conversation_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // No header rows are added to the list, so position indexes mConversations
                // directly.
                ConversationInfo info = mConversations.get(position);
                if (info.isGroup()) {
                    ChatActivity.invokeGroup(getContext(), info.getId());
                } else {
                    // The conversation title becomes the chat name; for groups ChatActivity loads
                    // the name itself.
                    ChatActivity.invokeC2C(getContext(), info.getTitle(), info.getId());
                }
            }
        });
        mMsgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // Any incoming message, for any chat, reloads the whole list.
                loadConversation();
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is toggled with show and hide, onResume does not run again, so
        // becoming visible triggers its own reload.
        if (!hidden) {
            loadConversation();
        }
    }

    @Override
    public void onDestroyView() {
        // Removing here pairs with registering in onCreateView, so a recreated view does not leave
        // two listeners behind.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        super.onDestroyView();
    }

    /**
     * A failed load (not logged in to IM yet) shows the empty list.
     */
    public void loadConversation() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                show(((ConversationProvider) data).getDataSource());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                show(new ArrayList<ConversationInfo>());
            }
        });
    }

    private void show(List<ConversationInfo> list) {
        // The list is cleared and refilled rather than replaced, so the adapter's reference stays
        // valid.
        mConversations.clear();
        mConversations.addAll(list);
        mAdapter.notifyDataSetChanged();
        // mEmptyView is null until onCreateView runs, so a load that finishes earlier skips the
        // empty view.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Runs after every load, successful or failed, so the unread badge follows the list.
        IMHelps.instance().refreshUnreadCount();
    }

    /**
     * What a row shows of the last message: its text, a card's title, or a group notice.
     */
    public static String lastMessageText(MessageInfo last) {
        // A conversation without a last message shows blank text.
        if (last == null) {
            return "";
        }
        if (last.getExtra() instanceof CustomMessage) {
            CustomMessage card = (CustomMessage) last.getExtra();
            // A card shows in square brackets, using the title, or the description when the title
            // is empty. For example, an empty title with desc "Live now" gives "[Live now]".
            return "[" + (TextUtils.isEmpty(card.getTitle()) ? card.getDesc() : card.getTitle()) + "]";
        }
        // Other extras are the plain text or the group-notice string that MessageInfoUtil stored.
        return String.valueOf(last.getExtra());
    }

    public class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public ConversationInfo getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only inflated when the ListView has none to give.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_adapter_item, parent, false);
            }
            ConversationInfo info = getItem(position);
            ImageView icon = convertView.findViewById(R.id.conversation_icon);
            TextView title = convertView.findViewById(R.id.conversation_title);
            TextView lastMsg = convertView.findViewById(R.id.conversation_last_msg);
            TextView time = convertView.findViewById(R.id.conversation_time);
            UnreadCountTextView unread = convertView.findViewById(R.id.conversation_unread);
            if (TextUtils.isEmpty(info.getUrl())) {
                icon.setImageResource(R.drawable.default_head);
            } else {
                // Remote avatars load with a corner radius of 10 and no extra option.
                GlideEngine.loadCornerImage(icon, info.getUrl(), null, 10f);
            }
            title.setText(info.getTitle());
            lastMsg.setText(lastMessageText(info.getLastMessage()));
            time.setText(info.getLastMessageTime() > 0
                    ? DateFormat.format("MM-dd HH:mm", info.getLastMessageTime() * 1000) : "");
            unread.setUnreadCount(info.getUnRead());
            // Pinned rows get the tinted background; others are set transparent explicitly,
            // because a recycled view may still carry the tint.
            convertView.setBackgroundResource(info.isTop() ? R.color.conversation_top_bg : android.R.color.transparent);
            return convertView;
        }
    }
}
