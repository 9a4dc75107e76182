/*
 * Same fragment pager as BaseFragmentPagerAdapter, with page titles added: a page whose fragment
 * is a CommunityItemFragment takes its title from that fragment, and other pages fall back to the
 * pager default. Replacing the list through updateRes re-queries every page because
 * getItemPosition always answers POSITION_NONE, and item ids come from each fragment's identity
 * hash.
 */
package com.veldania.fenrolia.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.veldania.fenrolia.fragment.CommunityItemFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter2 extends FragmentPagerAdapter {
    public Fragment mCurrentFragment;
    public List<Fragment> mFragmentSet = new ArrayList<>();

    public BaseFragmentPagerAdapter2(FragmentActivity act) {
        this(act.getSupportFragmentManager());
    }

    public BaseFragmentPagerAdapter2(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public BaseFragmentPagerAdapter2(FragmentManager fm) {
        this(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BaseFragmentPagerAdapter2(@NonNull FragmentManager fm, int behavior) {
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
        // FragmentPagerAdapter tags cached fragments by this id, so a fragment swapped in at the
        // same position gets a fresh page instead of the cached one.
        return mFragmentSet.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Recorded before delegating to the superclass, which updates the lifecycle state of the
        // new primary page.
        if (getCurrentFragment() != object) {
            mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Each call looks the fragment up by position, so position must be within 0 to getCount()
        // - 1.
        if (mFragmentSet.get(position) instanceof CommunityItemFragment){
            return ((CommunityItemFragment)mFragmentSet.get(position)).getTitle();
        }
        return super.getPageTitle(position);
    }

    public void updateRes(List<Fragment> fragmentList) {
        if (fragmentList != null) {
            List<Fragment> copy = new ArrayList<>(fragmentList);
            mFragmentSet.clear();
            mFragmentSet.addAll(copy);
            notifyDataSetChanged();
        }
    }


}
