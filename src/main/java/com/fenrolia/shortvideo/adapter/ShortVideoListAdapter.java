/*
 * Binds each ShortVideoBean in the caller's list to a grid cell. setIsSelf and setIsCheckVideo
 * only change fields that are read at bind time, so they affect cells bound afterwards. A click
 * goes to the listener with the position the cell was bound at, and the listener may be swapped at
 * any time or left null.
 */
package com.fenrolia.shortvideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.view.TXVideoBaseView;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.veldania.im.R;

import java.util.List;

/**
 * Grid of short videos: cover, title, and the author's name (not on one user's own list) with
 * the like count, or "待审核" on the review list. A tap reports the position.
 */
public class ShortVideoListAdapter extends RecyclerView.Adapter<ShortVideoListAdapter.ViewHolder> {
    public Context mContext;
    /**
     * The list is held by reference, not copied, so the caller must notify the adapter after
     * changing it.
     */
    public List<ShortVideoBean> mList;
    public IOnItemClickListener mListener;
    public String mIsSelf;
    public boolean mIsCheckVideo;

    public ShortVideoListAdapter(Context context, IOnItemClickListener listener, List<ShortVideoBean> list) {
        mContext = context;
        mListener = listener;
        mList = list;
    }

    /**
     * The user whose works the list shows; their name is then not repeated on each item.
     */
    public void setIsSelf(String userId) {
        mIsSelf = userId;
    }

    public void setIsCheckVideo(boolean isCheckVideo) {
        mIsCheckVideo = isCheckVideo;
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.player_item_short_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ShortVideoBean bean = mList.get(position);
        GlideEngine.loadCornerImage(holder.cover, bean.getImg_url(), null, 8f);
        holder.title.setText(bean.getTitle());
        // The author shows only when no user id was set; a null or empty id counts as unset.
        holder.author.setVisibility(TextUtils.isEmpty(mIsSelf) ? View.VISIBLE : View.GONE);
        holder.author.setText(bean.getUsername());
        // On the review list the pending label replaces the like count. Otherwise the count text
        // passes through convertBigNum before display.
        holder.like.setText(mIsCheckVideo ? "待审核" : TXVideoBaseView.convertBigNum(bean.getLike_num()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so one set after binding still receives
                // the click.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Finds the four views once per inflated cell, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;
        public final TextView author;
        public final TextView like;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_video_cover);
            title = itemView.findViewById(R.id.tv_video_title);
            author = itemView.findViewById(R.id.tv_video_author);
            like = itemView.findViewById(R.id.tv_video_like);
        }
    }
}
