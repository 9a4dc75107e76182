/*
 * Turns a list of ShortVideoBean items into full-height RecyclerView pages. Holders are built from
 * one item layout and keep its cover image and video view, and binding sizes the page and loads
 * the cover through Glide. Playback in a page is stopped when it leaves the window.
 */
package com.fenrolia.shortvideo.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.view.TXVideoCheckBaseView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.im.R;

import java.util.List;

public class ShortVideoCheckPlayAdapter extends AbsPlayerRecyclerViewAdapter<ShortVideoBean, ShortVideoCheckPlayAdapter.VideoViewHolder> {

    public static final String TAG = "ShortVideoDemo";

    public ShortVideoCheckPlayAdapter(List<ShortVideoBean> videos) {
        super(videos);
    }

    /**
     * Only notifies observers: a removal at the position, then a full refresh that rebinds every
     * visible item. The list itself is not changed here.
     */
    public void removeData(int position) {
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public VideoViewHolder onCreateHolder(ViewGroup parent) {
        return new VideoViewHolder(getViewByRes(R.layout.player_item_short_video_check_play, parent));
    }

    @Override
    public void onHolder(VideoViewHolder holder, ShortVideoBean video, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Height is forced to MATCH_PARENT so each page fills the list's height, by changing the
        // existing params object in place.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // No load starts when the bean or its image URL is null. DiskCacheStrategy.ALL caches both
        // the source and the transformed images.
        if (video != null && video.getImg_url() != null) {
            Glide.with(mContext).load(video
            .getImg_url())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.mImageViewCover);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i(TAG, "onViewDetachedFromWindow");
        // The player view is found by id in the holder's layout each time the item is detached.
        TXVideoCheckBaseView baseItemView = holder.mRootView.findViewById(R.id.baseItemView);
        baseItemView.stopForPlaying();
    }

    public class VideoViewHolder extends AbsViewHolder {
        public View mRootView;
        public ImageView mImageViewCover;
        public TXCloudVideoView mVideoView;
        public VideoViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mImageViewCover =  itemView.findViewById(R.id.iv_cover);
            mVideoView =  itemView.findViewById(R.id.tcv_video_view);
        }
    }
}
