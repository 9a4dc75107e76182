/*
 * Shows the chat groups for the organisation alias given to invoke, one page at a time, with
 * pull-to-refresh and load-more. Tapping a row opens that group's chat. Each load sends request
 * 10501 with org_alias and the shared page field, and the activity itself receives the callbacks.
 * onHttpResponse parses the JSON array into group beans and then either replaces or appends rows
 * depending on page. onHttpError steps page back after a failed load-more, and addFootView decides
 * whether load-more stays enabled and whether the "more" footer is attached.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrolia.tim.yun.chat.ChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.ConmmunityGroupBean;
import com.veldania.fenrolia.req.CommunityGroupListRequest;
import com.veldania.fenrolia.view.FootView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表
 */
public class CommunityImActivity extends BaseActivity {

    public RecyclerView recyclerViewInfomationList;
    public SmartRefreshLayout refreshLayoutShopList;
    public ListIMAdapter listAdapter;
    /**
     * One-based page number, shared by the refresh and load-more listeners and by the response and
     * error handlers.
     */
    public int page = 1;
    public String org_alias;
    public LinearLayout linHomeLoading;
    public FootView mFootView;
    public String mIndex;

    @Override
    public int getTitleBarId() {
        return 0;
    }

    public static void invoke(Context ctx, String org_alias) {
        Intent intent = new Intent(ctx, CommunityImActivity.class);
        intent.putExtra("org_alias", org_alias);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_im_list);
        mFootView = new FootView(mContext);
        setCommonTitle("群聊列表");
        org_alias = getIntent().getStringExtra("org_alias");
        linHomeLoading = findView(R.id.linHomeLoading);
        refreshLayoutShopList = findView(R.id.refreshLayoutShopList);
        refreshLayoutShopList.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayoutShopList.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutShopList.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutShopList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
                // The spinners stop right away instead of waiting for the response; the rows
                // change later, when onHttpResponse runs.
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });
        refreshLayoutShopList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When mIndex is "4", the gesture just ends and no page is requested.
                if ("4".equals(mIndex)) {
                    refreshLayoutShopList.finishRefresh();
                    refreshLayoutShopList.finishLoadMore();
                    return;
                }
                // page is raised before the request; onHttpError rolls it back if the load fails.
                page++;
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });
        recyclerViewInfomationList = (RecyclerView) findViewById(R.id.recyclerViewInfomationList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewInfomationList.setLayoutManager(linearLayoutManager);
        listAdapter = new ListIMAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (null != adapter) {
                    Object o = adapter.getItem(position);
                    if (null != o) {
                        // Only group beans open a chat; they are opened by their group id.
                        if (o instanceof ConmmunityGroupBean) {
                            ConmmunityGroupBean item = (ConmmunityGroupBean) o;
                            if (null != item) {
                                ChatActivity.invokeGroup(mContext, item.getGroup_id());
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen from page 1, so the rows are replaced.
        page = 1;
        initData();
    }

    private void initData() {
        // 10501 is the id that onHttpResponse and onHttpError use to recognise this request.
        CommunityGroupListRequest communityListRequest = new CommunityGroupListRequest(10501, this);
        communityListRequest.setParams(org_alias, page);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, communityListRequest);
    }


    public class ListIMAdapter extends BaseQuickAdapter<ConmmunityGroupBean, BaseViewHolder> {
        public ArrayList<ConmmunityGroupBean> sLists = new ArrayList<ConmmunityGroupBean>();

        public ListIMAdapter() {
            super(R.layout.im_group_item);
        }

        /**
         * sLists is cleared on each call, so it holds only the latest batch. Page 1 replaces all
         * rows, and any other page appends, so on page 1 a null or empty batch leaves the list
         * empty.
         */
        public void setsListsData(List<ConmmunityGroupBean> data, int page) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (data != null && data.size() > 0) {
                sLists.addAll(data);
            }
            if (page != 1) {
                addData(sLists);
            } else {
                replaceData(sLists);
            }
        }


        @Override
        public void convert(@NonNull BaseViewHolder helper, ConmmunityGroupBean item) {
            if (null != item) {
                ImageView pic = (ImageView) helper.findView(R.id.group_logo_img);
                // Loads the group avatar with corners rounded to 8 and the default image as
                // placeholder.
                GlideUtil.getInstance().loadRoundImage(getContext(), pic, item.getAvatar(), R.mipmap.bg_defalut, 8);
                helper.setText(R.id.group_name_tv, item.getName());
                // Shows membership as current over maximum, for example "12/200".
                helper.setText(R.id.group_count_tv, item.getCurrentMembers() + "/" + item.getMaxGroupMembers());
            }
        }

    }

    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
        if (request.getRequestId() == 10501 && page > 1) {
            // This lets the next load-more ask for the same page again: a failed page 3 sets page
            // back to 2, and the next attempt requests 3 again.
            page--;
        }
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        super.onHttpResponse(request);
        BaseResponse response = request.getBaseResponse();
        if (request.getRequestId() == 10501) {
            Gson gson = new Gson();
            ArrayList<ConmmunityGroupBean> lists = gson.fromJson(response.getBodyArry(), new TypeToken<ArrayList<ConmmunityGroupBean>>() {
            }.getType());
            // A null or empty result clears the rows on page 1, keeps them on later pages, and
            // turns load-more off.
            if (null != lists && lists.size() > 0) {
                // The loading panel is hidden on any non-empty batch, but on an empty batch only
                // when it is page 1.
                linHomeLoading.setVisibility(View.GONE);
                listAdapter.setsListsData(lists, page);
                addFootView(true);
            } else {
                if (page == 1) {
                    linHomeLoading.setVisibility(View.GONE);
                    listAdapter.setsListsData(lists, page);
                }
                addFootView(false);
            }
        }
    }

    /**
     * When true, load-more is enabled and the footer hint is hidden. When false, the footer shows
     * "no more" and load-more is disabled.
     */
    private void addFootView(boolean isCanScroll) {
        if (isCanScroll) {
            refreshLayoutShopList.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {
            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutShopList.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }
        // The footer is attached only when none is present and the adapter counts at least 12
        // items. Below 12 it is removed and load-more is disabled, even after a non-empty batch:
        // an 8-row first page ends paging.
        if (0 >= listAdapter.getFooterLayoutCount() && listAdapter.getItemCount() >= 12) {
            listAdapter.addFooterView(mFootView);
        } else if (listAdapter.getItemCount() < 12) {
            deleteFootView();
        }
    }

    /**
     * Load-more is disabled even when no footer is attached.
     */
    private void deleteFootView() {
        refreshLayoutShopList.setEnableLoadMore(false);//是否启用上拉加载更多功能
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }

}
