/*
 * Shows the community square as a three-column grid of organizations and pages through it with
 * pull-to-refresh and pull-up loading. initData first puts the footer into its no-more state, then
 * sends the page number with a request that reports back to this activity's onHttpResponse. That
 * method checks the request id, parses the data array and passes it to
 * ListORGAdapter.setsListsData. After that, addFootView turns loading more back on when there is
 * enough content. The listeners share the page field with initData and the response, and tapping a
 * cell opens CommunityHomeActivity for that organization's alias.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.HomeRecommendListBean;
import com.veldania.fenrolia.view.FootView;
import com.veldania.login.req.TradeOrgSquareRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.net2.OkHttpHelper;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/*
 *  title: 社群广场界面
 * */
public class CommunitySquareActivity extends BaseActivity {
    public static void invoke(Context ownerActivity) {
        Intent newIt = new Intent(ownerActivity, CommunitySquareActivity.class);
        ownerActivity.startActivity(newIt);
    }

    public SmartRefreshLayout refreshLayoutShopList; // 上下拉列表
    public RecyclerView recyclerViewInfomationList; // 列表RecyclerView
    public LinearLayout linHomeLoading;

    public ListORGAdapter listAdapter; // 列表Adapter
    public FootView mFootView; // 列表底部加载更多View
    /**
     * Compared with "4" in the load-more listener. When it is equal, pulling up fetches nothing.
     */
    public String mIndex;
    /**
     * Page number that initData sends as a string. A value of 1 makes the response replace the
     * grid, and higher values make it append.
     */
    public int page = 1;

