/*
 * Backs a list of recent conversations that can switch into a checkbox selection mode, showing
 * each conversation's avatar and title. getView reuses rows through a ViewHolder kept in the view
 * tag, and setData(holder, ...) applies the selection state before the avatar and title are filled
 * in. The selection state lives on the ConversationInfo items themselves. setShowSelect flips the
 * mode on every item, isShowSelect reads it from the first item, and setChange and updataState
 * change one item's checked flag before refreshing.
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

import com.fenrolia.tim.uikit.modules.conversation.base.ConversationInfo;
import com.veldania.im.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class IMShareRecentAdapter extends BaseAdapter {

	public static class ViewHolder {
		public ImageView iv_check, row_iv_image;
		public LinearLayout iv_check_layout;
		public TextView row_tv_title;

	}

	public Context mContext;
	public DisplayImageOptions options;

	/**
	 * Holds the list passed to setData by reference, so clear() also empties the caller's list.
	 */
	public List<ConversationInfo> groupList = new ArrayList<ConversationInfo>();

	public IMShareRecentAdapter(Context context) {
		mContext = context;

		// Avatars are cached in memory and on disk and drawn with corners rounded by 10. If
		// loading fails, default_head is shown instead.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageOnFail(R.drawable.default_head).build();
	}

	private View inflateView(int resId, ViewGroup viewGroup) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(resId, viewGroup, false);
	}

	public void clear() {
		groupList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groupList.size();
	}

	@Override
	public ConversationInfo getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationInfo item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.im_swipe_contacts_list_layout, parent);
			holder = new ViewHolder();
			holder.iv_check_layout = (LinearLayout) convertView.findViewById(R.id.iv_check_layout);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.row_iv_image = (ImageView) convertView.findViewById(R.id.row_iv_image);
			holder.row_tv_title = (TextView) convertView.findViewById(R.id.row_tv_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setData(holder, item, position);
		// Both branches set the image, so a recycled row never keeps the previous conversation's
		// avatar.
		if (TextUtils.isEmpty(item.getUrl())) {
			holder.row_iv_image.setImageResource(R.drawable.default_head);
		} else {
			ImageLoader.getInstance().displayImage(item.getUrl(), holder.row_iv_image, options);
		}
		String title = item.getTitle();
		if (!TextUtils.isEmpty(title)) {
			holder.row_tv_title.setText(title);
		} else {
			// Blanking the title stops a recycled row from showing the previous item's text.
			holder.row_tv_title.setText("");
		}
		return convertView;
	}

	public boolean isShowSelect() {
		// Because setShowSelect flips every item together, the first item stands for the whole
		// list. An empty list counts as not being in selection mode.
		if (groupList.size() == 0) {
			return false;
		}
		return groupList.get(0).isShowSelect();
	}

	public void setChange(int position) {
		if (groupList == null || groupList.size() == 0) {
			this.notifyDataSetChanged();
			return;
		}
		// position must index an existing item, and calling this twice restores the original
		// checked state.
		groupList.get(position).setSelect(!groupList.get(position).isSelect());
		this.notifyDataSetChanged();

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<ConversationInfo> list) {
		// Replaces the list without refreshing, so the caller must call notifyDataSetChanged
		// afterwards.
		groupList = list;
	}

	public void setShowSelect() {
		if (groupList == null || groupList.size() == 0) {
			this.notifyDataSetChanged();
			return;
		}
		// Each item's flag is flipped rather than set, so the list switches as one only if all
		// items start in the same mode. Checked flags are cleared both on entering and on leaving
		// selection mode.
		for (int i = 0; i < groupList.size(); i++) {
			groupList.get(i).setShowSelect(!groupList.get(i).isShowSelect());
			groupList.get(i).setSelect(false);
		}
		this.notifyDataSetChanged();

	}

	public void updataState(int position, boolean check) {
		groupList.get(position).setSelect(check);
		notifyDataSetChanged();
	}

	/**
	 * Shows the check box only in selection mode and picks the checked or unchecked icon from the
	 * item's select flag.
	 */
	public void setData(ViewHolder holder, ConversationInfo item, int position) {
		if (item.isShowSelect()) {
			holder.iv_check_layout.setVisibility(View.VISIBLE);
		} else {
			holder.iv_check_layout.setVisibility(View.GONE);
		}
		if (item.isSelect()) {
			holder.iv_check.setBackgroundResource(R.drawable.icon_checked_add_member);
		} else {
			holder.iv_check.setBackgroundResource(R.drawable.icon_unchecked);
		}

	}

}
