/*
 * Shows a paged two-column grid of recommended goods with pull-to-refresh and load-more, and opens
 * a product page when an item is tapped. onCreate builds the views and adapter first, then
 * initData reads the "type" extra to pick the title and requests the first page through getList.
 * Each response goes through setsListsData, which reads the shared page field to decide between
 * replacing and appending, and then through addFootView, which decides whether load-more stays
 * enabled. changeState switches between the list and a no-data placeholder, and only a first page
 * that fails or comes back empty shows the placeholder.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseUniApp;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.GoodsListBean;
import com.veldania.fenrolia.module.HomeRecommendListBean;
import com.veldania.fenrolia.req.ShopRecommendListRequest;
import com.veldania.fenrolia.view.FootView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.util.NumberUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this router path, so the screen can be opened by path as well as through
 * invoke.
 */
@Route(path = "/activity/CreditListShopActivity")
public class CreditListShopActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "CreditListShopActivity";
    public RecyclerView recyclerViewInfomationList;
    public SmartRefreshLayout refreshLayoutHome;
    public LinearLayout linHomeLoading;
    public TextView tvHomeLoadContent;
    public ImageView ivHomeLoading;
    public FootView mFootView;
    /**
     * These three values are the states changeState accepts; any other value leaves both views as
     * they are.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;
    public final int NONE = 2;
    /**
     * A 1-based page number shared by getList, both refresh listeners and the adapter's
     * setsListsData; it is sent with each request and decides whether results replace or append.
     */
    public int page = 1;
    /**
     * Sent with each request; the more-pages check in getList compares against a literal 20, so
     * changing this field does not move that threshold.
     */
    public int pageSize = 20;
    public ListAdapter listAdapter;
    /**
     * initData overwrites this default from the intent extra, which is null when the activity was
     * started without one; here it only selects the title.
     */
    public String type = "1";

    /**
     * The type is stored under the "type" extra that initData reads: "1" selects the first title,
     * and any other value, including null, selects the second.
     */
    public static void invoke(Context mContext, String type) {
        Intent intent = new Intent(mContext, CreditListShopActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_shop_list);
        // initView must run first, because getList and its callback use listAdapter,
        // refreshLayoutHome and the loading views that it creates.
        initView();
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void initView() {
        // One footer instance is created here and reused; addFootView and deleteFootView attach
        // and detach this same object.
        mFootView = new FootView(mContext);
        View view = findView(R.id.shopList);
        view.setBackgroundColor(Color.parseColor("#ffffff"));

        linHomeLoading = findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = findViewById(R.id.ivHomeLoading);

        recyclerViewInfomationList = findViewById(R.id.recyclerViewInfomationList);

        refreshLayoutHome = findViewById(R.id.refreshLayoutShopList);
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request, so the response and setsListsData see a
                // page above 1 and append instead of replace.
                ++page;
                getList();
                // Both indicators are closed as soon as getList returns, not from the response
                // callback.
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();// 加载完成

            }
        });
        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next response replace the adapter's data, and it lets
                // an empty result show the placeholder.
                page = 1;
                getList();
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();// 加载完成
            }
        });

        // Two columns; convert sizes each image to half of the screen width minus 32dp to fit this
        // grid.
        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(mContext, 2));
        listAdapter = new ListAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter != null) {
                    Object obj = adapter.getItem(position);
                    if (obj != null) {
                        // Items with goodsType "4" open through BaseUniApp.openProductPage; every
                        // other type opens ShopDetailsActivity with the goods id and its type.
                        if (obj instanceof HomeRecommendListBean.RecommendBean) {
                            HomeRecommendListBean.RecommendBean bean = (HomeRecommendListBean.RecommendBean) obj;
                            String adGoodsType = bean.getGoodsType();
                            if (adGoodsType.equals("4")) {
                                BaseUniApp.openProductPage(mContext, bean.getGoodsId());
                            } else {
                                ShopDetailsActivity.invoke(mContext, bean.getGoodsId(), adGoodsType);
                            }
                        }
                    }
                }

            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and "1".equals(type) handles that
        // without throwing, so it falls through to the second title.
        type = intent.getStringExtra("type");
        if ("1".equals(type)) {
            setCommonTitle("爆款商品");
        } else {
            setCommonTitle("收益可抵扣商品");
        }
        getList();
    }

    /**
     * Builds request 10102 with an IRequst callback, sets the current page and pageSize, and sends
     * it signed through OkHttpHelper; the callback parses the body with Gson into GoodsListBean.
     */
    private void getList() {
        ShopRecommendListRequest request = new ShopRecommendListRequest(10102, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject jsonObject = requst.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    GoodsListBean goodsListBean = new Gson().fromJson(jsonObject, GoodsListBean.class);
                    if (goodsListBean != null
                            && goodsListBean.getShopRecommendList() != null
                            && goodsListBean.getShopRecommendList().size() > 0) {

                        // A non-empty list always shows the list state, on any page.
                        changeState(NORMAL);
                        listAdapter.setsListsData(goodsListBean.getShopRecommendList());
                        // A page of 20 or more items suggests more may follow, so load-more stays
                        // on; a shorter page is treated as the last. For example, 20 items leads
                        // to addFootView(true) and 7 items to addFootView(false).
                        if (goodsListBean.getShopRecommendList().size() >= 20) {
                            addFootView(true);
                        } else {
                            addFootView(false);
                        }
                    } else {
                        // With an empty or missing list, the first page has nothing to show and
                        // gets the placeholder; on later pages the items already loaded stay and
                        // load-more is switched off.
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            addFootView(false);
                            changeState(NORMAL);
                        }
                    }
                } else {
                    // A body that could not be read as JSON follows the same page rule, but later
                    // pages do not call addFootView, so load-more keeps its current setting.
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        changeState(NORMAL);
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {
                // A network failure follows the same page rule, and page keeps the value it was
                // advanced to.
                if (page == 1) {
                    changeState(ERROR);
                } else {
                    changeState(NORMAL);
                }
            }
        });
        // Only page and pageSize are sent; type plays no part in the request.
        request.setParams(page, pageSize);
        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);
    }

    /**
     * NORMAL shows the refresh layout and hides the loading panel, ERROR does the reverse and
     * fills the panel with the no-data image and text, and NONE hides both.
     */
    private void changeState(int state) {
        if (state == NORMAL) {
            linHomeLoading.setVisibility(View.GONE);
            refreshLayoutHome.setVisibility(View.VISIBLE);
        } else if (state == ERROR) {
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
        } else if (state == NONE) {
            linHomeLoading.setVisibility(View.GONE);
            refreshLayoutHome.setVisibility(View.GONE);
        }
    }

    /**
     * 添加底部的View
     */
    private void addFootView(boolean flag) {
        // A true flag keeps load-more enabled and hides the footer; a false flag shows the footer
        // with its end message and disables load-more.
        Log.i(TAG, "addFootView()");
        if (flag) {
            refreshLayoutHome.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {
            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutHome.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }
        // Below 4 adapter items the footer is detached and deleteFootView also turns load-more
        // off, which overrides a true flag; for example, a first page of 3 items never offers
        // load-more.
        if (listAdapter.getItemCount() < 4) {
            deleteFootView();
        } else {
            // The footer is attached only once, and later calls only change its text and
            // visibility.
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    /**
     * 删除底部的View
     */
    private void deleteFootView() {
        Log.i(TAG, "deleteFootView()");
        // Load-more is switched off even when no footer is attached.
        refreshLayoutHome.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }

    }

    /**
     * An inner class, so it can read the activity's page field and mContext; it binds
     * RecommendBean items to the item_home_infomation_list layout.
     */
    public class ListAdapter extends BaseQuickAdapter<HomeRecommendListBean.RecommendBean, BaseViewHolder> {
        public ListAdapter() {
            super(R.layout.item_home_infomation_list);
        }

        /**
         * A buffer that holds only the latest page, because setsListsData clears it on every call;
         * the items shown come from the adapter's own data.
         */
        public ArrayList<HomeRecommendListBean.RecommendBean> sLists = new ArrayList<HomeRecommendListBean.RecommendBean>();

        /**
         * 第一页替换数据，其余页追加
         *
         * @param sLists
         */
        public void setsListsData(List<HomeRecommendListBean.RecommendBean> sLists) {
            // The field is public and could have been set to null from outside, so it is recreated
            // before use.
            if (this.sLists == null) {
                this.sLists = new ArrayList<HomeRecommendListBean.RecommendBean>();
            }
            this.sLists.clear();
            if (sLists != null && sLists.size() > 0) {
                this.sLists.addAll(sLists);
            }
            // Page 1 replaces everything shown, and later pages append; for example, a refresh
            // with 20 items shows 20, and a load-more of 12 then shows 32.
            if (page != 1) {
                addData(this.sLists);
            } else {
                replaceData(this.sLists);
            }
        }

        /**
         * Binds one grid cell by sizing and loading the image, choosing the platform badge and
         * filling the title, deduction, return and price rows; a null item is skipped, so its
         * recycled view keeps whatever it showed before.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, HomeRecommendListBean.RecommendBean item) {
            if (item != null) {
                ImageView ivRecommendItemIcon = helper.findView(R.id.ivRecommendItemIcon);
                // Half of the screen width minus 32dp gives a square image for each column; for
                // example, a 1080px screen at 3x density gives (1080 − 96) / 2 = 492px per side.
                int imageWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 32.0F);
                ivRecommendItemIcon.getLayoutParams().width = imageWidth / 2;
                ivRecommendItemIcon.getLayoutParams().height = imageWidth / 2;

                ImageView ivShopDetaisPlatform = helper.findView(R.id.ivShopDetaisPlatform);

                GlideUtil.getInstance().loadRoundImage(getContext(), ivRecommendItemIcon, item.getThumb(), R.mipmap.bg_defalut, 8);

                String goodsType = item.getGoodsType();
                // A goodsType outside "1" to "4" sets no badge, so a recycled view keeps its
                // previous badge.
                if (goodsType.equals("1")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_tao_bao_smal);
                } else if (goodsType.equals("2")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_pin_duo_smal);
                } else if (goodsType.equals("3")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_jing_dong_samll);
                } else if (goodsType.equals("4")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_gf_yx);
                }
                TextView tvRecommendItemTitle = helper.findView(R.id.tvRecommendItemTitle);
                //根据商品类型 定制标题
                if (goodsType.equals("4")) {
                    tvRecommendItemTitle.setText("                 " + item.getTitle());
                } else {
                    tvRecommendItemTitle.setText("     " + item.getTitle());
                }

                LinearLayout linRecommendDikou = helper.getView(R.id.linRecommendDikou);
                TextView tvBenbiMoney = helper.findView(R.id.tvBenbiMoney);
                // The row is hidden only when the amount is empty or exactly the string "0.0";
                // other spellings of zero such as "0" or "0.00" still show it.
                if (!TextUtils.isEmpty(item.getBenbiMoney()) && !item.getBenbiMoney().equals("0.0")) {
                    linRecommendDikou.setVisibility(View.VISIBLE);
                    tvBenbiMoney.setText("抵  ¥" + StringUtils.formatMoney(item.getBenbiMoney()));
                } else {
                    linRecommendDikou.setVisibility(View.GONE);
                }

                LinearLayout linRecommendFan = helper.findView(R.id.linRecommendFan);
                TextView tvRecommendItemFan = helper.findView(R.id.tvRecommendItemFan);
                // INVISIBLE keeps the row's space in the cell's layout, while the other rows here
                // use GONE.
                if (item.getReturnRich() == 0.0) {
                    linRecommendFan.setVisibility(View.INVISIBLE);
                } else {
                    linRecommendFan.setVisibility(View.VISIBLE);
                    tvRecommendItemFan.setText("返  ¥" + StringUtils.formatMoney((NumberUtils.format(item.getReturnRich()))));
                }

                TextView tvRecommendMarketPrice = helper.findView(R.id.tvRecommendMarketPrice);
                tvRecommendMarketPrice.setText(StringUtils.toPriceText(StringUtils.formatMoney(item.getMinPrice())));

                TextView tvGoodsPriceDelete = helper.findView(R.id.tvGoodsPriceDelete);
                TextView tvGoodsViewCount = helper.getView(R.id.tvGoodsViewCount);
                // When an original price is present it is shown struck through in place of the
                // sales count; otherwise a non-"0" salesreal shows as a payer count.
                if (!TextUtils.isEmpty(item.getProductPrice()) && !item.getProductPrice().equals("0.0")) {
                    tvGoodsViewCount.setVisibility(View.GONE);
                    tvGoodsPriceDelete.setVisibility(View.VISIBLE);
                    tvGoodsPriceDelete.setText("¥" + StringUtils.formatMoney(item.getProductPrice()));
                    tvGoodsPriceDelete.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvGoodsPriceDelete.setVisibility(View.INVISIBLE);
                    if (item.getSalesreal().equals("0") && item.getViewcount().equals("0")) {
                        tvGoodsViewCount.setVisibility(View.GONE);
                    } else {
                        tvGoodsViewCount.setVisibility(View.VISIBLE);
                        if (!item.getSalesreal().equals("0")) {
                            tvGoodsViewCount.setText(item.getSalesreal() + "人付款");
                        } else if (!item.getViewcount().equals("0")) {
                            // When only the view count is non-zero, the count view stays visible
                            // but shows empty text.
                            tvGoodsViewCount.setText("");
                        }
                    }
                }
            }
        }
    }
}
