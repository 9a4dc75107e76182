/*
 * Channel subscription grid built as one flat list: position 0 is the my-channels header, then my
 * channels, then the more-channels header, then the other channels not yet subscribed. Item types
 * are worked out from positions alone. A click only reports an add or a remove through
 * UserSubscribeCallBack; the owner changes the list and hands it back through updateChannelItems.
 * During a drag, onItemMove reorders myChannelItems in place.
 */
package com.veldania.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.veldania.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道订阅列表：“我的频道”标题、我的频道（长按拖动排序，点击移除）、“更多频道”标题、未订阅的频道（点击添加）。
 */
public class UserSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

    public static final int TYPE_MY_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_OTHER_HEADER = 3;
    /** 不可移除、不可拖动的已订阅频道（isPaychannel 为 "1"） */
    public static final int TYPE_MY_FIXED = 4;

    /**
     * Implemented by the owner, which must build the new channel list itself and pass it to
     * updateChannelItems; the adapter never edits its lists on a click.
     */
    public interface UserSubscribeCallBack {
        void onAddChannel(HomeBallBean data);

        void onRemoveChannel(HomeBallBean data);
    }

    public Context context;
    public ItemTouchHelper itemTouchHelper;
    public UserSubscribeCallBack callBack;
    public List<HomeBallBean> myChannelItems = new ArrayList<>();
    public List<HomeBallBean> otherChannelItems = new ArrayList<>();
    /** otherChannelItems without the channels already in myChannelItems */
    public List<HomeBallBean> shownOtherItems = new ArrayList<>();

    public UserSubscribeAdapter(Context context, ItemTouchHelper itemTouchHelper) {
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setUserSubscribeCallBack(UserSubscribeCallBack callBack) {
        this.callBack = callBack;
    }

    public void setMyChannelItems(List<HomeBallBean> items) {
        // Keeps the caller's list itself rather than a copy, so drag moves in onItemMove reorder
        // that same list. Nothing is redrawn here; updateChannelItems does that.
        myChannelItems = items;
        filterOtherItems();
    }

    public void setOtherChannelItems(List<HomeBallBean> items) {
        otherChannelItems = items;
        filterOtherItems();
    }

    public List<HomeBallBean> getMyChannelItems() {
        return myChannelItems;
    }

    /**
     * Replaces my channels (after an add or a remove) and shows the change.
     */
    public void updateChannelItems(List<HomeBallBean> items) {
        setMyChannelItems(items);
        notifyDataSetChanged();
    }

    private void filterOtherItems() {
        // Starts from a fresh list each time, so earlier results never leak in. Matching is by id
        // only: mine {1, 2} and others {2, 3} leave {3}. Unmatched others keep their order, and
        // duplicates are kept.
        shownOtherItems = new ArrayList<>();
        for (HomeBallBean other : otherChannelItems) {
            boolean added = false;
            for (HomeBallBean mine : myChannelItems) {
                if (mine.getId() == other.getId()) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                shownOtherItems.add(other);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra 2 are the two headers. With 3 of mine and 2 shown others the count is 7: 0 is
        // a header, 1 to 3 are mine, 4 is a header, and 5 and 6 are others.
        return myChannelItems.size() + shownOtherItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_HEADER;
        }
        if (position <= myChannelItems.size()) {
            // Position 1 maps to index 0 of myChannelItems because of the header in front of it.
            return "1".equals(myChannelItems.get(position - 1).getIsPaychannel()) ? TYPE_MY_FIXED : TYPE_MY;
        }
        return position == myChannelItems.size() + 1 ? TYPE_OTHER_HEADER : TYPE_OTHER;
    }

    private HomeBallBean getChannel(int position) {
        if (position <= myChannelItems.size()) {
            return myChannelItems.get(position - 1);
        }
        // Skips both headers: with 3 of mine, position 5 gives 5 - 3 - 2 = index 0. Header
        // positions must never reach this method.
        return shownOtherItems.get(position - myChannelItems.size() - 2);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MY_HEADER || viewType == TYPE_OTHER_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_subscribe_header, parent, false));
        }
        return new ChannelHolder(inflater.inflate(R.layout.item_subscribe_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Read once at bind time and captured by both listeners, so a click acts on the type this
        // row had when it was bound.
        final int viewType = getItemViewType(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(viewType == TYPE_MY_HEADER
                    ? R.string.subscribe_my_channels : R.string.subscribe_other_channels);
            return;
        }
        final HomeBallBean channel = getChannel(position);
        ChannelHolder channelHolder = (ChannelHolder) holder;
        channelHolder.title.setText(channel.getTitle());
        channelHolder.title.setEnabled(viewType != TYPE_MY_FIXED);
        channelHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null) {
                    return;
                }
                // Fixed channels match neither branch, so clicking them does nothing.
                if (viewType == TYPE_MY) {
                    callBack.onRemoveChannel(channel);
                } else if (viewType == TYPE_OTHER) {
                    callBack.onAddChannel(channel);
                }
            }
        });
        // Long-press drag is off in ItemDragHelperCallback, so my channels start their drag here.
        channelHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false for fixed and other channels leaves their long press unhandled,
                // so only my removable channels start a drag.
                if (viewType != TYPE_MY) {
                    return false;
                }
                itemTouchHelper.startDrag(holder);
                return true;
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Positions are adapter positions, so one is subtracted for the header: moving from 2 to 4
        // removes index 1 and inserts it at index 3. Both positions must lie within my channels'
        // rows.
        HomeBallBean item = myChannelItems.remove(fromPosition - 1);
        myChannelItems.add(toPosition - 1, item);
        // Only a move is announced, so the rows are not rebound; their listeners still hold the
        // bean they were bound with, which moved along with them.
        notifyItemMoved(fromPosition, toPosition);
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_subscribe_header);
        }
    }

    public static class ChannelHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        public TextView title;

        public ChannelHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_channel_title);
        }

        @Override
        public void onDragStart() {
            // Enlarges the row by 10% while it is dragged; onDragFinish puts it back to normal
            // size.
            itemView.setScaleX(1.1f);
            itemView.setScaleY(1.1f);
        }

        @Override
        public void onDragFinish() {
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
        }
    }
}
