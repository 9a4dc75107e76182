/*
 * Shows a fixed, caller-supplied list of prebuilt views as ViewPager pages, using the
 * ViewGroup-based callbacks. Each page's key object is the view itself: instantiateItem adds the
 * view at that position to the pager and returns it, isViewFromObject matches by identity, and
 * destroyItem detaches the view again.
 */
package com.veldania.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class GifPagerAdapter extends PagerAdapter {
    /**
     * The list is held by reference and read on every getCount and item call, so its size and
     * order must stay fixed while pages are shown.
     */
    public List<View> pageViews;

    public GifPagerAdapter(List<View> pageViews){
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
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ((ViewPager)container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager)container).removeView(pageViews.get(position));
    }
}
