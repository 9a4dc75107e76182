/*
 * Shows a horizontal RecyclerView strip of channel icons and hands the tapped icon's ChannelItem
 * to a registered listener. Each bind loads the icon through the shared ImageLoader, falling back
 * to default_head. Each newly created view records its laid-out width in itemWidth.
 */
package com.fenrolia.share.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.share.util.ChannelItem;
import com.veldania.im.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ImIconHorizontalAdapter extends RecyclerView.Adapter<ImIconHorizontalAdapter.ViewHolder> {

	public ArrayList<ChannelItem> mIconIDs;
	public Context mContext;
	public DisplayImageOptions options;

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(Object o);
	}

	public OnRecyclerViewItemClickListener mOnItemClickListener = null;

	/**
	 * Stays 0 until a created item view has run its posted width read, and each later view
	 * overwrites it with its own width.
	 */
	public int itemWidth;

	public ImIconHorizontalAdapter(Context context, ArrayList<ChannelItem> datas) {
		mIconIDs = datas;
		mContext = context;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageOnFail(R.drawable.default_head).build();

	}

	public int getItemWidth() {
		return itemWidth;
	}

	@Override
	public int getItemCount() {
		return mIconIDs.size();
	}

	/**
	 * Unlike a plain field swap, this also refreshes the whole strip.
	 */
	public void setData(ArrayList<ChannelItem> list) {
		mIconIDs = list;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		// 给ImageView设置资源
		if (TextUtils.isEmpty(mIconIDs.get(position).getUrl())) {
			holder.mImage.setImageResource(R.drawable.default_head);
		} else {
			// The placeholder is set first so a recycled holder does not show the previous icon
			// while the new one loads.
			holder.mImage.setImageResource(R.drawable.default_head);
			ImageLoader.getInstance().displayImage(mIconIDs.get(position).getUrl(), holder.mImage, options);
		}
		// A new listener is attached on every bind and keeps the position from bind time. The item
		// reported is whatever sits at that index in mIconIDs when the tap happens.
		holder.mImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(mIconIDs.get(position));
				}
			}
		});

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.im_horiztal_item, parent, false);
		// Record the item width once the view has been laid out
		view.post(new Runnable() {

			@Override
			public void run() {

				itemWidth = view.getWidth();
			}
		});

		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView mImage;

		public ViewHolder(View view) {
			super(view);
			mImage = (ImageView) view.findViewById(R.id.img_list_item);
		}

	}
}
