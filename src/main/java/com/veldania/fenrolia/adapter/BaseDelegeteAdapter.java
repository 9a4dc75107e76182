/*
 * Serves a fixed number of identical items to a vlayout DelegateAdapter. The count, layout helper
 * and layout resource are fixed at construction, and every row inflates the same layout. Binding
 * is left empty for subclasses to override.
 */
package com.veldania.fenrolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseDelegeteAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    public int mCount = -1;
    public int mLayoutId = -1;
    public LayoutHelper mLayoutHelper;

    public int mViewTypeItem = -1;

    public Context mContext;

    public BaseDelegeteAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count) {
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.mLayoutId = layoutId;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent so the layout's own size attributes apply, but with
        // attachToRoot false because the RecyclerView attaches the holder's view itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }


}
