/*
 * Builds a horizontal row of text tabs from a ViewPager's adapter and draws an underline, dividers
 * and a sliding indicator below them. setViewPager must be called first: it stores the pager,
 * hooks the page callbacks and builds the tabs through notifyDataSetChanged, and updateTabStyles
 * and the text setters rely on this because they read pager. Page scrolling updates
 * currentPosition and currentPositionOffset, which onDraw uses to move the indicator. Page
 * selection restyles the tabs and scrolls the strip to centre the chosen tab.
 */
package com.veldania.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of tab titles over a ViewPager, one tab per page with the title from
 * PagerAdapter.getPageTitle. The selected tab has its own text colour and size and a coloured
 * indicator line under it; tapping a tab shows its page. Sizes are in pixels.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds one TextView per page, in page order; updateTabStyles casts every child to TextView.
     */
    public LinearLayout tabsContainer;
    public ViewPager pager;
    /**
     * The page the indicator starts from; together with currentPositionOffset, which runs from 0
     * up to 1, it tells how far the indicator has moved toward the next tab.
     */
    public int currentPosition = 0;
    public float currentPositionOffset = 0f;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int textColor = Color.GRAY;
    public int textSelectedColor = Color.BLACK;
    /**
     * Both text sizes are applied as raw pixels through COMPLEX_UNIT_PX.
     */
    public int textSize = 36;
    public int textSelectedSize = 36;
    public int indicatorColor = Color.RED;
    public int indicatorHeight = 6;
    public int underlineColor = 0x1A000000;
    public int underlineHeight = 2;
    public int dividerColor = 0x1A000000;
    /** The indicator is inset by this much on each side of its tab. */
    public int underlineLeftPadding = 0;
    /** The indicator sits this far above the strip's bottom edge. */
    public int underlineBottomPadding = 0;
    public int tabPadding = 24;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower.
        // setWillNotDraw(false) is needed for onDraw to run, because a ViewGroup skips its own
        // drawing by default.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page and positionOffset is the part of it
                // already scrolled away, so a swipe from page 2 to page 3 runs from 2, 0.0 to 2,
                // 0.99 before selection.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPositionOffset = 0f;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the tab. With a 400px strip and a 100px tab at left 600, it scrolls
                    // to 600 - (400-100)/2 = 450; HorizontalScrollView clamps targets that fall
                    // outside its scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs after the adapter's pages changed.
     */
    public void notifyDataSetChanged() {
        // Rebuilding drops the old tabs and their click listeners before one tab is added per
        // page.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs, and onDraw then returns early.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Only the position is reset; the offset keeps its last value until the next scroll
        // callback.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Selection is read from the pager, not from currentPosition, so during a swipe the
            // styles follow the page the pager reports.
            boolean selected = i == pager.getCurrentItem();
            tab.setTextColor(selected ? textSelectedColor : textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? textSelectedSize : textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing is drawn in the layout editor or when there are no tabs, which also keeps the
        // getChildAt calls below from returning null.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole tab row and is drawn in scrolled coordinates, so it moves
        // with the tabs.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each divider sits on a tab's right edge, skipping the last tab, and runs from a
            // quarter to three quarters of the height.
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
        // The indicator slides from the current tab towards the next one while the page scrolls.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // With tabs at 0–100 and 100–250 and an offset of 0.4, the indicator runs from
        // 0+100*0.4=40 to 100+150*0.4=160. The last tab has no next tab, so the indicator stays on
        // it.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left + underlineLeftPadding, height - underlineBottomPadding - indicatorHeight,
                right - underlineLeftPadding, height - underlineBottomPadding, paint);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Restyling needs a pager, so before setViewPager the value is only stored and is applied
        // when the tabs are built.
        if (pager != null) updateTabStyles();
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
        if (pager != null) updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        if (pager != null) updateTabStyles();
    }

    public void setTextSelectedSize(int textSelectedSizePx) {
        this.textSelectedSize = textSelectedSizePx;
        if (pager != null) updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // The indicator, underline and divider values are read only in onDraw, so a redraw is
        // enough to apply them.
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineLeftPadding(int paddingPx) {
        this.underlineLeftPadding = paddingPx;
        invalidate();
    }

    public void setUnderlineBottomPadding(int paddingPx) {
        this.underlineBottomPadding = paddingPx;
        invalidate();
    }
}
