// Stand-in for vlayout's LayoutHelper (library not served by the registry).
package com.alibaba.android.vlayout;

/**
 * How one sub-adapter's items share a row: a row is split into getSpanCount() equal lanes and
 * each item takes getSpanSize(..) of them. The default is one item per row.
 */
public abstract class LayoutHelper {
    public int getSpanCount() {
        return 1;
    }

    public int getSpanSize(int position, int itemCount) {
        return getSpanCount();
    }
}
