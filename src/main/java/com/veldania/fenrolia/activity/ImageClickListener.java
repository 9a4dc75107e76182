/*
 * Opens the big-image view for a tapped grid cell, using the adapter's day list and the cell's
 * position within it.
 */
package com.veldania.fenrolia.activity;

import android.view.View;

public class ImageClickListener implements View.OnClickListener {
    public final int position;
    public final CommunityGalleryImageAdapter adapter;

    public ImageClickListener(CommunityGalleryImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.jumpToBig(adapter.dayBean.getPiclist(), position);
    }
}
