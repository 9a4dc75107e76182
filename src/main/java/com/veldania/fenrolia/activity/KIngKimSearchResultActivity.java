/*
 * Shows search results for a keyword passed in the Intent as tabs, one tab per category returned
 * by the server. onCreate runs initView, then initData, then getData: initView finds the views and
 * installs a text watcher, initData copies the extras into content and showType and puts the
 * keyword in the header, and getData asks for the category list. When categories arrive, setData
 * fills the parallel tittles and fragments lists, and initIndicatorView wires them to the
 * ViewPager and a MagicIndicator tab strip. Changing the header text to another non-empty keyword
 * closes the screen.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.base.BaseActivity;
import com.veldania.common.view.AutoScrollTextView;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.adapter.BaseFragmentPagerAdapter;
import com.veldania.fenrolia.fragment.KingKimSearchResultListFragment;
import com.veldania.fenrolia.module.KingKimTypeBean;
import com.veldania.fenrolia.req.KongKimSearchGoodsListRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.net2.OkHttpHelper;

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

public class KIngKimSearchResultActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Starts the screen with the keyword under "content" and the result kind under "showType";
     * initData reads both back by those keys.
     */
    public static void invoke(Context context, String content, String showType) {
        Intent intent = new Intent(context, KIngKimSearchResultActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    public ViewPager rankvpSearch;
    public MagicIndicator indicatorSearch;
    public TextView tvSearchResultContent;

    public LinearLayout linSearchResult;
    /**
     * Parallel to fragments: title i labels the fragment at position i of the ViewPager.
     */
    public List<String> tittles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public String content = "";

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // content is assigned before the header text is set, so the text watcher sees an equal
            // string and keeps the screen open; setting the text first would compare against the
            // old empty content and finish the activity at once.
            content = intent.getStringExtra("content");
            showType = intent.getStringExtra("showType");
            tvSearchResultContent.setText(content);
        }
    }

    /**
     * The paging values and cateId are only sent with the category request in getData.
     */
    public int page = 1;
    public int pageSize = 20;
    public String showType;
    public String cateId = "0";

    public List<KingKimTypeBean.ShopCategoryListBean> shopCategoryList = new ArrayList<>();

    private void getData() {
        KongKimSearchGoodsListRequest request = new KongKimSearchGoodsListRequest(10104, new IRequst() {
            // Failures are ignored, so no tabs are built.
            @Override
            public void onHttpError(BaseRequst baseRequst) {
            }

            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                JsonObject jsonObject = baseRequst.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    KingKimTypeBean listBean = new Gson().fromJson(jsonObject, KingKimTypeBean.class);
                    // A missing or empty category list also leaves the screen without tabs.
                    if (listBean != null && listBean.getShopCategoryList() != null && listBean.getShopCategoryList().size() > 0) {
                        setData(listBean.getShopCategoryList());
                    }
                }

            }
        });
        request.setParams(page, pageSize, content, showType, cateId);
        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);
    }

    private void setData(List<KingKimTypeBean.ShopCategoryListBean> list) {
        if (list != null) {
            // The loop walks all of shopCategoryList, not just list, so each call adds a title and
            // a fragment for every category stored so far.
            shopCategoryList.addAll(list);
            for (int i = 0; i < shopCategoryList.size(); i++) {
                tittles.add(shopCategoryList.get(i).getCategoryName());
                // Each fragment gets the keyword, showType, its category id and its tab position
                // i.
                fragments.add(KingKimSearchResultListFragment.getInstance(content, showType, shopCategoryList.get(i).getCategoryId(), i));
            }
            // A limit equal to the category count keeps every tab's fragment alive: with 5
            // categories the ViewPager keeps up to 5 pages on each side of the current one, more
            // than exist.
            rankvpSearch.setOffscreenPageLimit(list.size());
            initIndicatorView();
            // showType "2" shows the scrolling text, which is given the window manager before
            // startScroll; any other value hides it.
            if (showType.equals("2")) {
                tvPinDuo.setVisibility(View.VISIBLE);
                tvPinDuo.init(getWindowManager());
                tvPinDuo.startScroll();
            } else {
                tvPinDuo.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds the tab strip: a fresh adapter on the ViewPager, a CommonNavigator whose titles come
     * from tittles, and a bind so that swipes and tab taps stay in step.
     */
    private void initIndicatorView() {
        BaseFragmentPagerAdapter baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        rankvpSearch.setAdapter(baseFragmentPagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Non-adjust mode lets titles keep their own width and scroll rather than splitting the
        // width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tittles == null ? 0 : tittles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.color_00000000));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View v = LayoutInflater.from(context).inflate(R.layout.item_home_list_type, null);
                final TextView tittleText = (TextView) v.findViewById(R.id.title_text);
                v.findViewById(R.id.ivLinRankListType);
                // The title starts at 18 sp, the selected size; onDeselected drops it to 16 and
                // switches its colour.
                tittleText.setText(tittles.get(index));
                tittleText.setGravity(Gravity.CENTER);
                tittleText.setTextSize(18);
                commonPagerTitleView.setContentView(v);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tittleText.setTextColor(ContextCompat.getColor(context, R.color.color_ff084a));
                        tittleText.setTextSize(18);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tittleText.setTextSize(16);
                        tittleText.setTextColor(ContextCompat.getColor(context, R.color.color_80000000));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                // Tapping a title moves the ViewPager to that tab's index.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rankvpSearch.setCurrentItem(index);

                    }
                });

                return commonPagerTitleView;
            }
        });
        indicatorSearch.setNavigator(commonNavigator);
        // The fragments are handed to the adapter after it is attached and the navigator is set.
        baseFragmentPagerAdapter.updateRes(fragments);
        // bind forwards ViewPager scroll and selection events to the indicator, so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(indicatorSearch, rankvpSearch);

    }


    public AutoScrollTextView tvPinDuo;

    private void initView() {
        findView(R.id.ivSercResulttBack).setOnClickListener(this);
        tvPinDuo = (AutoScrollTextView) findView(R.id.tvPinDuo);
        indicatorSearch = (MagicIndicator) findView(R.id.indicatorSearch);
        rankvpSearch = (ViewPager) findView(R.id.rankvpSearch);
        linSearchResult = (LinearLayout) findView(R.id.linSearchResult);
        linSearchResult.setOnClickListener(this);
        tvSearchResultContent = (TextView) findView(R.id.tvSearchResultContent);
        tvSearchResultContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = s.toString();
                // Empty text is ignored, which also covers a null keyword set in initData.
                if (TextUtils.isEmpty(search)) {
                    return;
                }
                // Any different non-empty keyword closes this screen; for example, content "shoes"
                // with header text "boots" finishes the activity.
                if (!search.equals(content)) {
                    finish();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivSercResulttBack:
                finish();
                break;
            // The search bar opens SearchActivity with "2" and the current showType; this screen
            // is not finished here.
            case R.id.linSearchResult:
                SearchActivity.invoke(mContext, "2", showType);
                break;
        }
    }

    /**
     * Returns the selected tab position, or 0 before the ViewPager has been found.
     */
    public int getCUrrentIndex() {
        if (null != rankvpSearch) {
            return rankvpSearch.getCurrentItem();
        } else {
            return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must find the views before initData writes the header, and getData comes last
        // so that content and showType are set when the request is built.
        setContentView(R.layout.activity_king_kim_search_result);
        initView();
        initData();
        getData();
    }
}
