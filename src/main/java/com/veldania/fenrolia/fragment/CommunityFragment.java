/*
 * Builds a titled screen with a search button and five swipeable tabs, each one a
 * CommunityItemFragment. initView must run first: it sets up the tab strip and creates the pager
 * with its adapter. initData then fills the adapter with one fragment per title and index pair,
 * links the pager to the strip and opens the second tab.
 */
package com.veldania.fenrolia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.veldania.base.BaseFragment;
import com.veldania.common.view.PagerSlidingTabStrip;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.CommunitySearchActivity;
import com.veldania.fenrolia.adapter.BaseFragmentPagerAdapter2;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment {

    public LinearLayout page_title_right_group;
    public ImageView page_title_right_icon;
    public PagerSlidingTabStrip mcirclepageindicator;
    public BaseFragmentPagerAdapter2 fragmentPagerAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, matched by position with indexs. Both arrays must stay the same length, because
     * the loop walks datas and reads indexs at the same position.
     */
    public String[] datas = {"我的","推荐","行业","企业","兴趣"};
    /**
     * Index passed to each tab's fragment. The first tab gets 4 and the rest count up from 0, so
     * indexes do not follow tab order.
     */
    public String[] indexs = {"4","0","1","2","3"};
    public ViewPager cViewPager;

    private void initData() {
        // Cleared first so that building the view again does not duplicate tabs.
        fragments.clear();
        for(int i=0;i< datas.length;i++){
            fragments.add(CommunityItemFragment.getInstance(datas[i],indexs[i]));
        }
        fragmentPagerAdapter.updateRes(fragments);
        // Linked after the adapter already holds the fragments.
        mcirclepageindicator.setViewPager(cViewPager);
        // Position 1 is the second title, whose index is "0".
        cViewPager.setCurrentItem(1);
    }

    private void initView(View cView) {
        findView(cView, R.id.common_back).setVisibility(View.GONE);
        ((TextView)findView(cView, R.id.common_title)).setText("社群");

        page_title_right_icon = cView.findViewById(R.id.page_title_right_icon);
        page_title_right_icon.setVisibility(View.VISIBLE);
        page_title_right_icon.setImageResource(R.mipmap.icon_search_coomunity);
        page_title_right_group = cView.findViewById(R.id.page_title_right_group);
        // The whole right-hand title group, not only the icon, opens the search screen.
        page_title_right_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommunitySearchActivity.invoke(context);
            }
        });

        mcirclepageindicator = cView.findViewById(R.id.circle_index_indicator);
        mcirclepageindicator.setTextColor(getResources().getColor(R.color.color_66000000));
        mcirclepageindicator.setIndicatorColor(R.color.color_e61919);
        mcirclepageindicator.setDividerColor(Color.TRANSPARENT);
        mcirclepageindicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_16));
        mcirclepageindicator.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_3));
        mcirclepageindicator.setTextSelectedColor(getResources().getColor(R.color.color_e0000000));
        mcirclepageindicator.setUnderlineHeight(0);
        mcirclepageindicator.setTextSelectedSize(getResources().getDimensionPixelSize(R.dimen.space_18));
        mcirclepageindicator.setUnderlineLeftPadding(40);
        mcirclepageindicator.setUnderlineBottomPadding(10);
        mcirclepageindicator.setIndicatorColorResource(R.color.color_e61919);
        cViewPager = cView.findViewById(R.id.pager);
        // A limit of 5 with five tabs keeps every tab fragment alive instead of rebuilding it when
        // swiped away.
        cViewPager.setOffscreenPageLimit(5);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        fragmentPagerAdapter = new BaseFragmentPagerAdapter2(getChildFragmentManager());
        cViewPager.setAdapter(fragmentPagerAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View cView = inflater.inflate(R.layout.fragment_community_layout, container, false);
        initView(cView);
        initData();
        return cView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }
}
