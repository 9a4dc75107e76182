/*
 * Shows a list of image path or URL strings as rounded-corner thumbnails in a RecyclerView.
 * Callers replace the whole list through addAll, which then refreshes every row.
 * onCreateViewHolder inflates one item layout per row, and onBindViewHolder loads the string at
 * that position into the thumbnail through GlideEngine with an 8 dp corner radius while hiding the
 * selection mark.
 */
package com.fenrolia.shortvideo.edit.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.veldania.im.R;

import app.util.CommonUtils;

import java.util.ArrayList;

/**
 * Module: 图片缩略图列表
 */
public class TCVideoEditerListAdapter extends RecyclerView.Adapter<TCVideoEditerListAdapter.ViewHolder> {
    public ArrayList<String> mData = new ArrayList<>();
    public Context mContext;

    public TCVideoEditerListAdapter(Context context) {
        // Only the application context is kept, so the adapter does not hold a reference to the
        // activity passed in; it is used solely for the dp-to-pixel conversion when binding.
        mContext = context.getApplicationContext();
    }

    public void addAll(ArrayList<String> lists) {
        try {
            mData.clear();
            // If lists is null, addAll throws after the clear, the catch leaves mData empty, and
            // the refresh below still runs, so the list shows no rows.
            mData.addAll(lists);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The mark is hidden on each bind, so a recycled row view never keeps it visible and every
        // row is shown unselected.
        holder.ivSelected.setVisibility(View.GONE);
        GlideEngine.loadCornerImage(holder.thumb, mData.get(position), null, CommonUtils.dpToPx(mContext, 8.0F));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.ugckit_item_ugc_video, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final ImageView ivSelected;

        public ViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.iv_thumb);
            ivSelected = view.findViewById(R.id.iv_selected);
        }
    }
}
