/*
 * Shows a two-column grid of shop products and opens a product path through BaseUniApp when a cell
 * is tapped. The list is loaded once from onCreateView through initData, which sends request 10513
 * for the current page. onHttpResponse parses the whole body into a CommunityShopBean and hands
 * its goods list with the page to the adapter, which replaces rows on page 1 and appends them
 * otherwise. The page counter is raised by load-more and rolled back by onHttpError.
 * Pull-to-refresh starts disabled and is switched on only after a first-page request fails, while
 * addFootView keeps load-more and the end-of-list footer in step with the row count.
 */
package com.veldania.fenrolia.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.veldania.base.BaseFragment;
import com.veldania.base.BaseUniApp;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.CommunityShopBean;
import com.veldania.fenrolia.view.FootView;
import com.veldania.login.req.ComunityShopRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.core.AppConfig;
import app.net2.OkHttpHelper;
import app.util.StringUtils;
import com.google.gson.Gson;
import app.util.CommonUtils;
import com.veldania.fenrolia.activity.CommunityHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子-商城精选
 */
public class CommunityShopFragment extends BaseFragment {

    public RecyclerView recyclerViewInfomationList;
    public SmartRefreshLayout refreshLayoutShopList;
    public LinearLayout linHomeLoading;
    public ListORGAdapter listAdapter;

    /**
     * 1-based page of the last request. There is no reload in onResume, so it changes only through
     * refresh, load-more and errors.
     */
    public int page = 1;
    public FootView mFootView;

    /**
     * Neither title nor index is stored: the fragment gets an empty arguments bundle and loads the
     * same list whatever is passed in.
     */
    public static CommunityShopFragment getInstance(String title, String index) {
        CommunityShopFragment mf = new CommunityShopFragment();
        Bundle b = new Bundle();
        mf.setArguments(b);
        return mf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community_list, container, false);

        mFootView = new FootView(context);
        linHomeLoading = findView(rootView, R.id.linHomeLoading);

