/*
 * Each layout pass rebuilds every row from item 0 and attaches every item. It recycles nothing off
 * screen and does not support scrolling. Auto-measure lets the RecyclerView take its size from the
 * children placed here.
 */
package com.veldania.fenrolia.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right like words in a paragraph, starting a new row when the next item
 * would pass the right edge. The height wraps all rows (no scrolling), so it suits short lists
 * such as search-history chips.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets a wrap_content RecyclerView take its height from the laid-out rows.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scraps the current views first, so a relayout reuses them instead of adding duplicates.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > left check keeps an item wider than the row on the current row when it comes
            // first, instead of leaving an empty row above it. Example: width 300 with no padding
            // and items 120 wide. The first two end at 240; the third would end at 360, so it
            // starts a new row at x 0, one row height down.
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            // The tallest item sets the row height, so the next row starts below it.
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
