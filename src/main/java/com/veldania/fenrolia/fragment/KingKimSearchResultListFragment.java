/*
 * Shows one tab of goods search results as a two-column grid, fetched from the server one page at
 * a time. In onResume, the hosting activity's current index decides whether this tab fetches.
 * getList sends page, pageSize, content, showType and cateId. Its callbacks then either hand the
 * goods to ListAdapter and adjust the footer, or switch to a no-data or no-network screen. The
 * page and isLoad fields are shared by the refresh listeners, the request callbacks and the
 * adapter, and the adapter appends when page is above 1 and replaces otherwise.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseLazyFragment;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.KIngKimSearchResultActivity;
import com.veldania.fenrolia.activity.ShopDetailsActivity;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.KingKimTypeBean;
import com.veldania.fenrolia.req.KongKimSearchGoodsListRequest;
import com.veldania.fenrolia.view.EmptyView;
import com.veldania.fenrolia.view.FootView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * initData copies the arguments from getInstance into fields when the view is created, after the
 * views are built.
 */
public class KingKimSearchResultListFragment extends BaseLazyFragment {
    public static final String TAG = "KingKimSearchResultListFragment";

    /**
     * Screen states passed to changeState; NORMAL also marks the tab as loaded.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;
    public final int NO_NET = 2;

    public RecyclerView recyclerViewInfomationList;//列表
    public ListAdapter listAdapter;
    public SmartRefreshLayout refreshLayoutHome; // header容器
    public EmptyView mEmptyView; //空页面
    public FootView mFootView;// 加载更多
    public LinearLayout linHomeLoading; // 加载提示容器
    public TextView tvHomeLoadContent;// 提示文字
    public ImageView ivHomeLoading;// 加载图标

    /**
     * initData overwrites these from the arguments; a key missing there yields null in place of
     * the empty default.
     */
    public String content = ""; // 搜索内容
    public String showType = ""; // 淘宝、京东、拼多多
    public String cateId; // 加载分类商品 需要
    /**
     * Page number of the request in flight or the last one shown, starting at 1. Load-more raises
     * it before fetching, and a failed or empty later page lowers it back.
     */
    public int page = 1;
    public int pageSize = 20;

    /**
     * Position of this tab in the hosting activity, compared with the activity's current index in
     * onResume.
     */
    public int index = 0;
    /**
     * Set only by changeState: true after NORMAL, false after ERROR or NO_NET. A tab left on an
     * error screen therefore fetches again on its next resume.
     */
    public boolean isLoad = false; // 是否已加载

    /**
     * Packs the values into the fragment's arguments, where they survive re-creation; initData
     * reads them back.
     */
    public static KingKimSearchResultListFragment getInstance(String content, String showType, String cateId, int index) {
        KingKimSearchResultListFragment fragment = new KingKimSearchResultListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("showType", showType);
        bundle.putString("cateId", cateId);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * havemore picks the footer text and whether load-more is enabled. With fewer than four items
     * in the adapter, the footer is removed and load-more disabled regardless. Example: a two-item
     * first page with havemore false ends with no footer and no load-more.
     */
    private void addFootView(boolean havemore) {
        Log.i(TAG, "addFootView()");
        if (havemore) {
            refreshLayoutHome.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {
            refreshLayoutHome.setEnableLoadMore(false);
            mFootView.setVisibility(View.VISIBLE);
            mFootView.setContent("暂时没有更多了～");
        }

        if (listAdapter.getItemCount() < 4) {
            deleteFootView();
        } else {
            // Keeps the same footer view from being added twice across pages.
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    private void deleteFootView() {
        Log.i(TAG, "deleteFootView()");
        refreshLayoutHome.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }

    /**
     * Swaps between the refresh layout and the loading container. The icon and text in the
     * container tell no-data apart from no-network.
     */
    private void changeState(int status) {
        if (status == NORMAL) {// 正常状态
            isLoad = true;
            linHomeLoading.setVisibility(View.GONE);
            refreshLayoutHome.setVisibility(View.VISIBLE);
        } else if (status == ERROR) { // 加载异常
            isLoad = false;
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
        } else if (status == NO_NET) { // 网络异常
            isLoad = false;
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_net);
            tvHomeLoadContent.setText("网络异常~");

            // Tapping the icon shows the loading image and retries with the current page. NO_NET
            // is only chosen for page 1, so the retry asks for page 1 again. Each NO_NET replaces
            // the listener, and it stays on the icon afterwards.
            ivHomeLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivHomeLoading.setBackgroundResource(R.mipmap.bg_loading);
                    getList();
                }
            });
        }
    }


    public void initViewAfterOnCreate(View rootView) {

        // The footer and empty views are created in code, not found in the layout; addFootView
        // attaches mFootView later.
        mFootView = new FootView(context);
        linHomeLoading = rootView.findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = rootView.findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = rootView.findViewById(R.id.ivHomeLoading);//网络异常或暂无数据显示图片

        recyclerViewInfomationList = rootView.findViewById(R.id.recyclerViewInfomationList);
        refreshLayoutHome = rootView.findViewById(R.id.refreshLayoutShopList);
        refreshLayoutHome.setEnableRefresh(true);
        refreshLayoutHome.setRefreshFooter((new ClassicsFooter(context)));
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(context));

