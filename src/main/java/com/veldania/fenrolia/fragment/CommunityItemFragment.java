/*
 * Shows a three-column grid of organizations for one community tab and opens an organization's
 * home screen when a cell is tapped. The tab index given to getInstance picks the request in
 * initData: "0" sends request 10503, "4" and "11" send different requests that both answer as
 * 10501, and any other value, including a missing one, sends 10502 with the index itself as a
 * parameter. onHttpResponse parses the rows and hands them with the current page to the adapter,
 * which replaces rows on page 1 and appends them otherwise. The shared page counter is reset by
 * refresh and by every onResume, raised by load-more (except on tab "4") and lowered again when a
 * later page fails. addFootView keeps the load-more switch and the end-of-list footer in step with
 * the row count.
 */
package com.veldania.fenrolia.fragment;

import android.os.Bundle;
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
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.CommunityHomeActivity;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.HomeRecommendListBean;
import com.veldania.fenrolia.view.FootView;
import com.veldania.login.req.MyOrgSquareRequest;
import com.veldania.login.req.OrgSquareRequest;
import com.veldania.login.req.RecommendListOrgRequest;
import com.veldania.login.req.TradeOrgSquareRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.net2.OkHttpHelper;
import app.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 *   版块动态推荐
 */
public class CommunityItemFragment extends BaseFragment {

    public RecyclerView recyclerViewInfomationList;
    public SmartRefreshLayout refreshLayoutShopList;
    public LinearLayout linHomeLoading;
    public ListORGAdapter listAdapter;

    /**
     * 1-based page of the last request. Refresh and onResume set it to 1, load-more raises it, and
     * onHttpError lowers it after a failed later page.
     */
    public int page = 1;
    public String title;
    /**
     * Tab index read from the arguments. It selects the request in initData and decides whether
     * load-more pages at all.
     */
    public String mIndex;
    /**
     * Single footer instance shared by addFootView and deleteFootView, so adding and removing
     * always refer to the same view.
     */
    public FootView mFootView;

    /**
     * Both values go into the arguments bundle rather than into fields, so onCreateView and
     * getTitle can read them back after the fragment is recreated.
     */
    public static CommunityItemFragment getInstance(String title, String index) {
        CommunityItemFragment mf = new CommunityItemFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("index", index);
        mf.setArguments(b);
        return mf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community_list, container, false);

        if (getArguments() != null){
            title = getArguments().getString("title");
            mIndex = getArguments().getString("index");
        }

        mFootView = new FootView(context);
        linHomeLoading = findView(rootView, R.id.linHomeLoading);


