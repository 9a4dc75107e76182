/*
 * Shows short videos in a two-column staggered grid, loaded a page at a time from the server,
 * either for one user when a user id is passed or as a general list otherwise. The invoke methods
 * put the starting page, the user id and an optional preloaded list into the Intent. initData
 * reads them, sets the title and right button, then either shows the preloaded list or requests a
 * page. initData uses mAdapter and refreshLayout, so initView must run first. getVideoList sends
 * the request with this activity as callback, and onHttpResponse or onHttpError clears the
 * isLoading flag they share and updates the list and the paging index.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrolia.shortvideo.adapter.ShortVideoListAdapter;
import com.fenrolia.shortvideo.base.AbsBaseActivity;
import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.publish.req.CheckVideoSetReq;
import com.fenrolia.shortvideo.publish.req.GetShortVideoInfoByUidReq;
import com.fenrolia.shortvideo.publish.req.GetVideosByCidReq;
import com.fenrolia.tim.yun.menu.Menu;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.common.db.SYUserManager;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import ui.notice.DialogHelper;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import app.common.RouteNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe : 短视频列表页
 */
public class ShortVideoListActivity extends AbsBaseActivity implements ShortVideoListAdapter.IOnItemClickListener, View.OnClickListener {

    public static final String TAG = "ShortVideoListActivity";


    /**
     * Page number the next request asks for; it rises by one after each successful response, so
     * once page 1 is shown it holds 2.
     */
    public int                     index            = 1;
    /**
     * A non-empty value selects the per-user endpoint and the "my works" or "their works" title.
     */
    public String                  userId;
    /**
     * Same list instance the adapter is built on; setDataSource changes it in place rather than
     * replacing it.
     */
    public List<ShortVideoBean>    mShortVideoBeanList = new ArrayList<>();
    public ShortVideoListAdapter   mAdapter;
    public RecyclerView            mRecyclerView;
    /**
     * True from sending a request until either HTTP callback runs; while set, new fetches are
     * dropped.
     */
    public boolean isLoading = false;
    public SmartRefreshLayout      refreshLayout;
    public Menu mMenu;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List such as an
     * ArrayList or the cast throws; index lets paging continue after the preloaded pages.
     */
    public static void invoke(Context context, int index, List<ShortVideoBean> reqReuslt, String USERID) {
        context.startActivity(new Intent(context, ShortVideoListActivity.class)
                .putExtra("INDEX",index)
                .putExtra("USERID", USERID)
                .putExtra("SHORT_VIDEO", (Serializable) reqReuslt));
    }

