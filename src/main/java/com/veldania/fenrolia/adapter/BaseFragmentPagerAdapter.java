/*
 * Pages through a replaceable list of fragments in a ViewPager. updateRes swaps the whole list and
 * notifies, and getItemPosition then makes the pager drop and re-query every page. getItemId keys
 * each cached fragment by its identity hash, so a new fragment at an old position is not mistaken
 * for the old one. setPrimaryItem records which fragment is showing for getCurrentFragment.
 */
package com.veldania.fenrolia.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    public Fragment mCurrentFragment;
    public List<Fragment> mFragmentSet = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentActivity act) {
        this(act.getSupportFragmentManager());
    }

    public BaseFragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        // Only the visible page is resumed; the other pages are held at started.
        this(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BaseFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public List<Fragment> getAllFragment() {
        return mFragmentSet;
    }

    @Override
    public int getCount() {
        return mFragmentSet != null ? mFragmentSet.size() : 0;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mFragmentSet.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (getCurrentFragment() != object) {
            mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }


    public void updateRes(List<Fragment> fragmentList) {
        if (fragmentList != null) {
            // Copies first, so passing the adapter's own list from getAllFragment still works:
            // without the copy, clearing would empty the source and leave zero pages.
            List<Fragment> copy = new ArrayList<>(fragmentList);
            mFragmentSet.clear();
            mFragmentSet.addAll(copy);
            notifyDataSetChanged();
        }
    }


}
