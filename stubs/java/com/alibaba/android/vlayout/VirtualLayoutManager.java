// Stand-in for vlayout's VirtualLayoutManager (library not served by the registry).
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A vertical grid whose lane count and item widths the DelegateAdapter sets from its sub-adapters'
 * LayoutHelpers, so each sub-adapter's items are laid out in order, in their own arrangement.
 */
public class VirtualLayoutManager extends GridLayoutManager {
    /**
     * Starts as a grid of one lane; vlayout's own VirtualLayoutManager builds on
     * LinearLayoutManager and lays items out through the helpers instead.
     */
    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }
}
