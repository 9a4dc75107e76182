/*
 * Shows the user's orders in three swipeable pages: all, completed and failed. Each page is an
 * OrderListFragment created with its page index as a string. Tab clicks and swipes both go through
 * changeState, which moves the ViewPager and restyles the tabs. The current tab is marked
 * selected, set to 18 sp and shown with its underline; the other two drop to 16 sp with hidden
 * underlines.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.adapter.BaseFragmentPagerAdapter;
import com.veldania.fenrolia.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
@Route(path = "/activity/MineOrderActivity")
public class MineOrderActivity extends BaseActivity implements View.OnClickListener {
    public ImageView ivMineOrderlBack;
    public TextView ivMineOrderAll, tvMineOrderComplete, tvMineOrderfailure;
    public View viewLineMineOrderAll, viewLineMineOrderComplete, viewLineMineOrderfailure;
    public ViewPager viewPagerMineOrder;
    public List<Fragment> fragments;
    public BaseFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Page indices: these three must match the order in which initData adds the fragments and the
     * branches in changeState.
     */
    public final int ALL = 0;
    public final int COMMPLETE = 1;
    public final int FAILURE = 2;
    /**
     * Only tab clicks update this field; a swipe calls changeState without touching it.
     */
    public int state = ALL;

    public static void invoke(Context mContext) {
        Intent intent = new Intent(mContext, MineOrderActivity.class);
        mContext.startActivity(intent);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        // initView styles the first tab before initData attaches the adapter and adds the pages.
        initView();
        initData();
    }

    private void initView() {

        ivMineOrderlBack = findView(R.id.ivMineOrderlBack);
        ivMineOrderlBack.setOnClickListener(this);
        ivMineOrderAll = findViewById(R.id.ivMineOrderAll);
        ivMineOrderAll.setOnClickListener(this);
        tvMineOrderComplete = findViewById(R.id.tvMineOrderComplete);
        tvMineOrderComplete.setOnClickListener(this);
        tvMineOrderfailure = findView(R.id.tvMineOrderfailure);
        tvMineOrderfailure.setOnClickListener(this);

        viewLineMineOrderAll = findViewById(R.id.viewLineMineOrderAll);
        viewLineMineOrderComplete = findViewById(R.id.viewLineMineOrderComplete);
        viewLineMineOrderfailure = findViewById(R.id.viewLineMineOrderfailure);

        viewPagerMineOrder = findViewById(R.id.viewPagerMineOrder);
        // A limit of 3 covers both neighbours of any of the three pages, so every fragment stays
        // alive once created and switching tabs does not rebuild the lists.
        viewPagerMineOrder.setOffscreenPageLimit(3);
        changeState(ALL);
        viewPagerMineOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            /**
             *
             *            当前页面，及你点击滑动的页面
             */
            @Override
            public void onPageSelected(int arg0) {
                // Swipes restyle the tabs through the same path as clicks; arg0 is the new page
                // index, 0 to 2.
                changeState(arg0);
            }

            /**
             * 正在滑动a页面滑动到b页面 回调
             *
             *            当前页面，即你点击滑动的页面
             */
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMineOrderlBack:
                finish();
                break;
            case R.id.ivMineOrderAll:
                // changeState calls setCurrentItem, which also fires onPageSelected when the page
                // really changes, so the same styling runs a second time with the same index.
                state = ALL;
                changeState(ALL);
                break;
            case R.id.tvMineOrderComplete:
                state = COMMPLETE;
                changeState(COMMPLETE);
                break;
            case R.id.tvMineOrderfailure:
                state = FAILURE;
                changeState(FAILURE);
                break;
        }

    }

    /**
     * An index other than 0, 1 or 2 still goes to setCurrentItem but leaves the tab styling as it
     * was.
     */
    private void changeState(int arg0) {
        viewPagerMineOrder.setCurrentItem(arg0);
        if (arg0 == 0) {
            ivMineOrderAll.setSelected(true);
            tvMineOrderComplete.setSelected(false);
            tvMineOrderfailure.setSelected(false);

            ivMineOrderAll.setTextSize(18);
            tvMineOrderComplete.setTextSize(16);
            tvMineOrderfailure.setTextSize(16);
            viewLineMineOrderAll.setVisibility(View.VISIBLE);
            viewLineMineOrderComplete.setVisibility(View.INVISIBLE);
            viewLineMineOrderfailure.setVisibility(View.INVISIBLE);

        } else if (arg0 == 1) {
            ivMineOrderAll.setSelected(false);
            tvMineOrderComplete.setSelected(true);
            tvMineOrderfailure.setSelected(false);
            viewLineMineOrderAll.setVisibility(View.INVISIBLE);
            viewLineMineOrderComplete.setVisibility(View.VISIBLE);
            viewLineMineOrderfailure.setVisibility(View.INVISIBLE);
            ivMineOrderAll.setTextSize(16);
            tvMineOrderComplete.setTextSize(18);
            tvMineOrderfailure.setTextSize(16);
        } else if (arg0 == 2) {
            ivMineOrderAll.setSelected(false);
            tvMineOrderComplete.setSelected(false);
            tvMineOrderfailure.setSelected(true);
            viewLineMineOrderAll.setVisibility(View.INVISIBLE);
            viewLineMineOrderComplete.setVisibility(View.INVISIBLE);
            viewLineMineOrderfailure.setVisibility(View.VISIBLE);
            ivMineOrderAll.setTextSize(16);
            tvMineOrderComplete.setTextSize(16);
            tvMineOrderfailure.setTextSize(18);
        }
    }


    /**
     * The adapter is attached to the pager first, and the pages are supplied afterwards through
     * updateRes. The order of adds decides which fragment each index shows; for example, tapping
     * the completed tab moves to page 1, the fragment built from "1".
     */
    private void initData() {
        fragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        viewPagerMineOrder.setAdapter(fragmentPagerAdapter);
        fragments = new ArrayList<>();
        fragments.add(OrderListFragment.getInstance(ALL + ""));
        fragments.add(OrderListFragment.getInstance(COMMPLETE + ""));
        fragments.add(OrderListFragment.getInstance(FAILURE + ""));
        fragmentPagerAdapter.updateRes(fragments);
    }


}