        refreshLayoutShopList = findView(rootView, R.id.refreshLayoutShopList);
        refreshLayoutShopList.setEnableRefresh(true);
        refreshLayoutShopList.setRefreshHeader(new ClassicsHeader(context));
        refreshLayoutShopList.setRefreshFooter(new ClassicsFooter(context));
        refreshLayoutShopList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新，刷新首页
                page = 1;
                // Both indicators are closed as soon as initData returns. The rows change later,
                // when onHttpResponse runs.
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });

        refreshLayoutShopList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Tab "4" sends its request without a page number, so here the indicators are only
                // closed and page stays unchanged.
                if (("4").equals(mIndex)){  // 此列表不加载更多
                    refreshLayoutShopList.finishRefresh();
                    refreshLayoutShopList.finishLoadMore();
                }else {

                    // The page advances before the request so that initData sends the next page.
                    // onHttpError steps it back if that request fails.
                    page = page + 1;
                    initData();
                    refreshLayoutShopList.finishRefresh();
                    refreshLayoutShopList.finishLoadMore();
                }
            }
        });

        recyclerViewInfomationList = rootView.findViewById(R.id.recyclerViewInfomationList);
        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(context,3));
        listAdapter = new ListORGAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter == null) return;
                Object obj = adapter.getItem(position);
                if (obj == null) return;
                // Only RecommendBean rows react to a tap; the row's org alias is what identifies
                // the organization to CommunityHomeActivity.
                if (obj instanceof HomeRecommendListBean.RecommendBean) {
                    HomeRecommendListBean.RecommendBean item = (HomeRecommendListBean.RecommendBean) obj;
                    if (item == null) return;

                    CommunityHomeActivity.invoke(context,item.getOrg_alias());

                }
            }
        });

        return rootView;

    }

    /**
     * Picks the request from mIndex. Each branch passes this fragment as the callback, so the
     * result returns through onHttpResponse or onHttpError under the id set here.
     */
    private void initData() {

        if (("0").equals(mIndex)){

            //  获取某个频道的列表
            RecommendListOrgRequest request = new RecommendListOrgRequest(10503, this);
            request.setParams(page + "");
            OkHttpHelper.getInstance().doRequestWithParamString(context, request);
            return;

        }else if (("4").equals(mIndex)){

            // Load-more is switched off while this request is pending. A non-empty 10501 response
            // switches it back on through addFootView(true).
            addFootView(false);
            MyOrgSquareRequest request = new MyOrgSquareRequest(10501, this);
            request.setParams();
            OkHttpHelper.getInstance().doRequestWithParamString(context, request);
            return;

        }else if (("11").equals(mIndex)){

            // Same handling as tab "4", but this request sends the page number, so its pages can
            // be appended.
            addFootView(false);
            TradeOrgSquareRequest request = new TradeOrgSquareRequest(10501, this);
            request.setParams(page + "");
            OkHttpHelper.getInstance().doRequestWithParamString(context, request);
            return;

        }else {

            // Default branch: the tab index and the page are both sent. For example, index "7" on
            // page 2 sends ("7", "2").
            OrgSquareRequest request = new OrgSquareRequest(10502, this);
            request.setParams(mIndex, page + "");
            OkHttpHelper.getInstance().doRequestWithParamString(context, request);

        }

    }

    @Override
    public void onHttpError(BaseRequst baseRequst) {
        super.onHttpError(baseRequst);
        // Only a failed later page is undone. If page 3 fails, page goes back to 2 and load-more
        // is re-enabled (when 12 or more items are shown), so the next pull asks for page 3 again.
        // A failure on page 1 leaves everything as it was.
        if (page > 1) {
            page--;
            addFootView(true);
        }
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        super.onHttpResponse(baseRequst);
        BaseResponse baseResponse = baseRequst.getBaseResponse();
        switch (baseRequst.getRequestId()) {

            // Tabs "4" and "11" are both answered here, with their rows in the org_list array of
            // the body.
            case 10501:

                ArrayList<HomeRecommendListBean.RecommendBean> ars = new Gson().fromJson(baseResponse.getBodyJsonObject().getAsJsonArray("org_list"), new TypeToken<ArrayList<HomeRecommendListBean.RecommendBean>>() {
                }.getType());
                // An empty or missing list turns load-more off and leaves the loading layout as it
                // was.
                if (ars == null || ars.size() < 1) {
                    addFootView(false);
                }else {
                    linHomeLoading.setVisibility(View.GONE);
                    // Passing the current page tells the adapter to replace the rows on page 1 and
                    // to append them on any later page.
                    listAdapter.setsListsData(ars, page);
                    addFootView(true);


                }

                break;

            // 10502 falls through to 10503. Both carry their rows in the data array rather than
            // org_list.
            case 10502:

            case 10503:

                ArrayList<HomeRecommendListBean.RecommendBean> ars2 = new Gson().fromJson(baseResponse.getBodyJsonObject().getAsJsonArray("data"), new TypeToken<ArrayList<HomeRecommendListBean.RecommendBean>>() {
                }.getType());
                if (ars2 == null || ars2.size() < 1) {
                    addFootView(false);
                    return;
                }

                linHomeLoading.setVisibility(View.GONE);
                listAdapter.setsListsData(ars2, page);
                addFootView(true);
                break;
        }
    }

    /**
     * The adapter keeps sLists as a scratch list. It is refilled on every setsListsData call
     * before its contents go to the base adapter.
     */
    public class ListORGAdapter extends BaseQuickAdapter<HomeRecommendListBean.RecommendBean, BaseViewHolder> {
        public ArrayList<HomeRecommendListBean.RecommendBean> sLists = new ArrayList<>();

        public ListORGAdapter() {
            super(R.layout.item_org_list);
        }

        public void setsListsData(List<HomeRecommendListBean.RecommendBean> lists,int mPage) {
            // The list is cleared first, so it holds only the batch passed in this call; a null or
            // empty batch leaves it empty.
            if (sLists == null) sLists = new ArrayList<>();
            sLists.clear();
            if (lists != null && lists.size() > 0) sLists.addAll(lists);

            // The page value chosen by the caller decides between a refresh (page 1 replaces what
            // is shown) and a next page (appended).
            if (mPage == 1) {
                this.replaceData(sLists);
            } else {
                this.addData(sLists);
            }


        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, HomeRecommendListBean.RecommendBean item) {
            if (item == null) return;
            ImageView ivRecommendItemIcon = helper.findView(R.id.ivRecommendItemIcon);
            // The logo gets the default image as placeholder and corners of 8 dp converted to
            // pixels. The title shows the organization field.
            GlideUtil.getInstance().loadRoundImage(getContext(), ivRecommendItemIcon, item.getLogo_url(), R.mipmap.bg_defalut, CommonUtils.dpToPx(CommunityItemFragment.this.context, 8.0F));

            TextView tvRecommendItemTitle = helper.findView(R.id.tvRecommendItemTitle);
            tvRecommendItemTitle.setText(item.getOrganization());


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
        // Data is requested on every resume, from page 1 so the rows are replaced.
        page = 1;
        initData();
    }

    /**
     * Reads the title from the arguments rather than from the title field, so it also works before
     * onCreateView runs. Without arguments it returns an empty string.
     */
    public String getTitle() {

        if(getArguments() != null){
            return getArguments().getString("title");
        }
        return "";
    }

    /**
     * true turns load-more on and hides the footer; false shows the end-of-list footer and turns
     * load-more off. The item count then overrides both: under 12 items the footer is removed and
     * load-more is switched off even if more data was reported, so a first page of 9 rows never
     * offers load-more. At 12 or more, the footer is attached only when none is present, so it is
     * never added twice.
     */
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
