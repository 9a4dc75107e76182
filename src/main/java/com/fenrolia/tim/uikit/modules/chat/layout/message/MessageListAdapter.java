/*
 * RecyclerView adapter for the chat: position 0 is always a loading header, and message i sits at
 * position i + 1. getItemViewType sorts each message into header, notice, text or one of three
 * card kinds, and onCreateViewHolder builds the matching holder. Notices and the header get their
 * own layouts, while all other kinds share the one message row layout. onBindViewHolder then lets
 * each holder fill itself.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageCustomLiveHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageCustomOrgHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageCustomWebHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageTipsHolder;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: a loading header, then the messages oldest first. A card (CustomMessage) gets
 * the live row for "LIVE"/"SHORT_VIDEO", the community row for "ORG_ALIAS..." and the web row
 * otherwise.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
    /**
     * Negative so it can never equal one of the positive message view types.
     */
    public static final int TYPE_HEADER = -99;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TIPS = 2;
    public static final int TYPE_CUSTOM_LIVE = 3;
    public static final int TYPE_CUSTOM_ORG = 4;
    public static final int TYPE_CUSTOM_WEB = 5;

    /**
     * Adapter positions are one more than indexes in this list because of the header at 0. The
     * list is handed out directly, so a caller that changes it must notify the adapter itself.
     */
    public final List<MessageInfo> mDataSource = new ArrayList<>();
    public boolean mLoading;

    public void setDataSource(List<MessageInfo> list) {
        mDataSource.clear();
        mDataSource.addAll(list);
        notifyDataSetChanged();
    }

    public void addMessage(MessageInfo info) {
        mDataSource.add(info);
        // After the add, the new message is the last list entry. With the header, its position
        // equals the new size: with 3 messages, adding a 4th puts it at position 4.
        notifyItemInserted(mDataSource.size());
    }

    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    public void showLoading(boolean loading) {
        mLoading = loading;
        // Only the header row at position 0 is rebound to show the new loading state.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty chat still has a count of 1.
        return mDataSource.size() + 1;
    }

    public MessageInfo getItem(int position) {
        // Returns null for the header position, which getItemViewType uses to pick TYPE_HEADER.
        return position == 0 ? null : mDataSource.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo info = getItem(position);
        if (info == null) {
            return TYPE_HEADER;
        }
        // Every message type at or above MSG_TYPE_GROUP_CREATE is shown as a centered notice. This
        // check runs before the custom-message checks.
        if (info.getMsgType() >= MessageInfo.MSG_TYPE_GROUP_CREATE) {
            return TYPE_TIPS;
        }
        // Any extra that is not a CustomMessage, including null, becomes a plain text row.
        if (!(info.getExtra() instanceof CustomMessage)) {
            return TYPE_TEXT;
        }
        String businessID = ((CustomMessage) info.getExtra()).getBusinessID();
        // equals is called on the literals, so a null businessID falls through these checks and
        // ends in the web card.
        if ("LIVE".equals(businessID) || "SHORT_VIDEO".equals(businessID)) {
            return TYPE_CUSTOM_LIVE;
        }
        // A prefix match, so any businessID that starts with ORG_ALIAS gets the community card.
        if (businessID != null && businessID.startsWith("ORG_ALIAS")) {
            return TYPE_CUSTOM_ORG;
        }
        return TYPE_CUSTOM_WEB;
    }

    @NonNull
    @Override
    public MessageBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new MessageHeaderHolder(inflater.inflate(R.layout.message_adapter_content_header, parent, false));
        }
        if (viewType == TYPE_TIPS) {
            return new MessageTipsHolder(inflater.inflate(R.layout.message_adapter_content_tips, parent, false));
        }
        // Every message kind except notices and the header shares this outer row. Each holder then
        // fills the content frame with its own layout.
        View row = inflater.inflate(R.layout.message_adapter_item_content, parent, false);
        switch (viewType) {
            case TYPE_CUSTOM_LIVE:
                return new MessageCustomLiveHolder(row);
            case TYPE_CUSTOM_ORG:
                return new MessageCustomOrgHolder(row);
            case TYPE_CUSTOM_WEB:
                return new MessageCustomWebHolder(row);
            default:
                return new MessageTextHolder(row);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageBaseHolder holder, int position) {
        // Only the header holder gets the loading flag. Every holder, the header included, then
        // gets layoutViews, which for position 0 receives a null message.
        if (holder instanceof MessageHeaderHolder) {
            ((MessageHeaderHolder) holder).setLoadingStatus(mLoading);
        }
        holder.layoutViews(getItem(position), position);
    }
}