    public static void invoke(Context context, String USERID) {
        context.startActivity(new Intent(context, ShortVideoListActivity.class).putExtra("USERID",USERID));
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task is brought forward and the
     * activities above it are finished.
     */
    public static void invokeAndClearTop(Context context, String USERID) {
        context.startActivity(new Intent(context, ShortVideoListActivity.class).putExtra("USERID",USERID).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back_play) {
            finish();
        }
    }

    public void getVideoList(){

        // A request is already running: only close the indicator that matches the page (refresh
        // for page 1, load-more otherwise), so the gesture does not keep spinning.
        if (isLoading) {
            if (index == 1) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }

        isLoading = true;
        if(!StringUtils.isEmpty(userId)) {
            // Both request types use code 10506 and this activity as callback, so every result
            // arrives in onHttpResponse or onHttpError below.
            GetShortVideoInfoByUidReq req = new GetShortVideoInfoByUidReq(10506, this);
            req.setParams(userId, index);
            OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);
        }else{
            GetVideosByCidReq req = new GetVideosByCidReq(10506, this);
            req.setParams(index);
            OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);
        }
    }

    @Override
    public void initData() {
        List<ShortVideoBean> reqReuslt = null;

        try {
            // Defaults to -1 when the extra is missing; the clamp below turns that into page 1.
            index = getIntent().getIntExtra("INDEX", -1);
            userId = getIntent().getStringExtra("USERID");
            // Unchecked cast; if reading the extras throws, the values already read are kept and
            // reqReuslt stays null.
            reqReuslt = (List<ShortVideoBean>) getIntent().getSerializableExtra("SHORT_VIDEO");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: no INDEX extra gives -1, which becomes 1, so the first request fetches page 1.
        if (index <= 1) {
            index = 1;
        }

        if (!StringUtils.isEmpty(userId)) {
            mAdapter.setIsSelf(userId);
            // The right button opens the menu, so it is shown only when the list belongs to the
            // logged-in user.
            if (SYUserManager.getInstance().getUserId2().equals(userId)) {
                setCommonTitle("我的作品");
                findViewById(R.id.ib_right).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ib_right).setVisibility(View.GONE);
                setCommonTitle("TA的作品");
            }
        }else if (!StringUtils.isEmpty(AppConfig.lastRecordPath)) {
            // With no user id but a recorded path, ask the server whether publishing is allowed;
            // "1" in "ispublish_auth" shows the right button. On error the button keeps whatever
            // visibility it already has.
            CheckVideoSetReq req = new CheckVideoSetReq(1212, new IRequst() {
                @Override
                public void onHttpResponse(BaseRequst requst) {
                    String status = requst.getBaseResponse().getBodyJsonObject().get("ispublish_auth").getAsString();
                    if("1".equals(status)){
                        findViewById(R.id.ib_right).setVisibility(View.VISIBLE);
                    }else{
                        findViewById(R.id.ib_right).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onHttpError(BaseRequst requst) {

                }
            });
            req.setParams(AppConfig.lastRecordPath);
            OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);
        }
        // A preloaded list is shown as page 1 with no network call, and index keeps the passed
        // value, so the next load-more continues from there; otherwise the loading dialog is shown
        // and a page is fetched.
        if (reqReuslt != null && reqReuslt.size() > 0 ) {
            setDataSource(reqReuslt, 1);
            findView(R.id.none_data_ll).setVisibility(View.GONE);
        }else{
            DialogHelper.showLoadingDialog(mContext);
            getVideoList();
        }
    }

    @Override
    public void initLayout(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.player_activity_short_video_list);
    }

    @Override
    public void initView() {
        setCommonTitle("短视频");
        mMenu = new Menu(this, findViewById(R.id.ib_right));
        findViewById(R.id.ib_back).setOnClickListener(v->finish());
        findViewById(R.id.ib_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login instead of the menu; otherwise the
                // tap toggles the menu.
                if( !SYUserManager.isMemberLogin() ) {
                    RouteNavigator.openLoginAccount();
                    return;
                }

                if (mMenu.isShowing()) {
                    mMenu.hide();
                } else {
                    mMenu.show();
                }
            }
        });

        refreshLayout = findViewById(R.id.video_list_refreshLayout);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//contentView不够一屏时不可上拉加载
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);//没有数据时Footer跟随内容
        refreshLayout.setEnableOverScrollBounce(false);//关闭越界回弹功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh during a running request is closed at once, without resetting the
                // page.
                if (isLoading) {
                    refreshLayout.finishRefresh(true);
                    return;
                }
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                index = 1;
                getVideoList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getVideoList();
            }
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        mRecyclerView = findViewById(R.id.recycler_view_short_video_list);
        mAdapter = new ShortVideoListAdapter(mContext, this, mShortVideoBeanList);
        // Two columns stacked vertically, so items of different heights interleave.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null){
            // Clears the adapter's reference to this activity as its click listener.
            mAdapter.setOnItemClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(int position) {
        // Passes the whole list with the tapped position, plus index, which by now names the next
        // page to fetch.
        ShortVideoActivity.invoke(mContext,index,mShortVideoBeanList, position, userId);
    }

    /**
     * Type 1 replaces the contents, type 2 appends, and any other type changes nothing.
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
        // After an error, load-more stays off until a successful response turns it on again;
        // pull-to-refresh still works and restarts from page 1, and index does not change.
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
        // index still holds the page that was just requested. An empty first page leaves the empty
        // view as it was.
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            if(bean.size()>0){
               findView(R.id.none_data_ll).setVisibility(View.GONE);
            }
        } else {
            refreshLayout.finishLoadMore();
        }
        // Example: a refresh sets index to 1, this response replaces the list and index becomes 2,
        // so the next load-more requests page 2 and appends it.
        if (index == 1) {
            setDataSource(bean, 1);
        } else {
            setDataSource(bean,2);
        }
        index ++;
        // The server's hasMore flag alone decides whether pulling up can fetch another page.
        if(hasMore){
            refreshLayout.setEnableLoadMore(true);
        }else{
            refreshLayout.setEnableLoadMore(false);
        }
    }
}
