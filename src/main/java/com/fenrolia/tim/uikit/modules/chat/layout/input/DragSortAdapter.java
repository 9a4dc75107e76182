/*
 * Binds a list of HomeBallBean items to list rows, each showing a state button, icon, title and
 * move flag. The add, insert and remove methods change the caller's list in place and then call
 * notifyDataSetChanged so the widget redraws. Taps on a row's state button are passed to the
 * registered listener with the row position only.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.veldania.im.R;
import com.veldania.subscribe.HomeBallBean;

import java.util.List;

public class DragSortAdapter extends BaseAdapter {
    /**
     * Kept by reference and returned by getData, so outside edits must be followed by
     * notifyDataSetChanged.
     */
    public List<HomeBallBean> list;
    public Context context;
    public OnItemClickListener listener;

    public DragSortAdapter(Context context, List<HomeBallBean> list) {
        this.context = context;
        this.list = list;
    }

    public void add(HomeBallBean bean) {
        list.add(bean);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public List<HomeBallBean> getData() {
        return this.list;
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    /**
     * The position is the id, so ids shift after any insert or remove.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled; the holder stored in the tag skips repeated view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dragsort_listview_item, null);
            holder = new ViewHolder();
            holder.drag_sort_state = (TextView) convertView.findViewById(R.id.drag_sort_state);
            holder.drag_sort_icon = (ImageView) convertView.findViewById(R.id.drag_sort_icon);
            holder.drag_sort_title = (TextView) convertView.findViewById(R.id.drag_sort_title);
            holder.drag_sort_flag = (TextView) convertView.findViewById(R.id.drag_sort_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call so the captured position matches the row now shown; the listener
        // is read at click time, so setting it later still works.
        holder.drag_sort_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DragSortAdapter.this.listener != null) {
                    // Adapter and view arguments are null; receivers can rely only on position.
                    DragSortAdapter.this.listener.onItemClick(null, null, position);
                }
            }
        });

        // Comparing from the literal avoids a NullPointerException on a null value; anything other
        // than "1" or "2" falls through to the add style.
        if ("1".equals(list.get(position).getIsPaychannel())) { //1 不可移除 2可移除
            holder.drag_sort_flag.setVisibility(View.VISIBLE);
            holder.drag_sort_state.setBackgroundResource(R.drawable.drag_sort_enable);
            holder.drag_sort_flag.setBackgroundResource(R.drawable.drag_sort_move_enable);
        } else if ("2".equals(list.get(position).getIsPaychannel())) {
            holder.drag_sort_flag.setVisibility(View.VISIBLE);
            holder.drag_sort_state.setBackgroundResource(R.drawable.drag_sort_remove);
            holder.drag_sort_flag.setBackgroundResource(R.drawable.drag_sort_move);
        } else {
            // Every branch sets the flag visibility because a recycled row keeps its previous
            // state.
            holder.drag_sort_flag.setVisibility(View.GONE);
            holder.drag_sort_state.setBackgroundResource(R.drawable.drag_sort_add);
        }

        String title = list.get(position).getTitle();
        holder.drag_sort_title.setText(title);

        // DiskCacheStrategy.ALL stores both the original and the cropped image on disk.
        Glide.with(context).load(list.get(position).getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.drag_sort_icon);
        return convertView;
    }

    /**
     * index must lie in 0..size, otherwise the list throws IndexOutOfBoundsException.
     */
    public void insert(HomeBallBean bean, int index) {
        this.list.add(index, bean);
        notifyDataSetChanged();
    }

    /**
     * The int argument removes by position, not by object.
     */
    public void remove(int index) {
        this.list.remove(index);
        notifyDataSetChanged();
    }

    public void setItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder {
        public TextView drag_sort_state;
        public ImageView drag_sort_icon;
        public TextView drag_sort_title;
        public TextView drag_sort_flag;
    }
}
