/*
 * Shows search results for one query as four swipeable tabs, with one list fragment per type code.
 * onCreate binds views first, then runs initData, then initIndicatorView. initData reads the query
 * and the preferred type from the launching intent, orders the parallel title and type lists so
 * the preferred type comes first, and builds one fragment per entry. initIndicatorView builds the
 * tab strip from the same title list and binds it to the pager. The title, type and fragment lists
 * must stay index-aligned, because the tab at index i pages to fragment i.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.view.AutoScrollTextView;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.adapter.BaseFragmentPagerAdapter;
import com.veldania.fenrolia.fragment.HomeSearchResultListFragment;

import app.util.ClipboardUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Registers the screen under this route path, so it can be opened by path as well as through
 * invoke.
 */
@Route(path = "/APP/HomeSearchResultActivity")
public class HomeSearchResultActivity extends BaseActivity implements View.OnClickListener {
    public ViewPager rankvpSearch;
    public MagicIndicator indicatorSearch;
    public AutoScrollTextView tvPinDuo;
    /**
     * Tab titles, index-aligned with typeList and fragments; initData fills them before
     * initIndicatorView reads them.
     */
    public List<String> tittles = new ArrayList<>();
    /**
     * Type codes "1" to "4" handed to each fragment; entry 0 is the tab shown first.
     */
    public List<String> typeList = new ArrayList<>();
    /**
     * Pages handed to the pager adapter in initIndicatorView; rebuilt from scratch on every
     * initData call.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public LinearLayout linSearchResult;
    public TextView tvSearchResultContent;
    /**
     * Query text; stays empty when the intent carries no "content" extra, and every fragment is
     * then created with the empty query.
     */
    public String content = "";
    public String userId = "";
    /**
     * Preferred type read from the intent; after initData it is overwritten with the first entry
     * of typeList.
     */
    public String showType = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        // initView must run first: initData writes the query into tvSearchResultContent, and
        // initIndicatorView uses the pager and indicator that initView looks up.
        initView();
        initData();
        initIndicatorView();
        ClipboardUtils.clearClipboard(this);
    }

    private void initData() {
        User currentUser = SYUserManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            userId = currentUser.getUserId();
        }
        Intent intent = getIntent();
        tittles.clear();
        typeList.clear();
        // Without a "content" extra the default order 1, 2, 3, 4 is used and the query text view
        // keeps its layout text.
        if (intent == null || !intent.hasExtra("content")) {
            tittles.add("淘宝");
            tittles.add("拼多多");
            tittles.add("京东");
            tittles.add("共富商城");
            typeList.add("1");
            typeList.add("2");
            typeList.add("3");
            typeList.add("4");
        } else {
            showType = intent.getStringExtra("showType");
            content = intent.getStringExtra("content");

            // Only the chosen type moves to the front and the others keep their relative order,
            // e.g. showType "3" gives types 3, 1, 2, 4; any value other than "1", "2" or "3" falls
            // back to 1, 2, 3, 4.
            if (showType.equals("2")) {
                tittles.add("拼多多");
                tittles.add("淘宝");
                tittles.add("京东");
                tittles.add("共富商城");
                typeList.add("2");
                typeList.add("1");
                typeList.add("3");
                typeList.add("4");
            } else if (showType.equals("1")) {
                tittles.add("淘宝");
                tittles.add("拼多多");
                tittles.add("京东");
                tittles.add("共富商城");
                typeList.add("1");
                typeList.add("2");
                typeList.add("3");
                typeList.add("4");
            } else if (showType.equals("3")) {
                tittles.add("京东");
                tittles.add("淘宝");
                tittles.add("拼多多");
                tittles.add("共富商城");
                typeList.add("3");
                typeList.add("1");
                typeList.add("2");
                typeList.add("4");
            } else {
                tittles.add("淘宝");
                tittles.add("拼多多");
                tittles.add("京东");
                tittles.add("共富商城");
                typeList.add("1");
                typeList.add("2");
                typeList.add("3");
                typeList.add("4");
            }
            // The query is echoed into the header only on this path.
            tvSearchResultContent.setText(content);
        }
        // Records which type ends up in the first tab, e.g. "2" after the showType "2" branch.
        showType = typeList.get(0);
        fragments.clear();

        for (int i = 0; i < typeList.size(); i++) {
            // The last argument is true only for the tab whose title is the fourth title string,
            // which pairs with type "4" in every ordering above.
            if (tittles.get(i).equals("共富商城")) {
                fragments.add(HomeSearchResultListFragment.getInstance(content, typeList.get(i), true));
            } else {
                fragments.add(HomeSearchResultListFragment.getInstance(content, typeList.get(i), false));
            }

        }
    }

    private void initIndicatorView() {
        // The adapter is attached empty; its fragments are supplied through updateRes only after
        // the navigator is set up.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        rankvpSearch.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Tabs keep their own widths instead of being spread evenly across the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                int count = tittles == null ? 0 : tittles.size();
                return count;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.color_00000000));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_search_home_list_type, null);
                final TextView titleText = inflate.findViewById(R.id.title_text);
                final View typeIcon = inflate.findViewById(R.id.ivLinRankListType);
                // The title at this index comes from the same list that built the fragments, so
                // tab and page always match.
                titleText.setText(tittles.get(index));
                titleText.setTextSize(18);
                commonPagerTitleView.setContentView(inflate);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(ContextCompat.getColor(context, R.color.color_ff084a));
                        titleText.setTextSize(18);
                        typeIcon.setVisibility(View.INVISIBLE);
                        if (tittles.get(index).equals("拼多多")) {
                            tvPinDuo.setVisibility(View.VISIBLE);
                            tvPinDuo.startScroll();
                        } else {
                            tvPinDuo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Deselected titles shrink back to size 16 in the dimmer color.
                        titleText.setTextSize(16);
                        titleText.setTextColor(ContextCompat.getColor(context, R.color.color_80000000));
                        typeIcon.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // Tapping a title moves the pager to that index; the binding below then reports
                // the change back to the indicator, which fires onSelected and onDeselected.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rankvpSearch.setCurrentItem(index);
                        Log.i("tmy", tittles.get(index));
                    }
                });

                return commonPagerTitleView;
            }
        });
        indicatorSearch.setNavigator(commonNavigator);
        // Fragments reach the pager here, after the navigator, so the pager and the tab strip both
        // see four entries.
        adapter.updateRes(fragments);
        // Binding makes pager scrolls and page changes drive the indicator's selection.
        ViewPagerHelper.bind(indicatorSearch, rankvpSearch);
    }


    private void initView() {
        findView(R.id.ivSercResulttBack).setOnClickListener(this);
        tvPinDuo = (AutoScrollTextView) findView(R.id.tvPinDuo);
        tvPinDuo.init(getWindowManager());
        indicatorSearch = (MagicIndicator) findView(R.id.indicatorSearch);
        rankvpSearch = (ViewPager) findView(R.id.rankvpSearch);
        // A limit of 3 with four tabs keeps every fragment alive while switching tabs, so none is
        // rebuilt.
        rankvpSearch.setOffscreenPageLimit(3);
        linSearchResult = (LinearLayout) findView(R.id.linSearchResult);
        tvSearchResultContent = (TextView) findView(R.id.tvSearchResultContent);
        tvSearchResultContent.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Both the back icon and the query text close this screen.
        switch (view.getId()) {
            case R.id.ivSercResulttBack:
            case R.id.tvSearchResultContent:
                finish();
                break;
        }
    }

    /**
     * Starts the screen with a query and a preferred type code ("1", "2" or "3"); initData reads
     * both extras back.
     */
    public static void invoke(Context context, String searchContent, String showType) {
        Intent intent = new Intent(context, HomeSearchResultActivity.class);
        intent.putExtra("content", searchContent);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }
}
