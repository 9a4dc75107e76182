/*
 * Builds the shopping home screen from one home payload and routes taps on it to detail pages, web
 * pages, other activities and account-binding requests. onCreateView finds the views and creates
 * the grid, strip and tab adapters, then reuses the payload cached in AppPreferences if it is
 * under ten minutes old, or fetches it with initData. Both paths copy the payload's lists into
 * fields, render them through setData and setRubikData, and then call changeState. Icons 1, 2, 6
 * and 13 go through getState, whose AuthStateListener and login callbacks call back into bindToken
 * and getMeiTuan. Click handlers read the list fields that each load replaces.
 */
package com.veldania.fenrolia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenrolia.liveroom.ui.LiveRoomListActivity;
import com.fenrolia.shortvideo.view.ShortVideoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valtetor.shop.utils;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseFragment;
import com.veldania.base.BaseUniApp;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.Entity.CuesEntity;
import com.veldania.fenrolia.Entity.ImageEntity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.FlowCardActivity;
import com.veldania.fenrolia.activity.KIngKimSearchResultActivity;
import com.veldania.fenrolia.activity.NineNineSearchResultActivity;
import com.veldania.fenrolia.activity.SearchActivity;
import com.veldania.fenrolia.activity.ShareBoardActivity;
import com.veldania.fenrolia.activity.ShopDetailsActivity;
import com.veldania.fenrolia.adapter.BaseFragmentPagerAdapter2;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.AuthorizationBean;
import com.veldania.fenrolia.module.HomeBean;
import com.veldania.fenrolia.module.MeiTuanBean;
import com.veldania.fenrolia.req.AuthorizationRequest;
import com.veldania.fenrolia.req.AuthorizationStateRequest;
import com.veldania.fenrolia.req.HomeRequest;
import com.veldania.fenrolia.req.MeiTuanRequest;
import com.veldania.fenrolia.req.ThousandsPigRequest;
import com.veldania.fenrolia.view.WIKImageViewPager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;
import com.veldania.zxing.client.android.CaptureActivity;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.core2.AppPreferences;
import app.util.DensityUtil;
import app.util.NetworkUtils;
import app.util.NumberUtils;
import app.util.StringUtils;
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