        refreshLayoutShopList = findView(rootView, R.id.refreshLayoutShopList);
        // Pull-to-refresh starts off. onHttpError switches it on after a page-1 failure, so the
        // user can retry by pulling down, which resets page to 1.
        refreshLayoutShopList.setEnableRefresh(false);
        refreshLayoutShopList.setRefreshHeader(new ClassicsHeader(context));
        refreshLayoutShopList.setRefreshFooter(new ClassicsFooter(context));
        refreshLayoutShopList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新，刷新首页
                page = 1;
                // Both indicators close right after initData returns. The grid changes later, in
                // onHttpResponse.
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });

        refreshLayoutShopList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Load-more pages on every call here. If the request fails, onHttpError steps
                    // the page back.
                    page = page + 1;
                    initData();
                    refreshLayoutShopList.finishRefresh();
                    refreshLayoutShopList.finishLoadMore();

            }
        });

        recyclerViewInfomationList = rootView.findViewById(R.id.recyclerViewInfomationList);
        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(context,2));
        listAdapter = new ListORGAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter == null) return;
                Object obj = adapter.getItem(position);
                if (obj == null) return;
                if (obj instanceof CommunityShopBean.CommunityRecomenShop) {
                    CommunityShopBean.CommunityRecomenShop item = (CommunityShopBean.CommunityRecomenShop) obj;
                    if (item == null) return;

                    // Builds the product path from the row's goods id (id 42 gives
                    // pages/product/product?id=42) and opens it with the fixed app id and
                    // AppConfig.lastRecordPath.
                    String path = "pages/product/product?id="+item.getGoodsid();
                    BaseUniApp.openWithRedirectPath(getContext(), "__UNI__APP_ID", AppConfig.lastRecordPath, path);

                }
            }
        });

        // This is the only automatic load besides refresh and load-more, because onResume does not
        // request again.
        initData();

        return rootView;

    }

    private void initData() {

        // Load-more is switched off while the request is pending. A non-empty response turns it
        // back on through addFootView(true).
        addFootView(false);

        ComunityShopRequest request = new ComunityShopRequest(10513, this);
        request.setParams(page + "");
        OkHttpHelper.getInstance().doRequest(context, request);

    }

    @Override
    public void onHttpError(BaseRequst baseRequst) {
        super.onHttpError(baseRequst);
        // Only request 10513 is handled. A failed later page steps page back (3 to 2), so the next
        // load-more asks for page 3 again; a failed first page enables pull-to-refresh instead. In
        // both cases addFootView(true) re-enables load-more once 12 or more items are shown.
        if (baseRequst.getRequestId() == 10513) {
            if (page > 1) page = page - 1;
            else refreshLayoutShopList.setEnableRefresh(true);
            addFootView(true);
        }
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        super.onHttpResponse(baseRequst);
        BaseResponse baseResponse = baseRequst.getBaseResponse();
        switch (baseRequst.getRequestId()) {

            case 10513:

                // The whole body is parsed as one bean. A null bean, a missing goods list and an
                // empty one all count as no more data.
                CommunityShopBean listBean10513 = new Gson().fromJson(baseResponse.getBodyJsonObject(), CommunityShopBean.class);
                if (listBean10513 == null || listBean10513.getGoodList() == null || listBean10513.getGoodList().size() < 1) {
                    addFootView(false);
                    return;
                }

                linHomeLoading.setVisibility(View.GONE);
                // The current page decides whether these goods replace the grid or are appended to
                // it.
                listAdapter.setsListsData(listBean10513.getGoodList(), page);
                addFootView(true);

                break;
        }
    }

    /**
     * sLists is a buffer refilled on each setsListsData call. Page 1 goes to replaceData and later
     * pages go to addData.
     */
    public class ListORGAdapter extends BaseQuickAdapter<CommunityShopBean.CommunityRecomenShop, BaseViewHolder> {
        public ArrayList<CommunityShopBean.CommunityRecomenShop> sLists = new ArrayList<>();

        public ListORGAdapter() {
            super(R.layout.item_home_infomation_list);
        }

        public void setsListsData(List<CommunityShopBean.CommunityRecomenShop> lists,int mPage) {
            if (sLists == null) sLists = new ArrayList<>();
            sLists.clear();
            if (lists != null && lists.size() > 0) sLists.addAll(lists);

            if (mPage == 1) {
                this.replaceData(sLists);
            } else {
                this.addData(sLists);
            }


        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, CommunityShopBean.CommunityRecomenShop item) {
            if (item == null) return;

            //  图片
            ImageView ivRecommendItemIcon = helper.findView(R.id.ivRecommendItemIcon);
            // The image is made square at half of the screen width minus 32 dp, one cell per
            // column. For example, on a 1080 px screen where 32 dp is 96 px, each side is 492 px.
            int screenWidth = CommunityHomeActivity.getScreenWidth(CommunityShopFragment.this.context) - CommonUtils.dpToPx(CommunityShopFragment.this.context, 32.0F);
            int w = screenWidth / 2;
            ivRecommendItemIcon.getLayoutParams().width = w;
            ivRecommendItemIcon.getLayoutParams().height = w;

            // The corner radius here is the plain value 8, passed without the dp-to-pixel
            // conversion used for the size above.
            GlideUtil.getInstance().loadRoundImage(getContext(), ivRecommendItemIcon
                    , item.getThumb(), R.mipmap.bg_defalut,8);

            //  标题
            TextView tvRecommendItemTitle = helper.findView(R.id.tvRecommendItemTitle);
            tvRecommendItemTitle.setText(item.getTitle());

            //  抵扣
            LinearLayout linRecommendDikou = helper.getView(R.id.linRecommendDikou);
            TextView tvBenbiMoney = helper.findView(R.id.tvBenbiMoney);

            // The deduct row shows only for a non-empty amount other than "0.00". Each branch sets
            // visibility both ways because recycled rows keep the state of the item they showed
            // before.
            if (!TextUtils.isEmpty(item.getBenbi_money()) && !item.getBenbi_money().equals("0.00")) {
                linRecommendDikou.setVisibility(View.VISIBLE);
                tvBenbiMoney.setText("抵  ¥" + StringUtils.formatMoney(item.getBenbi_money()));
            } else {
                linRecommendDikou.setVisibility(View.GONE);
            }

            //  返利
            LinearLayout linRecommendFan = helper.findView(R.id.linRecommendFan);
            TextView tvRecommendItemFan = helper.findView(R.id.tvRecommendItemFan);

            // A zero rebate uses INVISIBLE rather than GONE, so the row still takes up its space
            // in the cell.
            if (item.getReturnRich() == 0) {
                linRecommendFan.setVisibility(View.INVISIBLE);
            } else {
                linRecommendFan.setVisibility(View.VISIBLE);
                tvRecommendItemFan.setText("返  ¥" + StringUtils.formatMoney(StringUtils.doubleToString(item.getReturnRich())));

            }

            // 基础价格
            TextView tvRecommendMarketPrice = helper.findView(R.id.tvRecommendMarketPrice);
            // The main price is minprice passed through formatMoney and then toPriceText.
            tvRecommendMarketPrice.setText(StringUtils.toPriceText(StringUtils.formatMoney(item.getMinprice())));

            // A non-empty product price other than "0.00" is shown struck through and takes the
            // place of the sales line. Otherwise the struck price is made INVISIBLE and keeps its
            // space.
            TextView tvProdPrice = helper.findView(R.id.tvGoodsPriceDelete);
            TextView tvGoodsViewCount = helper.getView(R.id.tvGoodsViewCount);

            // 替换价格
            if (!TextUtils.isEmpty(item.getProductprice()) && !item.getProductprice().equals("0.00")) {
                tvGoodsViewCount.setVisibility(View.GONE);
                tvProdPrice.setVisibility(View.VISIBLE);
                tvProdPrice.setText("¥" + StringUtils.formatMoney(item.getProductprice()));
                tvProdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tvProdPrice.setVisibility(View.INVISIBLE);
                if (item.getSalesreal() == 0 && item.getViewcount().equals("0")) { // 两个字段都为0，表示无数据，隐藏
                    tvGoodsViewCount.setVisibility(View.GONE);
                } else {
                    tvGoodsViewCount.setVisibility(View.VISIBLE);
                    // A non-zero paid count takes priority; for example, salesreal 5 shows 5人付款.
                    if (item.getSalesreal() != 0) {
                        tvGoodsViewCount.setText(item.getSalesreal() + "人付款");
                    } else {
                        if (!item.getViewcount().equals("0"))
                            tvGoodsViewCount.setText("");
                    }
                }
            }


        }
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void addFootView(boolean isMoreData){

        // 尾部没有足迹 启用上拉加载更多
        if (isMoreData){
            refreshLayoutShopList.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {  //  尾部有足迹，关闭上拉加载
            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutShopList.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }

        if (listAdapter.getItemCount() < 12){  // 防止 少于12 的列表，尾部出现足迹
            deleteFootView();
        }else if (listAdapter.getFooterLayoutCount() == 0) {
            listAdapter.addFooterView(mFootView);
        }
    }

    //删除尾部足迹
    private void deleteFootView(){

        refreshLayoutShopList.setEnableLoadMore(false); // 关闭上滑加载更多 功能
        if (listAdapter.getFooterLayoutCount() > 0)listAdapter.removeFooterView(mFootView);
    }
}
