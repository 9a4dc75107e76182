/*
 * Shows a three-column grid of organizations that the server sends one page at a time, and opens
 * an organization's community home when its cell is tapped. onCreateView sets up the refresh
 * layout, the grid and the adapter, then calls initData for page 1. initData sends request 10501
 * with the current page as its only parameter, and the reply comes back through this fragment's
 * own onHttpResponse and onHttpError. The shared page counter goes up before a load-more request
 * and comes back down if that request fails. addFootView uses the adapter's item count to decide
 * whether load-more and the footer view are active.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.veldania.login.req.TradeOrgSquareRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.util.CommonUtils;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class CommunitySquareFragment extends BaseFragment {

    public SmartRefreshLayout refreshLayoutShopList;
    public RecyclerView recyclerViewInfomationList;
    public LinearLayout linHomeLoading;

    /**
     * Grid adapter; addFootView and deleteFootView read its item and footer counts, so it must be
     * set before initData runs.
     */
    public ListORGAdapter listAdapter;

    public static CommunitySquareFragment getInstance(String param1, String param2) {
        CommunitySquareFragment fragment = new CommunitySquareFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_community_list,container,false);
        // The footer view has to exist before initData at the end of this method, because
        // addFootView changes its text and visibility at once.
        mFootView = new FootView(context);
        linHomeLoading = findView(mView, R.id.linHomeLoading);

        refreshLayoutShopList = findView(mView, R.id.refreshLayoutShopList);
        // Pull-to-refresh starts off; onHttpError turns it on only when page 1 fails, which gives
        // the user a way to retry.
        refreshLayoutShopList.setEnableRefresh(false);
        refreshLayoutShopList.setRefreshHeader(new ClassicsHeader(context));
        refreshLayoutShopList.setRefreshFooter(new ClassicsFooter(context));
        refreshLayoutShopList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the next response replace the grid instead of adding
                // to it.
                page = 1;
                initData();
                // The indicators close as soon as the request is sent, not when its reply arrives.
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });
        refreshLayoutShopList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page goes up before the request; if the request fails, onHttpError takes it
                // back down so the same page can be asked for again.
                page++;
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });
        recyclerViewInfomationList = mView.findViewById(R.id.recyclerViewInfomationList);
        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(context,3));
        listAdapter = new ListORGAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // getItem returns an untyped object here, so the type is checked before the cast
                // and the org alias is read.
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object != null && object instanceof HomeRecommendListBean.RecommendBean) {
                        HomeRecommendListBean.RecommendBean item = (HomeRecommendListBean.RecommendBean) object;
                        if (item != null) {
                            CommunityHomeActivity.invoke(context,item.getOrg_alias());
                        }
                    }
                }
            }
        });
        initData();
        return mView;
    }

    /**
     * One-based page number, shared by the listeners, initData and the HTTP callbacks.
     */
    public int page = 1;
    public FootView mFootView;

    private void initData() {
        // Turns load-more off while the request is pending, so a second load-more cannot raise
        // page again before this reply comes in.
        addFootView(false);
        TradeOrgSquareRequest request = new TradeOrgSquareRequest(10501, this);
        // The page goes out as a decimal string, for example page 3 becomes "3".
        request.setParams(page+"");
        OkHttpHelper.getInstance().doRequestWithParamString(context, request);
    }

    /**
     * isNext true turns load-more on and hides the footer; false shows the no-more footer and
     * turns load-more off. Below 12 items the footer is removed and load-more is turned off
     * whatever isNext says. For example, a first page of 9 items gives no paging, while 15 items
     * add the footer once, because the footer-count check stops duplicates.
     */
    private void addFootView(boolean isNext) {
        if (isNext) {
            refreshLayoutShopList.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {
            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutShopList.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }
        if (listAdapter.getItemCount()<12) {
            deleteFootView();
        } else {
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    private void deleteFootView() {
        refreshLayoutShopList.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }

    @Override
    public void onHttpError(BaseRequst baseRequst) {
        super.onHttpError(baseRequst);
        // The same callbacks serve every request the fragment sends, so only id 10501 is handled
        // here.
        if (baseRequst.getRequestId() == 10501) {
            if (page > 1) {
                page--;
                addFootView(true);
            } else {
                refreshLayoutShopList.setEnableRefresh(true);
            }
        }
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        super.onHttpResponse(baseRequst);
        BaseResponse bodyJson = baseRequst.getBaseResponse();
        if (baseRequst.getRequestId() == 10501) {
            Gson gson = new Gson();
            // Reads the "data" array of the body JSON; the TypeToken keeps the element type so
            // Gson builds RecommendBean objects.
            ArrayList<HomeRecommendListBean.RecommendBean> listsData = gson.fromJson(bodyJson.getBodyJson().getAsJsonArray("data"),new TypeToken<ArrayList<HomeRecommendListBean.RecommendBean>>(){}.getType());
            // A null or empty page ends paging through addFootView(false), and the loading panel
            // stays as it was.
            if (listsData != null && listsData.size() > 0) {
                linHomeLoading.setVisibility(View.GONE);
                // Passing page lets the adapter replace the items on page 1 and add to them on
                // later pages.
                listAdapter.setsListsData(listsData,page);
                addFootView(true);
            } else {
                addFootView(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class ListORGAdapter extends BaseQuickAdapter<HomeRecommendListBean.RecommendBean, BaseViewHolder> {
        /**
         * Working buffer that is cleared and refilled on every call to setsListsData.
         */
        public ArrayList<HomeRecommendListBean.RecommendBean> sLists;

        public ListORGAdapter() {
            super(R.layout.item_org_list);
            sLists = new ArrayList<>();
        }

        public void setsListsData(List<HomeRecommendListBean.RecommendBean> listsData, int page) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (listsData != null && listsData.size() > 0) {
                sLists.addAll(listsData);
            }
            // Page 1 replaces the shown items; any other page adds its items after the ones
            // already shown.
            if (page != 1) {
                addData(sLists);
            } else {
                replaceData(sLists);
            }
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, HomeRecommendListBean.RecommendBean item) {
            if (item != null) {
                ImageView view = (ImageView) holder.findView(R.id.ivRecommendItemIcon);
                // Loads the logo with corners rounded to 8 dp converted to pixels, and shows
                // bg_defalut as the placeholder.
                GlideUtil.getInstance().loadRoundImage(getContext(),view,item.getLogo_url(),R.mipmap.bg_defalut, CommonUtils.dpToPx(CommunitySquareFragment.this.context,8.0F));
                TextView tvRecommendItemTitle = (TextView) holder.findView(R.id.tvRecommendItemTitle);
                tvRecommendItemTitle.setText(item.getOrganization());
            }
        }

    }

}
