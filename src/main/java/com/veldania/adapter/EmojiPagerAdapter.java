/*
 * Shows a fixed, caller-supplied list of prebuilt views as ViewPager pages. Each page's key object
 * is the view itself: instantiateItem adds the view at that position to the pager and returns it,
 * isViewFromObject matches by identity, and destroyItem detaches the view again, so the page views
 * are reused rather than rebuilt.
 */
package com.veldania.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    /**
     * The constructor stores the caller's list as given and getCount reads its size, so the list
     * must not change while the pager shows it unless notifyDataSetChanged is called.
     */
    public List<View> pageViews;

    public EmojiPagerAdapter(List<View> pageViews){
        this.pageViews=pageViews;
    }



    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view==o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Keeps the base behaviour, which treats every page as unchanged, so notifyDataSetChanged
        // does not rebuild pages that are already attached.
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        ((ViewPager)container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        ((ViewPager)container).removeView(pageViews.get(position));
    }
}
