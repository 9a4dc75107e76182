/*
 * Binds one day's pictures into grid cells for the gallery screen. Each cell loads its picture's
 * URL with rounded corners and gets an ImageClickListener, which reports the tap back to the
 * owning activity.
 */
package com.veldania.fenrolia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.veldania.base.BaseCompatActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.adapter.BaseDelegeteAdapter;
import com.veldania.fenrolia.module.CommunityPhotoBean;
import com.veldania.fenrolia.module.CommunityPhotoDayListBean;

import app.util.CommonUtils;

public class CommunityGalleryImageAdapter extends BaseDelegeteAdapter {
    public final CommunityGalleryActivity activity;
    public final CommunityPhotoDayListBean dayBean;

    /**
     * count should equal the day's picture list size, because onBindViewHolder indexes that list
     * by position.
     */
    public CommunityGalleryImageAdapter(CommunityGalleryActivity activity, Context context, LayoutHelper mLayoutHelper, int layoutId, int count, CommunityPhotoDayListBean dayBean) {
        super(context, mLayoutHelper, layoutId, count);
        this.activity = activity;
        this.dayBean = dayBean;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.imageview);
        // The corner radius is 8dp, converted to pixels for the activity's context.
        GlideEngine.loadCornerImage(imageView, ((CommunityPhotoBean) dayBean.getPiclist().get(position)).getImg_url(),
            null, CommonUtils.dpToPx(((BaseCompatActivity) activity).mContext, 8.0F));
        // A new listener on each bind keeps the click tied to the position this view now shows.
        imageView.setOnClickListener(new ImageClickListener(this, position));
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 matches the recycled view pool limit set in the activity, so image cells from
        // every day share one pool.
        return 1;
    }
}
