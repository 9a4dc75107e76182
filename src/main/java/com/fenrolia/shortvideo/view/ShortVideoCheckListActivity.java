/*
 * Shows videos under review in a two-column staggered grid, with pull-to-refresh and load-more
 * paging. Each onResume resets to page 1, shows a loading dialog and calls getVideoList, which
 * sends a page request unless one is already in flight (isLoading). onHttpResponse parses the JSON
 * body into beans, ends the refresh or load-more animation, and replaces the list on page 1 or
 * appends on later pages. It then advances the page and enables load-more only while the server
 * reports more data. onHttpError clears the flag and disables load-more; tapping an item opens the
 * check player with the whole list and the tapped position.
 */
package com.fenrolia.shortvideo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrolia.shortvideo.adapter.ShortVideoListAdapter;
import com.fenrolia.shortvideo.base.AbsBaseActivity;
import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.publish.req.CheckVideoListReq;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;

import ui.notice.DialogHelper;
import app.net2.OkHttpHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/view/ShortVideoCheckListActivity")
public class ShortVideoCheckListActivity extends AbsBaseActivity implements ShortVideoListAdapter.IOnItemClickListener,
        View.OnClickListener {


    public ShortVideoCheckListActivity() {
    }

    public ShortVideoListAdapter mAdapter;

    public RecyclerView mRecyclerView;

    /**
     * This list instance is shared with the adapter, so it is changed in place rather than
     * reassigned.
     */
    public List<ShortVideoBean> mShortVideoBeanList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1 and increases after each successful response.
     */
    public int index = 1;
    /**
     * True from sending a request until its response or error arrives; it blocks overlapping
     * requests.
     */
    public boolean isLoading;

    public SmartRefreshLayout refreshLayout;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, ShortVideoCheckListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initLayout(@Nullable Bundle bundle) {
        setContentView(R.layout.player_short_check_video_list);
    }

    @Override
    public void initView() {
        setCommonTitle("内容列表");
        findViewById(R.id.ib_back).setOnClickListener((v) -> {
            finish();
        });
        refreshLayout = ((SmartRefreshLayout) findViewById(R.id.video_list_refreshLayout));
        // Load-more is not triggered when the items do not fill the screen, and the footer follows
        // the content once there is no more data.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh during an in-flight request just ends the animation; otherwise paging
                // restarts from page 1.
                if (isLoading) {
                    refreshLayout.finishRefresh(true);
                    return;
                }
                index = 1;
                getVideoList();

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page held in index, which the previous response has already
                // advanced.
                getVideoList();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_short_video_list);
        mAdapter = new ShortVideoListAdapter(mContext, this, mShortVideoBeanList);
        mAdapter.setIsCheckVideo(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(int position) {
        // Passes the next page number, the shared list and the tapped position with an empty
        // userId, so the check screen picks its loadData overload by list size.
        ShortVideoCheckActivity.invoke(mContext, index, mShortVideoBeanList, position, "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back_play) {
            finish();
        } else if (v.getId() == R.id.short_video_change) {
        }
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            // Clears the listener so the adapter stops calling back into this finished activity.
            mAdapter.setOnItemClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        super.onHttpResponse(request);
        isLoading = false;
        DialogHelper.dismissLoadingDialog();
        boolean hasMore = request.getBaseResponse().getHasMore();
        Gson parser = new Gson();
        // The TypeToken keeps the generic List<ShortVideoBean> type so Gson can build
        // ShortVideoBean elements.
        Type type = new TypeToken<List<ShortVideoBean>>() {}.getType();
        List<ShortVideoBean> bean = parser.fromJson(request.getBaseResponse().getBodyArry(), type);

        Log.e("VIDEO", "bean = " + bean.size());

        // Page 1 ends the refresh and hides the empty-state view when it has results; later pages
        // end load-more instead.
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            if (bean.size() > 0) {
                findView(R.id.none_data_ll).setVisibility(View.GONE);
            }
        } else {
            refreshLayout.finishLoadMore();
        }

        // Page 1 replaces the list (mode 1) and later pages append (mode 2). For example, a
        // refresh with index 1 replaces the list and moves index to 2, and the next load-more
        // appends and moves it to 3.
        if (index == 1) {

            setDataSource(bean, 1);
        } else {

            setDataSource(bean, 2);
        }

        index++;

        // With hasMore false the load-more footer is disabled until a later response reports more.
        if (hasMore) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Mode 1 clears and refills the list, mode 2 appends; any other value changes nothing. Both
     * modes refresh the whole adapter.
     */
    public void setDataSource(List<ShortVideoBean> bean, int IndexType) {

        switch (IndexType) {
            case 1:
                mShortVideoBeanList.clear();
                mShortVideoBeanList.addAll(bean);
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                mShortVideoBeanList.addAll(bean);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
        this.isLoading = false;
        DialogHelper.dismissLoadingDialog();
        // After an error, load-more stays disabled until a later successful response re-enables it
        // from hasMore.
        refreshLayout.setEnableLoadMore(false);
        // Ends whichever animation matches the page that failed.
        if (index == 1) {
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including returning from the check screen, reloads from page 1 behind a
        // loading dialog.
        index = 1;
        DialogHelper.showLoadingDialog(mContext);
        getVideoList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public void getVideoList() {
        // While a request is in flight, this only ends the running animation for the current page
        // and sends nothing.
        if (isLoading) {
            if (index == 1) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // The flag is set before sending, and onHttpResponse or onHttpError clears it.
        this.isLoading = true;
        CheckVideoListReq req = new CheckVideoListReq(10506, this);
        // The request carries the current page index as its parameter.
        req.setParams(index);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);
    }

}
