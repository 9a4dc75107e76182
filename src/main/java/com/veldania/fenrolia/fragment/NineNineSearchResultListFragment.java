/*
 * Shows a two-column grid of goods matching a search text, fetched page by page through a signed
 * server request, and opens a details screen when an item is tapped. getInstance stores the search
 * text in the fragment arguments. While no page has loaded yet, onResume calls getList; the
 * pull-to-refresh and load-more listeners change page and then call it again. The response
 * callbacks roll page back on empty or failed loads, switch between the list and a placeholder
 * through changeState, and hand goods to ListAdapter, which replaces the grid for page 1 and
 * appends for later pages. addFootView then decides whether load-more stays enabled and which
 * footer text shows.
 */
package com.veldania.fenrolia.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseLazyFragment;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.ShopDetailsActivity;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.KingKimTypeBean;
import com.veldania.fenrolia.req.NineNineSearchGoodsListRequest;
import com.veldania.fenrolia.view.EmptyView;
import com.veldania.fenrolia.view.FootView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 99精选 搜索结果 商品列表
 * 需要传一个搜索内容参数给后台接口
 */
public class NineNineSearchResultListFragment extends BaseLazyFragment {
    public static final String TAG = "NineNineSearchResultListFragment";
    public TextView tvHomeLoadContent;
    public ImageView ivHomeLoading;
    public LinearLayout linHomeLoading;
    public RecyclerView recyclerViewInfomationList;
    public SmartRefreshLayout refreshLayoutHome;
    public ListAdapter listAdapter;
    /**
     * The three view states passed to changeState: NORMAL shows the list, while ERROR and NO_NET
     * show the placeholder, each with its own image and text.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;
    public final int NO_NET = 2;
    /**
     * Page number starting at 1, sent with each request; page 1 means a fresh list. When a later
     * page fails or comes back empty it is stepped back by one, so the next load-more asks for
     * that same page again.
     */
    public int page = 1;
    public int pageSize = 20;
    public EmptyView mEmptyView;//没数据的view
    public FootView mFootView;
    public String showType = "1";
    public String cateId;
    public int index = 0;
    /**
     * Only changeState(NORMAL) sets this true. While it is false, every onResume calls getList
     * again, so a failed first load is retried when the fragment comes back.
     */
    public boolean isLoad = false;
    /**
     * Search text sent as the last request parameter; it stays empty until initData reads the
     * "content" argument.
     */
    public String content = "";

    @Override
    public void fetchData() {

    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * Stores the search text under the "content" argument key that initData reads back; because it
     * lives in the arguments, it is still there when the fragment is re-created.
     */
    public static NineNineSearchResultListFragment getInstance(String content) {
        NineNineSearchResultListFragment fragment = new NineNineSearchResultListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_result_list, container, false);
        // initData runs after the views are built but before onResume, so content is already set
        // when getList first sends it.
        initViewAfterOnCreate(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoad) {
            getList();
        }
    }

    private void initData() {
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
    }

