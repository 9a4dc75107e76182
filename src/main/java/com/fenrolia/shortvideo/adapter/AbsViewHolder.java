/*
 * Abstract base for this package's RecyclerView view holders; it passes the item view to
 * RecyclerView.ViewHolder.
 */
package com.fenrolia.shortvideo.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 抽象ViewHolder
 */
public abstract class AbsViewHolder extends RecyclerView.ViewHolder {

    public AbsViewHolder(View itemView) {
        super(itemView);
    }
}
