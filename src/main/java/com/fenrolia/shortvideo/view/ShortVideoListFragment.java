/*
 * Shows short videos in a two-column staggered grid inside a fragment, paging through the server
 * in the same way as the list activity but with no launch extras. initViews creates the refresh
 * layout and the adapter, and initData then fetches page 1, so initViews must run first. userId is
 * public and is not set in this class; while it is empty, the general list endpoint is used.
 * getVideoList sends the request with this fragment as callback; onHttpResponse replaces or
 * appends items, advances index and sets load-more from the server's hasMore flag. The isLoading
 * flag drops overlapping requests.
 */
package com.fenrolia.shortvideo.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrolia.shortvideo.adapter.ShortVideoListAdapter;
import com.fenrolia.shortvideo.base.AbsBaseFragment;
import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.publish.req.GetShortVideoInfoByUidReq;
import com.fenrolia.shortvideo.publish.req.GetVideosByCidReq;
import com.fenrolia.tim.yun.menu.Menu;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;

import ui.notice.DialogHelper;
import app.util.StringUtils;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe : 短视频列表页
 */
public class ShortVideoListFragment extends AbsBaseFragment implements ShortVideoListAdapter.IOnItemClickListener {

        public static final String TAG = "ShortVideoDemo:ShortVideoListFragment";



        /**
         * Next page to request; it rises by one after each successful response.
         */
        public int                     index            = 1;
        public String                  userId;
        public List<ShortVideoBean>    mShortVideoBeanList = new ArrayList<>();
        public ShortVideoListAdapter   mAdapter;
        public RecyclerView            mRecyclerView;
        /**
         * Set when a request is sent and cleared in both HTTP callbacks; while true, getVideoList
         * only closes the open indicator.
         */
        public boolean isLoading = false;
        public SmartRefreshLayout refreshLayout;
        public Menu mMenu;
        @Override
        public int getLayoutResId() {
            return R.layout.player_fragment_short_video_list;
        }


        /**
         * When a request is already running, only the indicator for the current page is closed,
         * refresh for page 1 and load-more otherwise.
         */
        public void getVideoList(){

            if (isLoading) {
                if (index == 1) {
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishLoadMore();
                }
                return;
            }

            isLoading = true;
            // A non-empty userId asks for that user's videos at page index; otherwise only the
            // page is sent. Both use code 10506 and this fragment as callback.
            if(!StringUtils.isEmpty(userId)) {
                GetShortVideoInfoByUidReq req = new GetShortVideoInfoByUidReq(10506, this);
                req.setParams(userId, index);
                OkHttpHelper.getInstance().doRequestWithParamString(context, req);
            }else{
                GetVideosByCidReq req = new GetVideosByCidReq(10506, this);
                req.setParams(index);
                OkHttpHelper.getInstance().doRequestWithParamString(context, req);
            }
        }

        @Override
        public void initData() {

            // No saved page exists here, so the first fetch always starts at page 1.
            if (index <= 1) {
                index = 1;
            }
            getVideoList();

        }

        @Override
        public void initViews(@Nullable Bundle savedInstanceState) {

            // Views are looked up in this fragment's own view, set before initViews runs.
            refreshLayout = getView().findViewById(R.id.video_list_refreshLayout);
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//contentView不够一屏时不可上拉加载
            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);//没有数据时Footer跟随内容
            refreshLayout.setEnableOverScrollBounce(false);//关闭越界回弹功能
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // A request is already in flight: close the indicator and keep its page number.
                    if (isLoading) {
                        refreshLayout.finishRefresh(true);
                        return;
                    }
                    // Resetting to page 1 makes the response replace the list rather than append
                    // to it.
                    index = 1;
                    getVideoList();
                }
            });
            // Load-more asks for the page in index, which the last successful response has already
            // advanced.
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    getVideoList();
                }
            });

            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);

            mRecyclerView = getView().findViewById(R.id.recycler_view_short_video_list);
            // The adapter wraps the same list object that setDataSource later changes.
            mAdapter = new ShortVideoListAdapter(context, this, mShortVideoBeanList);
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
        }


        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onItemClick(int position) {
            // Opens the player with the full list, the tapped position and the next page number,
            // so paging can continue there.
            ShortVideoActivity.invoke(context,index,mShortVideoBeanList, position, userId);
        }

        /**
         * Type 1 clears and refills the list, type 2 appends, and other values do nothing.
         */
        public void setDataSource(List<ShortVideoBean> data, int type) {
            switch (type) {
                case 1:
                    mShortVideoBeanList.clear();
                    mShortVideoBeanList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    mShortVideoBeanList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onHttpError(BaseRequst httpRequest) {
            super.onHttpError(httpRequest);
            isLoading=false;
            DialogHelper.dismissLoadingDialog();
            // After an error, load-more stays off until a successful response enables it; index is
            // unchanged, so a refresh starts again at page 1.
            refreshLayout.setEnableLoadMore(false);
            if (index == 1) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onHttpResponse(BaseRequst httpRequest) {
             super.onHttpResponse(httpRequest);
            isLoading=false;
            DialogHelper.dismissLoadingDialog();
            boolean hasMore = httpRequest.getBaseResponse().getHasMore();
            Gson parser = new Gson();
            List<ShortVideoBean> bean = (List<ShortVideoBean>)parser.fromJson(httpRequest.getBaseResponse().getBodyArry(), new TypeToken<List<ShortVideoBean>>() {}.getType());
            Log.e("VIDEO","bean = " + bean.size());
            // index is still the page just requested; the empty view is hidden only when page 1
            // has items.
            if (index == 1) {
                refreshLayout.finishRefresh(true);
                if(bean.size()>0){
                    getView().findViewById(R.id.none_data_ll).setVisibility(View.GONE);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
            // Example: after the response for page 1, the list is replaced and index becomes 2;
            // the next load-more fetches page 2 and appends it.
            if (index == 1) {
                setDataSource(bean, 1);
            } else {
                setDataSource(bean,2);
            }
            index ++;
            // Load-more is switched on or off to match the server's hasMore flag.
            if(hasMore){
                refreshLayout.setEnableLoadMore(true);
            }else{
                refreshLayout.setEnableLoadMore(false);
            }
        }
}