    public void initViewAfterOnCreate(View view) {
        mFootView = new FootView(context);
        linHomeLoading = (LinearLayout) view.findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = (TextView) view.findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = (ImageView) view.findViewById(R.id.ivHomeLoading);
        recyclerViewInfomationList = (RecyclerView) view.findViewById(R.id.recyclerViewInfomationList);
        refreshLayoutHome = (SmartRefreshLayout) view.findViewById(R.id.refreshLayoutShopList);
        refreshLayoutHome.setEnableRefresh(true);
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(context));
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(context));
        mEmptyView = new EmptyView(context, "");
        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts from page 1, which makes setsListsData replace the shown goods
                // rather than append to them.
                page = 1;
                getList();
                // These finish calls run as soon as getList returns, without waiting for either
                // response callback.
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });
        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Moves to the next page before requesting; the callbacks undo this increment when
                // that page fails or has no goods.
                page++;
                getList();
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });
        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(context, 2));
        listAdapter = new ListAdapter();
        // Reset here so a rebuilt view starts over from page 1 and lets onResume load again.
        isLoad = false;
        page = 1;
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only goods beans open the details screen, which receives the goods id together
                // with showType.
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object != null && object instanceof KingKimTypeBean.ShopGoodsListBean) {
                        KingKimTypeBean.ShopGoodsListBean data = (KingKimTypeBean.ShopGoodsListBean) object;


                        ShopDetailsActivity.invoke(context, data.getGoodsId(), showType);


                    }
                }
            }
        });
    }

    /**
     * Switches between the list and the full-screen placeholder; only NORMAL marks data as loaded,
     * so after ERROR or NO_NET the next onResume retries.
     */
    private void changeState(int type) {
        if (type == NORMAL) {
            isLoad = true;
            linHomeLoading.setVisibility(View.GONE);
            refreshLayoutHome.setVisibility(View.VISIBLE);
        } else if (type == ERROR) {
            isLoad = false;
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
        } else if (type == NO_NET) {
            isLoad = false;
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_net);
            tvHomeLoadContent.setText("网络异常~");
            // Tapping the no-network image shows the loading background and retries with the
            // current page, which is always 1 because this state is only reached from a first-page
            // failure.
            ivHomeLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivHomeLoading.setBackgroundResource(R.mipmap.bg_loading);
                    getList();
                }
            });
        }
    }


    /**
     * Builds a request with id 10104 whose callbacks judge the result against the current page,
     * then sends it with page, pageSize and content.
     */
    private void getList() {
        NineNineSearchGoodsListRequest request = new NineNineSearchGoodsListRequest(10104, new IRequst() {
            @Override
            public void onHttpError(BaseRequst baseRequst) {
                // A first-page failure replaces the list with the placeholder, choosing the
                // no-network state for error code 10000 and the no-data state for anything else. A
                // later-page failure only rolls page back and keeps the list shown.
                if (page == 1) {
                    if (baseRequst != null && baseRequst.getErrorCode() == 10000) {
                        changeState(NO_NET);
                    } else {
                        changeState(ERROR);
                    }
                } else {
                    page--;
                    changeState(NORMAL);
                }
            }

            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                // The body is mapped onto KingKimTypeBean with Gson; for the page logic, a missing
                // body or an empty goods list is handled the same way as a failure.
                JsonObject jsonObject = baseRequst.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    KingKimTypeBean bean = new Gson().fromJson(jsonObject, KingKimTypeBean.class);
                    if (bean != null && bean.getShopGoodsList() != null && bean.getShopGoodsList().size() > 0) {
                        changeState(NORMAL);
                        listAdapter.setsListsData(bean.getShopGoodsList());
                        // A page with ten or more goods counts as possibly having more. With
                        // pageSize 20, a full page of 20 keeps load-more on, while a page of 7
                        // turns it off and shows the end-of-list footer.
                        if (bean.getShopGoodsList().size() >= 10) {
                            addFootView(true);
                        } else {
                            addFootView(false);
                        }
                    } else {
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            page--;
                            changeState(NORMAL);
                        }
                    }
                } else {
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        page--;
                        changeState(NORMAL);
                    }
                }
            }
        });

        // page and pageSize are read at call time, so the change made by the refresh or load-more
        // listener just before is what gets sent.
        request.setParams(page, pageSize, "1", "", content);
        OkHttpHelper.getInstance().doRequestSigned(context, request, false);
    }


    /**
     * Load-more follows isHaveMore; the footer view stays hidden while more pages may follow and
     * shows the end text otherwise.
     */
    private void addFootView(boolean isHaveMore) {
        Log.i(TAG, "addFootView()");
        if (isHaveMore) {
            refreshLayoutHome.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {
            refreshLayoutHome.setEnableLoadMore(false);
            mFootView.setVisibility(View.VISIBLE);
            mFootView.setContent("暂时没有更多了～");
        }
        // With fewer than 4 adapter items the footer is dropped and load-more is turned off;
        // otherwise the footer is added only when none is attached, so it never appears twice.
        // Example: a first page of 2 goods ends with no footer and no load-more.
        if (listAdapter.getItemCount() < 4) {
            deleteFootView();
        } else {
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    private void deleteFootView() {
        Log.i(TAG, "deleteFootView()");
        // Load-more is switched off here as well, so a short list cannot request further pages.
        refreshLayoutHome.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }

    /**
     * Binds each goods bean to item_kk_result_list. It reads the outer fragment's page and
     * showType, so both must be set before data is handed over.
     */
    public class ListAdapter extends BaseQuickAdapter<KingKimTypeBean.ShopGoodsListBean, BaseViewHolder> {
        /**
         * Holds only the page most recently handed in, because it is cleared on every call; the
         * adapter's own data keeps the accumulated items.
         */
        public ArrayList<KingKimTypeBean.ShopGoodsListBean> sLists = new ArrayList<>();

        public ListAdapter() {
            super(R.layout.item_kk_result_list);
        }

        public void setsListsData(List<KingKimTypeBean.ShopGoodsListBean> sLists) {
            if (this.sLists == null) {
                this.sLists = new ArrayList<>();
            }
            this.sLists.clear();
            if (sLists != null && sLists.size() > 0) {
                this.sLists.addAll(sLists);
            }
            // Page 1 replaces everything shown, while any other page appends to the existing
            // items.
            if (page != 1) {
                addData(this.sLists);
            } else {
                replaceData(this.sLists);
            }
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, KingKimTypeBean.ShopGoodsListBean sGoodsBean) {
            if (sGoodsBean != null) {
                //加载图片
                ImageView ivRecommendItemIcon = holder.findView(R.id.ivRecommendItemIcon);
                // Each image side is half of the screen width minus 16dp twice. Example: a 1080px
                // screen at density 3 gives 1080 - 96 = 984, so each image is 492 by 492 px.
                int width = ScreenUtils.getScreenWidth(NineNineSearchResultListFragment.this.context)
                        - ScreenUtils.dip2px(NineNineSearchResultListFragment.this.context, 16 * 2);
                ivRecommendItemIcon.getLayoutParams().width = width / 2;
                ivRecommendItemIcon.getLayoutParams().height = width / 2;
                GlideUtil.getInstance().loadRoundImage(getContext(), ivRecommendItemIcon, sGoodsBean.getThumb(), R.mipmap.bg_defalut, 8);
                //设置是淘宝商品还是拼多多商品
                ImageView ivShopDetaisPlatform = holder.findView(R.id.ivShopDetaisPlatform);
                // The badge depends on showType; the shown code never changes it from "1", so the
                // first icon is used.
                if (showType.equals("1")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_tao_bao_smal);
                } else if (showType.equals("2")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_pin_duo_smal);
                }
                //标题内容
                TextView tvRecommendItemTitle = holder.findView(R.id.tvRecommendItemTitle);
                tvRecommendItemTitle.setText("      " + sGoodsBean.getTitle());
                //小优惠券
                TextView tvcouponDiscountPrice = holder.getView(R.id.tvcouponDiscountPrice);
                // Only an empty value or the exact string "0.0" hides the coupon label; another
                // spelling of zero, such as "0", is formatted and shown.
                if (TextUtils.isEmpty(sGoodsBean.getCouponAmount()) || sGoodsBean.getCouponAmount().equals("0.0")) {
                    tvcouponDiscountPrice.setVisibility(View.GONE);
                } else {
                    tvcouponDiscountPrice.setVisibility(View.VISIBLE);
                    tvcouponDiscountPrice.setText("用券省  ¥" + StringUtils.formatMoney(sGoodsBean.getCouponAmount()));
                }
                //是否有返利
                LinearLayout linRecommendFan = holder.findView(R.id.linRecommendFan);
                TextView tvRecommendItemFan = holder.findView(R.id.tvRecommendItemFan);
                if (!TextUtils.isEmpty(sGoodsBean.getReturnRich()) && !sGoodsBean.getReturnRich().equals("0.0")) {
                    linRecommendFan.setVisibility(View.VISIBLE);
                    tvRecommendItemFan.setText("返  ¥" + StringUtils.formatMoney(sGoodsBean.getReturnRich()));
                } else {
                    // INVISIBLE rather than GONE keeps the rebate row's space, so cards with and
                    // without a rebate keep the same layout.
                    linRecommendFan.setVisibility(View.INVISIBLE);
                }
                //价格
                TextView tvRecommendMarketPrice = holder.findView(R.id.tvRecommendMarketPrice);
                tvRecommendMarketPrice.setText(StringUtils.toPriceText(StringUtils.formatMoney(sGoodsBean.getMinPrice())));//最终的价格

                //增加商品零售价格  以及已经多少人付款了
                TextView tvGoodsPriceDelete = holder.findView(R.id.tvGoodsPriceDelete);
                TextView tvGoodsViewCount = holder.getView(R.id.tvGoodsViewCount);

                //如果原价是0的话  那么原价不显示 只显示 已经多少人付款了
                if (!TextUtils.isEmpty(sGoodsBean.getProductPrice()) && !sGoodsBean.getProductPrice().equals("0.0")) {
                    tvGoodsViewCount.setVisibility(View.GONE);
                    tvGoodsPriceDelete.setVisibility(View.VISIBLE);
                    tvGoodsPriceDelete.setText("¥" + StringUtils.formatMoney(sGoodsBean.getProductPrice()));
                    tvGoodsPriceDelete.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                } else {
                    tvGoodsPriceDelete.setVisibility(View.INVISIBLE);

                    //只展示实际销量  如果都是0没什么好展示
                    if (!sGoodsBean.getSalesreal().equals("0") || !sGoodsBean.getViewcount().equals("0")) {
                        tvGoodsViewCount.setVisibility(View.VISIBLE);//tvGoodsViewCount展示
                        if (!sGoodsBean.getSalesreal().equals("0")) {
                            tvGoodsViewCount.setText(sGoodsBean.getSalesreal() + "人付款");
                        } else if (!sGoodsBean.getViewcount().equals("0")) {
                            tvGoodsViewCount.setText("");//只有浏览量时不展示文字
                        }
                    } else {
                        tvGoodsViewCount.setVisibility(View.GONE);
                    }
                }
                //最低价格和原价一样的话，只保留tvRecommendMarketPrice
                if (sGoodsBean.getMinPrice().equals(sGoodsBean.getProductPrice())) {
                    tvGoodsPriceDelete.setVisibility(View.GONE);
                }
            }
        }
    }
}