/**
 * The context used throughout is inherited from BaseFragment; this class only reads it.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "HomeFragment";
    public View view;
    public LinearLayout mLinSearch;
    public ImageView ivHomeLoading;
    public TextView tvHomeLoadContent;
    public LinearLayout linRubks;
    public LinearLayout linFirst;
    public LinearLayout linThree;
    public ImageView ivFirst;
    public ImageView ivSecond;
    public ImageView ivThree;
    public ImageView ivFour;
    public LinearLayout linHomeLoading;
    public CoordinatorLayout coordLayoutHome;
    public SmartRefreshLayout refreshLayoutHome;
    public WIKImageViewPager viewpagerTabHomeHeader;
    public WIKImageViewPager viewpagerTabHomeAdvert;
    public LinearLayout linHomeRecommend;
    public LinearLayout mLinGuideView;
    public RecyclerView recyclerViewGride;
    public RecyclerView recyclerViewHorizontal;
    public MagicIndicator indicatorHome;
    public ViewPager rankvpHome;

    public RelativeLayout relayoutHomeBanner;

    /**
     * State codes for changeState; any other value leaves the loading overlay and content
     * untouched.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;


    /**
     * Tab titles, index-aligned with fragments: entry 0 is the fixed first tab and entry i + 1
     * comes from shopCategoryList entry i.
     */
    public List<String> tittles = new ArrayList<>();
    /**
     * Pager-ready copy of bannerList built index for index in setData, so a click position on the
     * header pager also indexes bannerList; the two names differ only in letter case.
     */
    public ArrayList<ImageEntity> bannerlist = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public GrideListAdapter mGrideListAdapter;
    public HorListAdapter mHorListAdapter;
    public BaseFragmentPagerAdapter2 fragmentPagerAdapter;
    public ArrayList<HomeBean.BannerBin> bannerList = new ArrayList<>();
    public ArrayList<HomeBean.BannerBin> advList = new ArrayList<>();
    /**
     * Pager-ready copy of advList, index-aligned with it for the same reason.
     */
    public ArrayList<ImageEntity> ads = new ArrayList<>();
    /**
     * Cube tiles; setRubikData and cueOnclick use at most the first four entries.
     */
    public List<CuesEntity> cuelist = new ArrayList<>();

    public ArrayList<HomeBean.JinGangBin> jingangIconList = new ArrayList<>();
    public ArrayList<HomeBean.RecommendBean> recommendList = new ArrayList<>();
    public ArrayList<HomeBean.ShopCategoryBean> shopCategoryList = new ArrayList<>();
    public String userId = "";

    public HomeFragment() {
        // Required empty public constructor
    }


    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Must run before initJinGangView, which attaches listeners and adapters to refreshLayoutHome
     * and the recycler views found here.
     */
    private void initView(View view) {
        mLinSearch = view.findViewById(R.id.linSearch);
        mLinSearch.setOnClickListener(this);
        linHomeLoading = view.findViewById(R.id.linHomeLoading);
        coordLayoutHome = view.findViewById(R.id.coordLayoutHome);
        tvHomeLoadContent = view.findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = view.findViewById(R.id.ivHomeLoading);
        refreshLayoutHome = view.findViewById(R.id.refreshLayoutHome);
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(context));
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(context));
        relayoutHomeBanner = view.findViewById(R.id.relayoutHomeBanner);
        viewpagerTabHomeHeader = view.findViewById(R.id.viewpagerTabHomeHeader);
        mLinGuideView = view.findViewById(R.id.linHomeDot);
        viewpagerTabHomeAdvert = view.findViewById(R.id.viewpagerTabHomeAdvert);
        recyclerViewGride = view.findViewById(R.id.recyclerViewGride);
        linHomeRecommend = view.findViewById(R.id.linHomeRecommend);
        recyclerViewHorizontal = view.findViewById(R.id.recyclerViewHorizontal);
        indicatorHome = view.findViewById(R.id.indicatorHome);
        rankvpHome = view.findViewById(R.id.rankvpHome);

        // The scanner only opens when the host activity is a BaseActivity; under any other host
        // the tap does nothing.
        view.findViewById(R.id.home_scan).setOnClickListener(v -> {
            if (getActivity() instanceof BaseActivity) {
                CaptureActivity.invoke(((BaseActivity) getActivity()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only linSearch registers this fragment as its listener, so every other id falls through.
        if (view.getId() == R.id.linSearch) {
            SearchActivity.invoke(context, "1", "");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_new_home, container, false);
        initView(view);
        // Order matters: the adapters made in initJinGangView and the tile views found in
        // initRubikView must exist before the cached path below calls setData and setRubikData.
        initJinGangView();
        // This first call builds an empty tab strip from the still-empty tittles and fragments;
        // setData calls it again once categories are known.
        initIndicatorView();
        initRubikView();
        long gg = AppPreferences.getInstance().getLong("KEY_HOME_INFO_TIME");
        long ss = System.currentTimeMillis();
        // The cache is reused only while it is younger than 600000 ms. For example, a payload
        // saved at time t is reused at t + 599999 and fetched again at t + 600000. A stored time
        // of 0 always forces a fetch.
        if (gg == 0 || (ss - gg) >= 10 * 60 * 1000) {
            //数据更新时间为空或超过10分钟
            initData();
        } else {
            String infostr = AppPreferences.getInstance().getString("KEY_HOME_INFO");
            // Gson returns null for a null string, so a missing cached payload falls through to
            // initData like a non-200 code does.
            HomeBean homeBean = new Gson().fromJson(infostr, HomeBean.class);
            if (homeBean != null) {
                if (homeBean.getCODE() == 200) {
                    bannerList = homeBean.getBannerList();
                    jingangIconList = homeBean.getJingangIconList();
                    recommendList = homeBean.getRecommendList();
                    shopCategoryList = homeBean.getShopCategoryList();
                    cuelist = homeBean.getCubesList();
                    advList = homeBean.getAdvList();
                    // This path renders setData before setRubikData and the network path does the
                    // reverse; neither method changes the lists the other reads.
                    setData();
                    setRubikData();
                    changeState(NORMAL);
                } else {
                    initData();
                }
            } else {
                initData();
            }
        }
        return view;
    }

    /**
     * Renders every section except the cube tiles, hiding each one whose list is null or empty.
     */
    private void setData() {
        // A non-empty banner list also shows the advert pager and runs initAdvertView, but the
        // advList block below decides its visibility again. With an empty advList the advert pager
        // therefore still ends up hidden.
        if (bannerList != null && bannerList.size() > 0) {
            bannerlist.clear();
            relayoutHomeBanner.setVisibility(View.VISIBLE);
            for (int i = 0; i < bannerList.size(); i++) {
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setImageUrl(bannerList.get(i).getThumb());
                imageEntity.setLinUrl(bannerList.get(i).getLink());
                imageEntity.setWxLink(bannerList.get(i).getWxLink());
                bannerlist.add(imageEntity);
            }
            // With exactly one banner, swiping is turned off; nothing in this class turns it back
            // on for a later, longer list.
            if (bannerList.size() == 1) {
                viewpagerTabHomeHeader.setScroll(false);
            }
            initBannerView();
            viewpagerTabHomeAdvert.setVisibility(View.VISIBLE);
            initAdvertView();
        } else {
            relayoutHomeBanner.setVisibility(View.GONE);
            viewpagerTabHomeAdvert.setVisibility(View.GONE);
        }
        // ads is rebuilt index for index from advList, so an advert click position can index
        // advList directly.
        if (advList != null && advList.size() > 0) {
            ads.clear();
            for (int i = 0; i < advList.size(); i++) {
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setImageUrl(advList.get(i).getThumb());
                imageEntity.setLinUrl(advList.get(i).getLink());
                imageEntity.setWxLink(advList.get(i).getWxLink());
                ads.add(imageEntity);
            }
            if (ads.size() == 1) {
                viewpagerTabHomeAdvert.setScroll(false);
            }
            viewpagerTabHomeAdvert.setVisibility(View.VISIBLE);
            initAdvertView();
        } else {
            viewpagerTabHomeAdvert.setVisibility(View.GONE);
        }
        if (jingangIconList != null && jingangIconList.size() > 0) {
            recyclerViewGride.setVisibility(View.VISIBLE);
            mGrideListAdapter.setsListsData(jingangIconList);
        } else {
            recyclerViewGride.setVisibility(View.GONE);
        }
        if (recommendList != null && recommendList.size() > 0) {
            linHomeRecommend.setVisibility(View.VISIBLE);
            mHorListAdapter.setsListsData(recommendList);
        } else {
            linHomeRecommend.setVisibility(View.GONE);
        }
        // A non-null but empty category list still shows the strip with only the fixed first tab.
        if (shopCategoryList != null) {
            tittles.clear();
            fragments.clear();
            // Keeps every category page alive: with 3 categories there are 4 pages and a limit of
            // 3, so none is destroyed. ViewPager treats a limit below 1 as its default of 1.
            rankvpHome.setOffscreenPageLimit(shopCategoryList.size());
            tittles.add("推荐 ");
            // The fixed first tab is always page 0, with category id "000".
            fragments.add(ShopListFragment.getInstance("000", 0));
            indicatorHome.setVisibility(View.VISIBLE);
            rankvpHome.setVisibility(View.VISIBLE);
            for (int i = 0; i < shopCategoryList.size(); i++) {
                tittles.add(shopCategoryList.get(i).getCategoryName());
                // Category pages are numbered from 1. For example, categories A, B, C become pages
                // 1, 2, 3 after the fixed page 0.
                fragments.add(ShopListFragment.getInstance(shopCategoryList.get(i).getCategoryId(), i + 1));
            }
            // Rebuilds the pager adapter and navigator so they pick up the refilled tittles and
            // fragments.
            initIndicatorView();
        } else {
            indicatorHome.setVisibility(View.GONE);
            rankvpHome.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out up to four cube tiles from cuelist; the tile layout depends on the count, and
     * entries past the fourth are never shown.
     */
    private void setRubikData() {
        Log.i("eeee", (cuelist == null ? 0 : cuelist.size()) + "````````");
        // With adverts above, the tile block gets only 12 dp side margins; without them it also
        // gets a 12 dp top margin to keep its distance from the content above.
        if (advList != null && advList.size() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linRubks.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dp2px(context, 12f), 0, DensityUtil.dp2px(context, 12f), 0);
            linRubks.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linRubks.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dp2px(context, 12f), DensityUtil.dp2px(context, 12f), DensityUtil.dp2px(context, 12f), 0);
            linRubks.setLayoutParams(layoutParams);
        }

        if (cuelist != null && cuelist.size() > 0) {
            linRubks.setVisibility(View.VISIBLE);

            // A single cube shows only ivFirst and hides linFirst, the row that holds the other
            // tiles.
            if (cuelist.size() == 1) {
                linFirst.setVisibility(View.GONE);
                ivFirst.setVisibility(View.VISIBLE);
                // Images load 30 ms later via postDelayed; each runnable reads cuelist when it
                // runs, not when it is posted.
                ivFirst.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivFirst, cuelist.get(0).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);
            } else if (cuelist.size() == 2) {
                ivFirst.setVisibility(View.VISIBLE);
                linFirst.setVisibility(View.VISIBLE);
                linThree.setVisibility(View.GONE);
                ivFirst.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivFirst, cuelist.get(0).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);
                ivSecond.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivSecond, cuelist.get(1).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);
            } else if (cuelist.size() == 3) {
                ivFirst.setVisibility(View.VISIBLE);
                linFirst.setVisibility(View.VISIBLE);
                linThree.setVisibility(View.VISIBLE);
                ivFour.setVisibility(View.GONE);
                ivFirst.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivFirst, cuelist.get(0).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);
                ivSecond.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivSecond, cuelist.get(1).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);
                ivThree.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivThree, cuelist.get(2).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);
            } else if (cuelist.size() >= 4) {
                ivFirst.setVisibility(View.VISIBLE);
                linFirst.setVisibility(View.VISIBLE);
                linThree.setVisibility(View.VISIBLE);
                ivFour.setVisibility(View.VISIBLE);
                ivFirst.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivFirst, cuelist.get(0).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);
                ivSecond.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivSecond, cuelist.get(1).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);
                ivThree.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivThree, cuelist.get(2).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);
                ivFour.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.getInstance().loadRoundImage(context, ivFour, cuelist.get(3).getThumb(), R.mipmap.bg_banner_default, 16);
                    }
                }, 30);


            }


        } else {
            // A null or empty cube list hides the whole tile block, margins included.
            linRubks.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the home payload with a signed request (id 10042) and renders it, or switches to the
     * error state.
     */
    private void initData() {
        User ss = SYUserManager.getInstance().getCurrentUser();
        if (ss != null) {
            userId = ss.getUserId();
        }
        HomeRequest mapRequest = new HomeRequest(10042, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst br) {
                JsonElement baseResponse = br.getBaseResponse().getBodyJsonObject();
                if (baseResponse != null) {
                    // The raw body is cached before its code is checked, so a non-200 body can be
                    // stored. Its fetch time is not updated, though, so if the old time is still
                    // fresh the next onCreateView parses this body, sees the bad code and calls
                    // initData again.
                    AppPreferences.getInstance().putStringEntry("KEY_HOME_INFO", baseResponse.toString());
                    HomeBean homeBean = new Gson().fromJson(baseResponse, HomeBean.class);
                    if (homeBean != null) {
                        if (homeBean.getCODE() == 200) {
                            // The freshness time is written only for a 200 reply; onCreateView
                            // compares it against its ten-minute window.
                            AppPreferences.getInstance().putLong("KEY_HOME_INFO_TIME", System.currentTimeMillis());
                            bannerList = homeBean.getBannerList();
                            advList = homeBean.getAdvList();
                            jingangIconList = homeBean.getJingangIconList();
                            recommendList = homeBean.getRecommendList();
                            shopCategoryList = homeBean.getShopCategoryList();
                            cuelist = homeBean.getCubesList();
                            setRubikData();
                            setData();
                            changeState(NORMAL);
                        } else {
                            // A non-200 code switches to the error state and shows the server's
                            // MSG text.
                            changeState(ERROR);
                            ToastHelper.showShortToast(context, homeBean.getMSG());
                        }
                    } else {
                        changeState(ERROR);
                    }
                } else {
                    changeState(ERROR);
                }
            }

            @Override
            public void onHttpError(BaseRequst br) {
                // Any transport error hides the content behind the no-data overlay, even if
                // content was shown before.
                changeState(ERROR);
            }
        });
        // HomeRequest takes no arguments here; the request is sent after this call.
        mapRequest.setParams();
        OkHttpHelper.getInstance().doRequestSigned(context, mapRequest, false);
    }

    /**
     * Each call creates a new pager adapter and navigator. The navigator reads tittles through its
     * callbacks, so tittles and fragments must already hold matching entries when this runs.
     */
    private void initIndicatorView() {
        fragmentPagerAdapter = new BaseFragmentPagerAdapter2(getChildFragmentManager());
        rankvpHome.setAdapter(fragmentPagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tittles == null ? 0 : tittles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line takes its colour from a resource, so the selected tab is
                // marked by the title styling below.
                indicator.setColors(getResources().getColor(R.color.color_00000000));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.item_home_list_type, null);
                TextView title_text = view.findViewById(R.id.title_text);
                ImageView ivLinRankListType = view.findViewById(R.id.ivLinRankListType);
                // Unselected titles are 16 sp, and the selected title is 18 sp with the highlight
                // colour.
                title_text.setText(tittles.get(position));
                title_text.setGravity(Gravity.CENTER);
                title_text.setTextSize(16);
                simplePagerTitleView.setContentView(view);
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        title_text.setTextColor(ContextCompat.getColor(context, R.color.color_ff084a));
                        title_text.setTextSize(18);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        title_text.setTextSize(16);
                        title_text.setTextColor(ContextCompat.getColor(context, R.color.color_80000000));
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                // Tapping a title jumps the pager to the same index, which relies on tittles and
                // fragments staying index-aligned.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rankvpHome.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });
        indicatorHome.setNavigator(commonNavigator);
        // The page list is handed over after the navigator is set, and the bind call keeps the
        // indicator in step with swipes.
        fragmentPagerAdapter.updateRes(fragments);
        ViewPagerHelper.bind(indicatorHome, rankvpHome);
        // Each rebuild returns to the first tab, including after a pull-to-refresh.
        rankvpHome.setCurrentItem(0);
    }

    /**
     * Finds the tile views and maps each tile's tap to cue indexes 0 to 3; it reads the root view
     * field, so it must run after inflation.
     */
    private void initRubikView() {
        linRubks = view.findViewById(R.id.linRubks);
        ivFirst = view.findViewById(R.id.ivFirst);
        linFirst = view.findViewById(R.id.linFirst);
        ivSecond = view.findViewById(R.id.ivSecond);
        linThree = view.findViewById(R.id.linThree);
        ivThree = view.findViewById(R.id.ivThree);
        ivFour = view.findViewById(R.id.ivFour);
        ivFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cueOnclick(0);
            }
        });
        ivSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cueOnclick(1);
            }
        });
        ivThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cueOnclick(2);
            }
        });
        ivFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cueOnclick(3);
            }
        });

    }

    /**
     * Routes a cube tap. Link type "1" with show type "4" opens FlowCardActivity for one fixed
     * wxLink value, or otherwise opens the wxLink through BaseUniApp. Other show types open
     * product details. Every other link type prefers the web link, then the wxLink, and does
     * nothing when both are empty.
     */
    private void cueOnclick(int pos) {
        if (cuelist == null || cuelist.size() == 0) {
            return;
        }
        // Guards taps on tiles beyond the list. For example, with 2 cues a tap on ivThree (index
        // 2) returns, although that tile is hidden in that case anyway.
        if (pos >= cuelist.size()) {
            return;
        }
        if (cuelist.get(pos).getLinkType().equals("1")) {//商品详情
            if (cuelist.get(pos).getShowType().equals("4")) {
                if (cuelist.get(pos).getWxLink().equals("quanyichongzhi")) {
                    FlowCardActivity.invoke(context);
                    return;
                }
                BaseUniApp.openDefaultApp(context, cuelist.get(pos).getWxLink());
            } else {
                ShopDetailsActivity.invoke(context, cuelist.get(pos).getGoodsId(), cuelist.get(pos).getShowType());
            }
        } else {
            if (!StringUtils.isEmpty(cuelist.get(pos).getLink())) {
                WebSrcViewX5Activity.invoke(context, cuelist.get(pos).getLink(), cuelist.get(pos).getAdvname());
            } else if (!StringUtils.isEmpty(cuelist.get(pos).getWxLink())) {
                if (cuelist.get(pos).getWxLink().equals("quanyichongzhi")) {
                    FlowCardActivity.invoke(context);
                    return;
                }
                BaseUniApp.openDefaultApp(context, cuelist.get(pos).getWxLink());
            }
        }
    }

    /**
     * NORMAL hides the loading overlay and shows the content. ERROR does the reverse and fills the
     * overlay with the no-data image and text.
     */
    private void changeState(int STATE) {
        if (STATE == NORMAL) {
            linHomeLoading.setVisibility(View.GONE);
            coordLayoutHome.setVisibility(View.VISIBLE);
        } else if (STATE == ERROR) {
            linHomeLoading.setVisibility(View.VISIBLE);
            coordLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
        }
    }

    /**
     * Returns 0 before the view exists, otherwise the selected tab index.
     */
    public int getCUrrentIndex() {
        int pos = 0;
        if (rankvpHome != null) {
            pos = rankvpHome.getCurrentItem();
        }
        return pos;
    }

    /**
     * Binds ads to the advert pager. The click position indexes advList, which matches ads because
     * setData builds ads in the same order. Unlike cueOnclick, this handler has no
     * FlowCardActivity shortcut.
     */
    public void initAdvertView() {
        viewpagerTabHomeAdvert.setViewGroupState(false);
        viewpagerTabHomeAdvert.setImageResources(ads, false, new WIKImageViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                if (advList == null || advList.size() == 0) {
                    return;
                }
                if (advList.get(position).getLinkType().equals("1")) {//商品详情
                    if (advList.get(position).getShowType().equals("4")) {
                        BaseUniApp.openDefaultApp(context, advList.get(position).getWxLink());
                    } else {
                        ShopDetailsActivity.invoke(context, advList.get(position).getGoodsId(), advList.get(position).getShowType());
                    }
                } else {
                    if (!StringUtils.isEmpty(advList.get(position).getLink())) {
                        WebSrcViewX5Activity.invoke(context, advList.get(position).getLink(), advList.get(position).getAdvname());
                    } else if (!StringUtils.isEmpty(advList.get(position).getWxLink())) {
                        BaseUniApp.openDefaultApp(context, advList.get(position).getWxLink());
                    }
                }
            }
        });
        viewpagerTabHomeAdvert.setImageCycleViewScrollListener(new WIKImageViewPager.ImageCycleViewScrollListener() {
            @Override
            public void onPageChanged(int index, int position) {

            }
        });
        // Auto-cycling starts only with two or more adverts.
        if (ads.size() > 1) {//大于1启动轮询
            viewpagerTabHomeAdvert.startImageCycle();
        }
    }

    /**
     * Binds bannerlist to the header pager; the click position indexes bannerList, which matches
     * bannerlist index for index.
     */
    public void initBannerView() {
        viewpagerTabHomeHeader.setViewGroupState(true);
        viewpagerTabHomeHeader.setImageResources(bannerlist, false, new WIKImageViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }
                if (bannerList.get(position).getLinkType().equals("1")) {//商品详情
                    if (bannerList.get(position).getShowType().equals("4")) {
                        BaseUniApp.openDefaultApp(context, bannerList.get(position).getWxLink());
                    } else {
                        ShopDetailsActivity.invoke(context, bannerList.get(position).getGoodsId(), bannerList.get(position).getShowType());
                    }
                } else {
                    if (!StringUtils.isEmpty(bannerList.get(position).getLink())) {
                        WebSrcViewX5Activity.invoke(context, bannerList.get(position).getLink(), bannerList.get(position).getAdvname());
                    } else if (!StringUtils.isEmpty(bannerList.get(position).getWxLink())) {
                        BaseUniApp.openDefaultApp(context, bannerList.get(position).getWxLink());
                    }
                }
            }
        });
        viewpagerTabHomeHeader.setImageCycleViewScrollListener(new WIKImageViewPager.ImageCycleViewScrollListener() {
            @Override
            public void onPageChanged(int index, int position) {

            }
        });
        // Resizes the guide dots on each page change: the current one is 32 × 3 dp and the rest
        // are 16 × 3 dp, all with 4 dp side margins. It does nothing while the dot row has no
        // children.
        viewpagerTabHomeHeader.setImageCycleViewScrollListener(new WIKImageViewPager.ImageCycleViewScrollListener() {
            @Override
            public void onPageChanged(int index, int position) {
                if (mLinGuideView != null && mLinGuideView.getChildCount() > 0) {
                    for (int i = 0; i < mLinGuideView.getChildCount(); i++) {
                        if (i != position) {
                            mLinGuideView.getChildAt(i).setSelected(false);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 16f), DensityUtil.dp2px(context, 3f));
                            int mm = DensityUtil.dp2px(context, 4f);
                            layoutParams.setMargins(mm, 0, mm, 0);
                            mLinGuideView.getChildAt(i).setLayoutParams(layoutParams);
                        } else {
                            mLinGuideView.getChildAt(i).setSelected(true);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 32f), DensityUtil.dp2px(context, 3f));
                            int mm = DensityUtil.dp2px(context, 4f);
                            layoutParams.setMargins(mm, 0, mm, 0);
                            mLinGuideView.getChildAt(i).setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        });
        // Auto-cycling starts only with two or more banners.
        if (bannerlist.size() > 1) {//大于1启动轮询
            viewpagerTabHomeHeader.startImageCycle();
        }
    }

    /**
     * Wires pull-to-refresh and creates both adapters and their click routing; setData needs
     * mGrideListAdapter and mHorListAdapter set here.
     */
    public void initJinGangView() {
        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads the payload, while the header closes after 1000 ms whether or
                // not the request has finished.
                initData();
                refreshLayoutHome.finishRefresh(1000);
                refreshLayoutHome.finishLoadMore();
            }
        });
        // Load-more is disabled, so only the refresh header is ever used.
        refreshLayoutHome.setEnableLoadMore(false);
        // Icons are laid out five per row.
        recyclerViewGride.setLayoutManager(new GridLayoutManager(context, 5));
        mGrideListAdapter = new GrideListAdapter();
        recyclerViewGride.setAdapter(mGrideListAdapter);
        mGrideListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Every icon tap is refused with a toast while the network is unavailable, before
                // its id is looked at.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastHelper.showShortToast(context, "网络异常，请检查当前网络！");
                    return;
                }
                if (adapter != null) {
                    Object dd = adapter.getItem(position);
                    if (dd == null) {
                        return;
                    }
                    if (dd instanceof HomeBean.JinGangBin) {
                        HomeBean.JinGangBin searchBean = (HomeBean.JinGangBin) dd;
                        // Dispatches on the icon id string; ids that match no branch get the
                        // coming-soon toast at the end.
                        if ("3".equals(searchBean.getIconId())) {
                            BaseUniApp.openSimple(getContext(), "__UNI__APPID_PLACEHOLDER_1");
                        } else if ("2".equals(searchBean.getIconId())) {
                            // Ids 1, 2 and 13 check the bind status first; AuthStateListener
                            // decides what opens.
                            getState(searchBean.getIconId(), false);
                        } else if ("1".equals(searchBean.getIconId())) {
                            getState(searchBean.getIconId(), false);
                        } else if ("14".equals(searchBean.getIconId())) {
                            KIngKimSearchResultActivity.invoke(context, "", "3");
                        } else if ("6".equals(searchBean.getIconId())) {
                            // Id 6 checks the same status as type 1 but with nineNine true, so the
                            // nine-nine list opens instead of the category list.
                            getState("1", true);
                        } else if ("4".equals(searchBean.getIconId())) {
                            // This request is sent only if the package checked here is installed;
                            // otherwise a toast asks the user to install the app.
                            if (checkHasInstalledApp("com.sankuai.meituan")) {
                                getMeiTuan("0");
                            } else {
                                ToastHelper.showShortToast(context, "请先下载美团APP");
                            }
                        } else if ("5".equals(searchBean.getIconId())) {
                            // Ids 5, 7, 8 and 9 map to request types 1, 2, 3 and 4 of
                            // getThousandPigs.
                            getThousandPigs("1");
                        } else if ("7".equals(searchBean.getIconId())) {
                            getThousandPigs("2");
                        } else if ("8".equals(searchBean.getIconId())) {
                            getThousandPigs("3");
                        } else if ("9".equals(searchBean.getIconId())) {
                            getThousandPigs("4");
                        } else if ("12".equals(searchBean.getIconId())) {
                            ShortVideoActivity.invoke(getContext());
                        } else if ("13".equals(searchBean.getIconId())) {
                            getState(searchBean.getIconId(), false);
                        } else if ("16".equals(searchBean.getIconId())) {
                            LiveRoomListActivity.invoke(getContext(), "");
                        } else if ("17".equals(searchBean.getIconId())) {
                            BaseUniApp.openForOrg(getContext(), "__UNI__APPID_PLACEHOLDER_2", "com.smwanzhuangongfu");
                        } else if ("18".equals(searchBean.getIconId())) {
                            ShareBoardActivity.invoke(context, "");
                        } else if ("19".equals(searchBean.getIconId())) {
                            FlowCardActivity.invoke(context);
                        } else {
                            ToastHelper.showShortToast(context, "敬请期待");
                        }
                    }

                }
            }
        });

        // The recommendation strip scrolls horizontally, and each tap opens product details with
        // show type "1".
        recyclerViewHorizontal.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mHorListAdapter = new HorListAdapter();
        recyclerViewHorizontal.setAdapter(mHorListAdapter);
        mHorListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter != null) {
                    Object dd = adapter.getItem(position);
                    if (dd == null) {
                        return;
                    }
                    if (dd instanceof HomeBean.RecommendBean) {
                        HomeBean.RecommendBean searchBean = (HomeBean.RecommendBean) dd;
                        ShopDetailsActivity.invoke(context, searchBean.getRecommendId(), "1");
                    }

                }
            }
        });
    }

    /**
     * Asks for the bind status (request id 10107) and passes type and isTaobao to
     * AuthStateListener, which uses them as its type and useNineNine.
     */
    private void getState(String type, boolean isTaobao) {
        AuthorizationStateRequest mapRequest = new AuthorizationStateRequest(10107, new AuthStateListener(this, type, isTaobao));
        // Type 13 queries the same status as type 1, while the listener still keeps 13 for its
        // branching.
        mapRequest.setParams("13".equals(type) ? "1" : type);
        OkHttpHelper.getInstance().doRequestSigned(context, mapRequest, false);
    }

    /**
     * 绑定淘宝授权码
     */
    final void bindToken(String type, String token) {
        // Delegates with nineNine false; AuthStateListener and TaoBaoAuthForMeiTuan use this form.
        bindToken(type, token, false);
    }

    /**
     * nineNine opens the 9.9 list instead of the Taobao category list after a type "1" bind.
     */
    final void bindToken(String type, String token, boolean nineNine) {
        // Sends the bind request (id 10105). The reply is acted on only for types 1, 2 and 13; for
        // any other type, such as 3, nothing opens after it.
        AuthorizationRequest tokenRequest = new AuthorizationRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst br) {
                DialogHelper.dismissLoadingDialog();
                JsonObject baseResponse = br.getBaseResponse().getBodyJsonObject();
                DialogHelper.dismissLoadingDialog();
                if (baseResponse != null) {
                    AuthorizationBean bean = new Gson().fromJson(baseResponse, AuthorizationBean.class);
                    if (bean != null) {
                        // Type 2 opens the returned mobile URL with a plain ACTION_VIEW intent,
                        // and nothing happens if the URL is null.
                        if ("2".equals(type) && bean.getMobileUrl() != null) {
                            //跳转到淘宝 或 拼多多
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getMobileUrl()));
                            startActivity(intent);
                        } else if ("1".equals(type) && nineNine) {
                            NineNineSearchResultActivity.invoke(context, "");
                        } else if ("1".equals(type)) {
                            KIngKimSearchResultActivity.invoke(context, "", "1");
                        } else if ("13".equals(type)) {
                            getMeiTuan(type);
                        }

                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst br) {
                DialogHelper.dismissLoadingDialog();
            }
        });
        // The token is sent with type 13 mapped to 1, the same mapping getState uses.
        tokenRequest.setParams(token, "13".equals(type) ? "1" : type);
        OkHttpHelper.getInstance().doRequestSigned(context, tokenRequest, false);
    }

    /**
     * Shows recommended goods as cards with the image, the minimum price and the total saving.
     */
    public static class HorListAdapter extends BaseQuickAdapter<HomeBean.RecommendBean, BaseViewHolder> {
        public ArrayList<HomeBean.RecommendBean> sLists = new ArrayList<>();

        public HorListAdapter() {
            super(R.layout.item_home_hor);
        }

        /**
         * Copies the input into its own list and hands that to the adapter, so a null or empty
         * input clears the strip.
         */
        public void setsListsData(List<HomeBean.RecommendBean> slists) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (slists != null && slists.size() > 0) {
                sLists.addAll(slists);
            }
            setList(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, HomeBean.RecommendBean item) {
            if (item != null) {
                ImageView ivGoodsShare = (ImageView) holder.findView(R.id.ivGoodsShare);
                TextView tvGoodsShareTitle = (TextView) holder.findView(R.id.tvGoodsShareTitle);
                TextView tvGoodShareReturn = (TextView) holder.findView(R.id.tvGoodShareReturn);
                // The saving is coupon plus return amount. Above 100, the formatted sum is parsed
                // back and floored, so a formatted 123.45 reaches formatNumber as 123.0. At 100 or
                // below, the decimals go through formatPrice.
                if ((item.getCouponAmount() + item.getReturnRich()) > 100) {
                    tvGoodShareReturn.setText("省 ¥" + StringUtils.formatNumber(Math.floor(Double.parseDouble(NumberUtils.format(item.getCouponAmount() + item.getReturnRich())))+""));
                } else {
                    tvGoodShareReturn.setText("省 ¥" + StringUtils.formatPrice(NumberUtils.format(item.getCouponAmount() + item.getReturnRich())));
                }
                tvGoodsShareTitle.setText(StringUtils.formatPrice(StringUtils.formatNumber(item.getMinPrice()+"")));

                GlideUtil.getInstance().loadRoundImage(getContext(), ivGoodsShare, item.getGoodsIcon(), R.mipmap.bg_head_default, 12);
            }
        }
    }

    /**
     * Shows the icon grid with an image and a name for each JinGangBin.
     */
    public static class GrideListAdapter extends BaseQuickAdapter<HomeBean.JinGangBin, BaseViewHolder> {
        public ArrayList<HomeBean.JinGangBin> sLists = new ArrayList<>();

        public GrideListAdapter() {
            super(R.layout.item_home_gride);
        }

        /**
         * Same copy-then-replace approach as HorListAdapter, using replaceData.
         */
        public void setsListsData(List<HomeBean.JinGangBin> slists) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (slists != null && slists.size() > 0) {
                sLists.addAll(slists);
            }
            replaceData(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, HomeBean.JinGangBin item) {
            if (item != null) {
                ImageView ivGoodsShare = (ImageView) holder.getView(R.id.ivJinGangIcon);
                TextView tvGoodsShareTitle = (TextView) holder.getView(R.id.tvJinGangTitle);
                tvGoodsShareTitle.setText(item.getIconName());
                GlideUtil.getInstance().load(getContext(), ivGoodsShare, item.getIconImage(), R.mipmap.bg_head_default);
            }
        }
    }

    /**
     * Requests a landing URL (id 10108) for types 1 to 4 and opens it in the in-app web view. A
     * null URL and any request error are ignored.
     */
    private void getThousandPigs(String type) {
        ThousandsPigRequest request = new ThousandsPigRequest(10108, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject baseResponse = requst.getBaseResponse().getBodyJsonObject();
                MeiTuanBean bean = new Gson().fromJson(baseResponse, MeiTuanBean.class);
                if (bean != null && bean.getIndexUrl() != null) {
                    WebSrcViewX5Activity.invoke(context, bean.getIndexUrl(), "");
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {
            }
        });
        request.setParams(type);
        OkHttpHelper.getInstance().doRequestSigned(context, request, false);
    }

    /**
     * 美团任务
     */
    final void getMeiTuan(String type) {
        // Requests a link with the same id 10108. Type 13 opens it through utils.openTradeUrl, and
        // any other type, such as the 0 sent from icon 4, opens it with an ACTION_VIEW intent. A
        // null body or link, and any error, are ignored.
        MeiTuanRequest requst = new MeiTuanRequest(10108, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject baseResponse = requst.getBaseResponse().getBodyJsonObject();
                if (baseResponse != null) {
                    MeiTuanBean bean = new Gson().fromJson(baseResponse, MeiTuanBean.class);
                    if (bean != null && bean.getLinkUrl() != null) {
                        if ("13".equals(type)) {
                            utils.openTradeUrl(getContext(), bean.getLinkUrl());
                            return;
                        } else {
                            Log.i("gfsd", bean.getLinkUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getLinkUrl()));
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {
            }
        });
        requst.setParams(type);
        OkHttpHelper.getInstance().doRequestSigned(context, requst, false);
    }

    @Override
    public int getTitleBarId() {
        return R.id.ivRankListHead;
    }

    /**
     * 检查是否安装了应用
     *
     * @param packageName 应用的包名
     * @return 是否安装
     */
    public boolean checkHasInstalledApp(String packageName) {
        // Any successful lookup counts as installed, and a NameNotFoundException or any
        // RuntimeException counts as not installed.
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 256);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

}
