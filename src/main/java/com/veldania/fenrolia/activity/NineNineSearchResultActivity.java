/*
 * Shows the results for one search term: it reads the term from the launching intent, puts it in a
 * header line and hosts a single result-list fragment in a ViewPager. onCreate must run initView,
 * initData and initIndicatorView in that order. initData writes into the header view that initView
 * finds, and initIndicatorView builds the pager and tab strip from the titles and fragments that
 * initData fills. The tab strip is wired to the pager by ViewPagerHelper but stays hidden, since
 * only one untitled tab exists. Tapping the header opens SearchActivity with fromType "4", which
 * replaces this screen with a fresh one for the new term.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.view.AutoScrollTextView;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.adapter.BaseFragmentPagerAdapter;
import com.veldania.fenrolia.fragment.NineNineSearchResultListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class NineNineSearchResultActivity extends BaseActivity implements View.OnClickListener {

    public AutoScrollTextView tvPinDuo;
    public MagicIndicator indicatorSearch;
    public ViewPager rankvpSearch;
    /**
     * Tab titles, where index i labels the page at index i of fragments; getCount reads its size
     * for the tab strip.
     */
    public List<String> tittles = new ArrayList<>();
    public List<String> typeList = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public LinearLayout linSearchResult;
    public String content = "";//传进来的搜索 内容
    public String userId = "";
    public String showType = "1";
    public TextView tvSearchResultContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        initData();
        initIndicatorView();
    }


    /**
     * Fills the header and the page lists. Without a "content" extra the term stays "" and that
     * empty term is still passed to the fragment. Exactly one empty title and one fragment are
     * added, so the pager has a single page.
     */
    private void initData() {
        User user = SYUserManager.getInstance().getCurrentUser();
        if (user != null) {
            userId = user.getUserId();
        }
        Intent intent = getIntent();
        tittles.clear();
        typeList.clear();
        if (intent != null && intent.hasExtra("content")) {
            content = intent.getStringExtra("content");
            tvSearchResultContent.setText(content);
        }
        tittles.clear();
        typeList.clear();
        fragments.clear();
        tittles.add("");
        fragments.add(NineNineSearchResultListFragment.getInstance(content));

    }

    private void initIndicatorView() {

        // The adapter is attached to the pager while empty and only receives its fragments at
        // updateRes below, after the navigator is set up.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        rankvpSearch.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tittles == null ? 0 : tittles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.item_search_home_list_type, null);
                final TextView title = (TextView) customLayout.findViewById(R.id.title_text);
                final View indicatorIcon = customLayout.findViewById(R.id.ivLinRankListType);
                // Titles are read by position, so tittles needs an entry for every position that
                // getCount reports.
                title.setText(tittles.get(position));
                title.setTextSize(18);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_ff084a));
                        title.setTextSize(18);
                        indicatorIcon.setVisibility(View.VISIBLE);
                        if (tittles.get(index).equals("拼多多")) {
                            tvPinDuo.setVisibility(View.VISIBLE);
                            tvPinDuo.startScroll();
                        } else {
                            tvPinDuo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        title.setTextSize(16);
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_80000000));
                        indicatorIcon.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a tab only moves the pager; the indicator follows through the
                        // ViewPagerHelper binding.
                        rankvpSearch.setCurrentItem(position);
                        Log.i("tmy", tittles.get(position));
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The moving line under the tabs takes its colour from this resource.
                indicator.setColors(getResources().getColor(R.color.color_00000000));
                return indicator;
            }
        });
        indicatorSearch.setNavigator(commonNavigator);
        adapter.updateRes(fragments);
        // Binding forwards the pager's scroll and selection events to the indicator, and those
        // events fire the onSelected and onDeselected callbacks above.
        ViewPagerHelper.bind(indicatorSearch, rankvpSearch);
    }

    private void initView() {
        findView(R.id.ivSercResulttBack).setOnClickListener(this);
        tvPinDuo = (AutoScrollTextView) findView(R.id.tvPinDuo);
        // The banner receives the window manager here, before startScroll can ever be called from
        // onSelected.
        tvPinDuo.init(getWindowManager());
        indicatorSearch = (MagicIndicator) findView(R.id.indicatorSearch);
        // Hidden from the start because the single untitled tab offers nothing to choose.
        indicatorSearch.setVisibility(View.GONE);
        rankvpSearch = (ViewPager) findView(R.id.rankvpSearch);
        linSearchResult = (LinearLayout) findView(R.id.linSearchResult);
        tvSearchResultContent = (TextView) findView(R.id.tvSearchResultContent);
        tvSearchResultContent.setOnClickListener(this);
    }

    /**
     * Starts this screen with the term stored under the "content" key that initData reads.
     */
    public static void invoke(Context context, String content) {
        Intent intent = new Intent(context, NineNineSearchResultActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSercResulttBack:
                finish();
                break;
            case R.id.tvSearchResultContent:
                // With fromType "4", SearchActivity.gotoSearch closes this screen and opens a new
                // one for the entered term instead of the general result screen.
                SearchActivity.invoke(mContext, "4", "1");
                break;
        }
    }
}
