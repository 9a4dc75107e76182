// Stand-in for vlayout's GridLayoutHelper (library not served by the registry).
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Lays the items out in rows of spanCount columns. With auto-expand (the default) the items of a
 * last, incomplete row share its whole width; without it they keep one column's width.
 */
public class GridLayoutHelper extends LayoutHelper {
    private final int mSpanCount;
    private boolean mAutoExpand = true;

    public GridLayoutHelper(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
    }

    public void setAutoExpand(boolean autoExpand) {
        mAutoExpand = autoExpand;
    }

    /** With auto-expand, lanes that any row of 1..spanCount items divides evenly. */
    @Override
    public int getSpanCount() {
        if (!mAutoExpand) return mSpanCount;
        int lanes = 1;
        for (int i = 2; i <= mSpanCount; i++) lanes = lanes * i / gcd(lanes, i);
        return lanes;
    }

    @Override
    public int getSpanSize(int position, int itemCount) {
        int lanes = getSpanCount();
        int rest = itemCount % mSpanCount;
        return mAutoExpand && rest != 0 && position >= itemCount - rest ? lanes / rest : lanes / mSpanCount;
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }
}