    /*
    * 定义一个函数，实现列表相应的数据加载处理
    * */
    private void addFootView(boolean isList) {
        // Non-empty page: load more is enabled, and the footer gets the prompt text but stays
        // hidden.
        if (isList) { // 有列表数据
            refreshLayoutShopList.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else { // 无列表数据
            // Empty or not-yet-loaded page: the footer shows the no-more text and load more is
            // off.
            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutShopList.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }
        // This check runs after either branch: with fewer than 12 items, load more is disabled
        // even for a non-empty page. With three columns, a first page of 9 cells (3 rows) removes
        // the footer and stops paging. A page of 12 cells (4 full rows) keeps load more on and
        // attaches the footer once.
        if (listAdapter.getItemCount() < 12) { // 如果列表中的Item小于12，不显示底部View
            deleteFootView();
        } else { // 显示列表底部View
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    /*
    * 定义一个函数，移除列表底部View并禁用加载更多
    * */
    private void deleteFootView() {
        // Load more is disabled whether or not a footer is present to remove.
        refreshLayoutShopList.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_square_list);
        // Sets the title text through the BaseActivity helper.
        setCommonTitle("社群广场");
        mFootView = new FootView(mContext);
        linHomeLoading = (LinearLayout) findView(R.id.linHomeLoading);
        refreshLayoutShopList = findView(R.id.refreshLayoutShopList);
        refreshLayoutShopList.setEnableRefresh(true);
        refreshLayoutShopList.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutShopList.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutShopList.setOnRefreshListener(new OnRefreshListener() {
            /*
            * 下拉刷新监听
            * */
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, so the next response replaces the grid. Both finish calls run
                // right after the request is started, not when the response arrives.
                page = 1;
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });
        refreshLayoutShopList.setOnLoadMoreListener(new OnLoadMoreListener() {
            /*
            * 上滑加载更多监听
            * */
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Because the comparison starts from the literal, a null mIndex takes the else
                // branch, which advances the page and fetches. The equal case only stops the
                // animations.
                if ("4".equals(mIndex)) {
                    refreshLayoutShopList.finishRefresh();
                    refreshLayoutShopList.finishLoadMore();
                } else {
                    page++;
                    initData();
                    refreshLayoutShopList.finishRefresh();
                    refreshLayoutShopList.finishLoadMore();
                }
            }
        });
        recyclerViewInfomationList = findViewById(R.id.recyclerViewInfomationList);
        // Three cells per row, so the 12-item threshold in addFootView equals four full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3); // 三列展示列表数据
        recyclerViewInfomationList.setLayoutManager(gridLayoutManager);
        listAdapter = new ListORGAdapter(); // 实例化Adapter
        recyclerViewInfomationList.setAdapter(listAdapter); // 设置Adapter
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                /*
                 * item 项目的点击 start
                 * */
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    // Only RecommendBean items are opened, and their alias is passed to
                    // CommunityHomeActivity.
                    if (object != null && object instanceof HomeRecommendListBean.RecommendBean) {
                        HomeRecommendListBean.RecommendBean data = (HomeRecommendListBean.RecommendBean) object;
                        if (data != null) {
                            // 进入社群主页
                            CommunityHomeActivity.invoke(mContext, data.getOrg_alias());
                        }
                    }
                }
				/*
                 * item 项目的点击 end
				 * */
            }
        });
        // The first page is requested only after the adapter and listeners exist, because the
        // response writes into listAdapter.
        initData();
    }

    /*
     * 重写的 BaseActivity 方法，顶部标题栏相关
     * */
    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
    * 定义一个函数，实现网络请求
    * */
    private void initData() {
        // Before every request, load more is disabled and the footer is put into the no-more
        // state; only a non-empty response turns load more back on. On the very first call the
        // grid is empty, so the count check removes the footer.
        addFootView(false);
        // Passing this makes the activity the listener, so the result arrives in onHttpResponse
        // below, which filters on the id 10501.
        TradeOrgSquareRequest tradeOrgSquareRequest = new TradeOrgSquareRequest(10501, this);
        tradeOrgSquareRequest.setParams(page + "");
        // 发送请求
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, tradeOrgSquareRequest);
    }

    /*
    * 重写的 BaseActivity 的方法：实现响应
    * */
    @Override
    public void onHttpResponse(BaseRequst httpRequst) {
        // BaseActivity's handling runs before the grid is updated.
        super.onHttpResponse(httpRequst);
        // 返回结果
        BaseResponse response = httpRequst.getBaseResponse();
        // 解析返回的数据
        if (httpRequst.getRequestId() == 10501) {
            // Rows come from the "data" array of the body JSON. They are parsed with a TypeToken
            // so that Gson keeps the RecommendBean element type.
            List<HomeRecommendListBean.RecommendBean> mList = new Gson().fromJson(response.getBodyJson().getAsJsonArray("data"), new TypeToken<ArrayList<HomeRecommendListBean.RecommendBean>>() {
            }.getType());
            if (mList != null && mList.size() > 0) {
                // The loading view is hidden only when rows arrive. An empty first page leaves it
                // showing, with the footer in the state initData set.
                linHomeLoading.setVisibility(View.GONE);
                listAdapter.setsListsData(mList, page);
                addFootView(true);
            } else {
                addFootView(false);
            }
        }
    }

    /*
    * 重写方法实现：接收的请求异常
    * */
    @Override
    public void onHttpError(BaseRequst httpRequst) {
        super.onHttpError(httpRequst);
    }


    /*
    * 定义一个ListOrganization的Adapter
    * */
    public class ListORGAdapter extends BaseQuickAdapter<HomeRecommendListBean.RecommendBean, BaseViewHolder> {
        /**
         * Holds only the rows from the latest call. The grid shows the adapter's own data, which
         * is built up across pages.
         */
        public ArrayList<HomeRecommendListBean.RecommendBean> sLists = new ArrayList<>();

        /*
        * Adapter构造函数
        * */
        public ListORGAdapter() {
            super(R.layout.item_org_list);
        }

        /*
        * 定义一个函数，用来设置列表数据
        * */
        public void setsListsData(List<HomeRecommendListBean.RecommendBean> list, int page) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (list != null && list.size() > 0) {
                sLists.addAll(list);
            }
            if (page != 1) {
                addData(sLists);
            } else {
                replaceData(sLists);
            }
        }

        /*
         * convert函数：数据适配填充与UI更新
         * */
        @Override
        public void convert(@NonNull BaseViewHolder helper, HomeRecommendListBean.RecommendBean item) {
            // For a present item, the logo URL and R.mipmap.bg_defalut are passed to
            // loadRoundImage with a rounding value of 8 dp, which CommonUtils.dpToPx converts to
            // pixels. The title is then set to the organization name.
            if (item != null) {
                ImageView recommendItemIcon = (ImageView) helper.findView(R.id.ivRecommendItemIcon);
                GlideUtil.getInstance().loadRoundImage(getContext(), recommendItemIcon, item.getLogo_url(), R.mipmap.bg_defalut, CommonUtils.dpToPx(mContext, 8.0F));
                TextView mBusinessName = (TextView) helper.findView(R.id.tvRecommendItemTitle);
                mBusinessName.setText(item.getOrganization());
            }
        }
    }
}