        mEmptyView = new EmptyView(context, "");

        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh resets to page 1 so the response replaces the list rather than
                // being appended. Both indicators are closed right after getList returns.
                page = 1;
                getList();

                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });

        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before getList because the request reads it when it is built, and
                // the adapter reads it to choose append over replace.
                page++;
                getList();

                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });

        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(context, 2));
        listAdapter = new ListAdapter();
        // Reset on each view creation, so a fresh view is fetched again from page 1 on resume.
        isLoad = false;
        page = 1;
        recyclerViewInfomationList.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only goods beans open the details screen, which receives the goods id and this
                // tab's showType.
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object != null && object instanceof KingKimTypeBean.ShopGoodsListBean) {
                        KingKimTypeBean.ShopGoodsListBean detailRecommendGoodsListBean = (KingKimTypeBean.ShopGoodsListBean) object;
                        //商品详情
                        ShopDetailsActivity.invoke(context, detailRecommendGoodsListBean.getGoodsId(), showType);
                    }

                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_search_result_list, container, false);
        // Views are set up before initData reads the arguments. Neither call fetches; loading
        // starts in onResume.
        initViewAfterOnCreate(rootView);
        initData();
        return rootView;
    }

    @Override
    public void fetchData() {

    }

    private void initData() {
        if (getArguments() != null) {
            this.content = getArguments().getString("content");
            this.showType = getArguments().getString("showType");
            this.cateId = getArguments().getString("cateId");
            this.index = getArguments().getInt("index");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab the activity reports as current fetches, and only until a load succeeds.
        // The cast requires the host to be KIngKimSearchResultActivity.
        if (((KIngKimSearchResultActivity) getActivity()).getCUrrentIndex() == index) {
            if (!isLoad) { // 已加载 不需要再加载
                getList();
            }
        }
    }

    private void getList() {
        KongKimSearchGoodsListRequest kongKimSearchRequest = new KongKimSearchGoodsListRequest(10104, new IRequst() {
            @Override
            public void onHttpError(BaseRequst request) {
                // 首次加载失败 页面显示异常提示 否则保持列表
                if (page == 1) {
                    // Error code 10000 shows the no-network screen with a retry tap; any other
                    // code, or a null request, shows the no-data screen.
                    if (request != null && request.getErrorCode() == 10000) {
                        changeState(NO_NET);
                    } else {
                        changeState(ERROR);
                    }
                } else {
                    // A failed later page steps back, so the next load-more asks for the same page
                    // again.
                    page--;
                    changeState(NORMAL);
                }
            }

            @Override
            public void onHttpResponse(BaseRequst request) {
                JsonObject jsonObject = request.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    KingKimTypeBean kingKimBean = gson.fromJson(jsonObject, KingKimTypeBean.class);
                    // A non-empty list shows the grid and hands the items to the adapter, which
                    // appends or replaces according to page.
                    if (kingKimBean != null && kingKimBean.getShopGoodsList() != null && kingKimBean.getShopGoodsList().size() > 0) {
                        changeState(NORMAL);
                        listAdapter.setsListsData(kingKimBean.getShopGoodsList());
                        // Ten or more items is taken as a sign of another page, while pageSize
                        // asks for 20. Example: 15 items enables load-more, and 9 items shows the
                        // end-of-list text.
                        if (kingKimBean.getShopGoodsList().size() >= 10) {
                            addFootView(true);
                        } else {
                            addFootView(false);
                        }
                    } else {
                        // An empty or missing list on page 1 shows the no-data screen. On a later
                        // page it keeps the list visible, leaves the footer as it was and steps
                        // back to the page shown.
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            page--;
                            changeState(NORMAL);
                        }
                    }
                } else {
                    // A missing body is handled the same way as an empty list.
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        page--;
                        changeState(NORMAL);
                    }
                }
            }
        });
        // The request takes page at this moment, while the callbacks read the field again when the
        // response arrives.
        kongKimSearchRequest.setParams(page, pageSize, this.content, this.showType, this.cateId);
        OkHttpHelper.getInstance().doRequestSigned(context, kongKimSearchRequest, false);
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    public class ListAdapter extends BaseQuickAdapter<KingKimTypeBean.ShopGoodsListBean, BaseViewHolder> {

        /**
         * Holds only the latest page's items and is cleared on every call; the full shown list
         * lives in the base adapter.
         */
        public ArrayList<KingKimTypeBean.ShopGoodsListBean> sLists = new ArrayList<>();

        public ListAdapter() {
            super(R.layout.item_kk_result_list);
        }

        public void setsListsData(List<KingKimTypeBean.ShopGoodsListBean> shopGoodsListBeans) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();

            if (shopGoodsListBeans != null && shopGoodsListBeans.size() > 0) {
                sLists.addAll(shopGoodsListBeans);
            }
            // page is read from the fragment: page 1 replaces the shown items, and any later page
            // appends them.
            if (page != 1) {
                addData(sLists);
            } else {
                replaceData(sLists);
            }
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, KingKimTypeBean.ShopGoodsListBean item) {
            if (item != null) {
                ImageView ivThumb = holder.findView(R.id.ivRecommendItemIcon);// 商品图
                // Square thumbnail of half the screen width less 32dp. Example: on a 1080 px
                // screen where 32dp is 96 px, (1080 - 96) / 2 gives 492 px for both width and
                // height.
                int screenWidth = ScreenUtils.getScreenWidth(KingKimSearchResultListFragment.this.context);//屏幕的宽
                screenWidth = screenWidth - ScreenUtils.dip2px(KingKimSearchResultListFragment.this.context, 32.0F);//屏幕的宽 - 32dp
                ivThumb.getLayoutParams().width = screenWidth / 2;// 设置图片宽高一样
                ivThumb.getLayoutParams().height = screenWidth / 2;

                GlideUtil.getInstance().loadRoundImage(getContext(), ivThumb, item.getThumb(), R.mipmap.bg_defalut, 8);
                ImageView ivShopDetaisPlatform = holder.findView(R.id.ivShopDetaisPlatform);
                // showType values "1", "2" and "3" each select one platform badge.
                if (showType.equals("1")) {// 淘宝
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_tao_bao_smal);
                } else if (showType.equals("2")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_pin_duo_smal);
                } else if (showType.equals("3")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_jing_dong_samll);
                }

                TextView tvRecommendItemTitle = holder.findView(R.id.tvRecommendItemTitle);// 商品标题
                tvRecommendItemTitle.setText("      " + item.getTitle());

                TextView couponDiscountPrice = holder.getView(R.id.tvcouponDiscountPrice);
                // An empty amount or the exact string "0.0" hides the coupon line; other spellings
                // of zero are shown.
                if (!TextUtils.isEmpty(item.getCouponAmount()) && !item.getCouponAmount().equals("0.0")) {
                    couponDiscountPrice.setVisibility(View.VISIBLE);
                    couponDiscountPrice.setText("用券省  ¥" + StringUtils.formatAmount(item.getCouponAmount()));
                } else {
                    couponDiscountPrice.setVisibility(View.GONE);
                }
                LinearLayout linRecommendFan = holder.findView(R.id.linRecommendFan);
                TextView tvRecommendItemFan = holder.findView(R.id.tvRecommendItemFan);// 商品返利
                // The rebate row is set INVISIBLE rather than GONE when empty, so it still takes
                // up its space in the cell.
                if (!TextUtils.isEmpty(item.getReturnRich()) && !item.getReturnRich().equals("0.0")) {
                    linRecommendFan.setVisibility(View.VISIBLE);
                    tvRecommendItemFan.setText("返  ¥" + StringUtils.formatAmount(item.getReturnRich()));
                } else {
                    linRecommendFan.setVisibility(View.INVISIBLE);
                }

                TextView tvRecommendMarketPrice = holder.findView(R.id.tvRecommendMarketPrice); // 商品价格
                String priceStr = StringUtils.formatPrice(StringUtils.formatAmount(item.getMinPrice()));
                tvRecommendMarketPrice.setText(priceStr);

                TextView tvGoodsPriceDelete = holder.findView(R.id.tvGoodsPriceDelete);// 划掉的商品原价
                TextView tvGoodsViewCount = holder.getView(R.id.tvGoodsViewCount);// 商品销量
                // With an original price, the struck-through price replaces the sales line.
                // Without one, the sales count shows when salesreal is nonzero. When only
                // viewcount is nonzero, the line is visible with empty text.
                if (!TextUtils.isEmpty(item.getProductPrice()) && !item.getProductPrice().equals("0.0")) {
                    tvGoodsViewCount.setVisibility(View.GONE);
                    tvGoodsPriceDelete.setVisibility(View.VISIBLE);
                    tvGoodsPriceDelete.setText("¥" + StringUtils.formatAmount(item.getProductPrice()));
                    tvGoodsPriceDelete.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置线穿透
                } else {
                    tvGoodsPriceDelete.setVisibility(View.INVISIBLE);
                    if (item.getSalesreal().equals("0") && item.getViewcount().equals("0")) {
                        tvGoodsViewCount.setVisibility(View.GONE);
                    } else {
                        tvGoodsViewCount.setVisibility(View.VISIBLE);
                        if (!item.getSalesreal().equals("0")) {
                            tvGoodsViewCount.setText(item.getSalesreal() + "人付款");
                        } else if (!item.getViewcount().equals("0")) {
                            tvGoodsViewCount.setText("");
                        }
                    }
                }


                // Runs after the branch above, so an original price equal to the minimum price is
                // hidden even when it was just set.
                if (item.getMinPrice().equals(item.getProductPrice())) {
                    tvGoodsPriceDelete.setVisibility(View.GONE);
                }

            }
        }
    }


    private void setData(List<KingKimTypeBean.ShopGoodsListBean> shopGoodsList) {
    }
}
