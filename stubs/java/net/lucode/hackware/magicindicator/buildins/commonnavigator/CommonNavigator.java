// Stand-in for MagicIndicator's CommonNavigator (library not served by the registry).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the adapter's title views over its indicator. In adjust mode the titles share the
 * width; otherwise each keeps its own width and the row scrolls to keep the selected one in view.
 * Once laid out, the current title is selected and every other one deselected.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mAttached;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private boolean[] mDeselected = new boolean[0];
    private int mCurrentIndex;
    private boolean mSelectOnLayout;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        // Later changes to the adapter are not observed in this stub, unlike the library, which
        // registers a data-set observer; calling setAdapter again is the only way to rebuild the
        // titles.
        if (mAttached) init();
    }

    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    private void init() {
        removeAllViews();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (title instanceof View) {
                mTitleContainer.addView((View) title, mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        if (mIndicator instanceof View) content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            mScrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mDeselected = new boolean[mTitleContainer.getChildCount()];
        if (mCurrentIndex >= mDeselected.length) mCurrentIndex = 0;
        mSelectOnLayout = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) return;
        if (mIndicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
                View v = mTitleContainer.getChildAt(i);
                bounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            }
            mIndicator.onPositionDataProvide(bounds);
        }
        if (mSelectOnLayout) {
            mSelectOnLayout = false;
            onPageSelected(mCurrentIndex);
        }
    }

    public void onPageSelected(int position) {
        if (mTitleContainer == null || position < 0 || position >= mDeselected.length) return;
        mCurrentIndex = position;
        mDeselected[position] = false;
        ((IPagerTitleView) mTitleContainer.getChildAt(position)).onSelected(position, mDeselected.length);
        for (int i = 0; i < mDeselected.length; i++) {
            if (i != position && !mDeselected[i]) {
                mDeselected[i] = true;
                ((IPagerTitleView) mTitleContainer.getChildAt(i)).onDeselected(i, mDeselected.length);
            }
        }
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (mScrollView != null) {
            View v = mTitleContainer.getChildAt(position);
            mScrollView.smoothScrollTo(v.getLeft() - (mScrollView.getWidth() - v.getWidth()) / 2, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleContainer == null) return;
        int count = mTitleContainer.getChildCount();
        // Every swipe is reported with leftToRight true in this stub; the library's navigator
        // works out the actual direction.
        if (positionOffset > 0 && position + 1 < count) {
            ((IPagerTitleView) mTitleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            ((IPagerTitleView) mTitleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
