// Stand-in for vlayout's DelegateAdapter (library not served by the registry).
package com.alibaba.android.vlayout;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One RecyclerView adapter made of sub-adapters shown one after another, each laid out by its
 * own LayoutHelper. With hasConsistItemType the sub-adapters' view types are used as they are
 * (the same type must mean the same kind of view everywhere); otherwise each sub-adapter's
 * types get types of their own.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final VirtualLayoutManager mLayoutManager;
    private final boolean mHasConsistItemType;
    private final List<Adapter> mAdapters = new ArrayList<>();
    private final List<LayoutHelper> mHelpers = new ArrayList<>();
    private final SparseArray<Adapter> mTypeOwners = new SparseArray<>();
    private final SparseIntArray mSubTypes = new SparseIntArray();
    private final Map<Adapter, SparseIntArray> mOwnTypes = new IdentityHashMap<>();
    private int mNextType;

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        mLayoutManager = layoutManager;
        mHasConsistItemType = hasConsistItemType;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int[] at = locate(position);
                LayoutHelper helper = mHelpers.get(at[0]);
                int lanes = mLayoutManager.getSpanCount() / helper.getSpanCount();
                return lanes * helper.getSpanSize(at[1], mAdapters.get(at[0]).getItemCount());
            }
        });
    }

    public void addAdapter(Adapter adapter) {
        // No data observer is registered on the sub-adapter, so its own notify calls never reach
        // this adapter or the RecyclerView, whereas vlayout's DelegateAdapter forwards them; only
        // notifyDataSetChanged() on this adapter refreshes the list here.
        mAdapters.add(adapter);
        LayoutHelper helper = adapter.onCreateLayoutHelper();
        mHelpers.add(helper);
        // The manager's lanes become the least common multiple of every helper's lanes.
        int lanes = mLayoutManager.getSpanCount(), gcd = lanes;
        for (int b = helper.getSpanCount(); b != 0; ) {
            int t = gcd % b;
            gcd = b;
            b = t;
        }
        mLayoutManager.setSpanCount(lanes / gcd * helper.getSpanCount());
    }

    /** Removes every sub-adapter; call notifyDataSetChanged() to show the change. */
    public void clear() {
        mAdapters.clear();
        mHelpers.clear();
        mTypeOwners.clear();
        mOwnTypes.clear();
    }

    /** {index of the sub-adapter, position inside it} for an overall position. */
    private int[] locate(int position) {
        for (int i = 0; i < mAdapters.size(); i++) {
            int count = mAdapters.get(i).getItemCount();
            if (position < count) return new int[]{i, position};
            position -= count;
        }
        throw new IndexOutOfBoundsException("no item at " + position);
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (Adapter adapter : mAdapters) total += adapter.getItemCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        Adapter adapter = mAdapters.get(at[0]);
        int subType = adapter.getItemViewType(at[1]);
        int type = subType;
        if (!mHasConsistItemType) {
            SparseIntArray own = mOwnTypes.get(adapter);
            if (own == null) mOwnTypes.put(adapter, own = new SparseIntArray());
            type = own.get(subType, -1);
            if (type < 0) own.put(subType, type = mNextType++);
            mSubTypes.put(type, subType);
        }
        mTypeOwners.put(type, adapter);
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int subType = mHasConsistItemType ? viewType : mSubTypes.get(viewType);
        return mTypeOwners.get(viewType).onCreateViewHolder(parent, subType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        mAdapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }

    /** A sub-adapter: a plain RecyclerView adapter that also names its LayoutHelper. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
