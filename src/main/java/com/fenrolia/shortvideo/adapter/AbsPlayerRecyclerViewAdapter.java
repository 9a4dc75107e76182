/*
 * onCreateViewHolder records the parent's context and then calls onCreateHolder. onBindViewHolder
 * takes the item at the position from mList and passes it, with the position, to onHolder.
 * getItemCount reads the same list, so the list held here is exactly what the view shows.
 */
package com.fenrolia.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list of items, one page each: subclasses make the holder (onCreateHolder) and
 * bind an item to it (onHolder). mContext is the list's context, set when the first row is made.
 */
public abstract class AbsPlayerRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The list is kept by reference, so after changing it the caller must call a notify method for
     * the change to show.
     */
    public List<T> mList;
    public Context mContext;

    public AbsPlayerRecyclerViewAdapter(List<T> list) {
        mList = list;
    }

    public View getViewByRes(int layoutId, ViewGroup parent) {
        // Inflates without attaching, because RecyclerView attaches item views itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public abstract VH onCreateHolder(ViewGroup parent);

    public abstract void onHolder(VH holder, T item, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return onCreateHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
