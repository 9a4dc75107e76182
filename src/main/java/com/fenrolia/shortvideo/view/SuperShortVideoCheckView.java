package com.fenrolia.shortvideo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.shortvideo.adapter.ShortVideoCheckPlayAdapter;
import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.core.PlayerManager;
import com.fenrolia.shortvideo.core.TXVodPlayerWrapper;
import com.fenrolia.shortvideo.publish.req.CheckVideoListReq;
import com.fenrolia.shortvideo.publish.req.CheckVideoReq;
import com.fenrolia.shortvideo.publish.req.GetShortVideoInfoReq;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.ui.dialog.AlertDialogBuilder;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.core.base.handler.MessageHandler;
import app.util.StringUtils;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class SuperShortVideoCheckView extends RelativeLayout implements IRequst, View.OnClickListener {
    public static final String TAG = "SuperShortVideoView";
    public Button check_refuse;
    public Button check_access;

    public RecyclerView mRecyclerView;
    public View mRootView;
    public ShortVideoCheckPlayAdapter mAdapter;
    public List<ShortVideoBean> mUrlList;
    /**
     * Index of the page last bound to a player. -1 means none is bound, so the next
     * onPageSelectedMethod call always rebinds.
     */
    public int mLastPositionInIDLE = -1;
    /**
     * Upper bound on the items handed to PlayerManager around the current page.
     */
    public static final int MAX_PLAYER_COUNT_ON_PASS = 3;

    public PagerSnapHelper mSnapHelper;
    public LinearLayoutManager mLayoutManager;
    public MessageHandler mHandler;
    /**
     * Guards mHandler so setDataSource and releasePlayer do not interleave.
     */
    public Object mLock = new Object();
    public TXVideoCheckBaseView mBaseItemView;
    public int currentPosition;
    public SmartRefreshLayout refreshLayout;
    /**
     * Next page number to request. It starts at 1 and rises after each successful list reply.
     */
    public int index = 1;
    public boolean isLoading;
    public String userId;
    public boolean isFromLive = false;
    public String org_alias;

    private void addListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View view = mSnapHelper.findSnapView(mLayoutManager);
                        // currentPosition follows the snapped page, and approve/refuse act on the
                        // item at this index.
                        currentPosition = recyclerView.getChildAdapterPosition(view);
                        Log.i(TAG, "[SCROLL_STATE_IDLE] mLastPositionInIDLE " + mLastPositionInIDLE + " position " + currentPosition);
                        onPageSelectedMethod(currentPosition);
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At either end of the list treat the scroll as settled
                if (!recyclerView.canScrollVertically(1) || !recyclerView.canScrollVertically(-1)) {
                    onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        });
    }

    /**
     * Asks for confirmation, then sends the review result for the current item. On success, that
     * item leaves the list.
     */
    private void checkAccess() {
        new AlertDialogBuilder(getContext())
                .create()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle("确定审核通过？")
                .setWidthPercent(0.75f)
                .setPositiveButton(getContext().getString(R.string.sure),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                DialogHelper.showLoadingDialog(getContext());
                                CheckVideoReq checkVideoReq = new CheckVideoReq(121, new IRequst() {
                                    @Override
                                    public void onHttpResponse(BaseRequst request) {
                                        DialogHelper.dismissLoadingDialog();
                                        // The reviewed item is removed at the same index from the
                                        // list and from the adapter.
                                        mUrlList.remove(currentPosition);
                                        mAdapter.removeData(currentPosition);
                                        // The next item now sits at the same index; after the last
                                        // item, the new last one is shown. Example: with 5 items,
                                        // reviewing index 4 leaves 4 items, so index 3 is shown.
                                        int lastPosition = mUrlList.size() - 1;
                                        if (currentPosition > lastPosition) {
                                            currentPosition = lastPosition;
                                        }
                                        // With nothing left to review, the approve/refuse buttons
                                        // are hidden.
                                        if (mUrlList.size() != 0 && currentPosition >= 0) {
                                            // The index may be unchanged after removal, so the
                                            // guard is reset to force the item now at that index
                                            // to be rebound.
                                            mLastPositionInIDLE = -1;
                                            onItemClick(currentPosition);
                                        } else {
                                            check_access.setVisibility(GONE);
                                            check_refuse.setVisibility(GONE);
                                        }
                                    }

                                    @Override
                                    public void onHttpError(BaseRequst request) {
                                        DialogHelper.dismissLoadingDialog();
                                    }
                                });
                                // The id is read when the dialog is confirmed. Approve sends "1",
                                // and refuse below sends "2".
                                checkVideoReq.setParams(mUrlList.get(currentPosition).getId(), "1");
                                OkHttpHelper.getInstance().doRequestWithParamString(getContext(), checkVideoReq);
                            }

                        })
                .setNegativeButton(getContext().getString(R.string.cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                    }

                }).show();
    }

    private void checkRefuse() {
        new AlertDialogBuilder(getContext())
                .create()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle("确定审核未通过？")
                .setWidthPercent(0.75f)
                .setPositiveButton(getContext().getString(R.string.sure),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                DialogHelper.showLoadingDialog(getContext());
                                CheckVideoReq checkVideoReq = new CheckVideoReq(121, new IRequst() {
                                    @Override
                                    public void onHttpResponse(BaseRequst request) {
                                        DialogHelper.dismissLoadingDialog();
                                        mUrlList.remove(currentPosition);
                                        mAdapter.removeData(currentPosition);
                                        int lastPosition = mUrlList.size() - 1;
                                        if (currentPosition > lastPosition) {
                                            currentPosition = lastPosition;
                                        }
                                        if (mUrlList.size() != 0 && currentPosition >= 0) {
                                            mLastPositionInIDLE = -1;
                                            onItemClick(currentPosition);
                                        } else {
                                            check_access.setVisibility(GONE);
                                            check_refuse.setVisibility(GONE);
                                        }
                                    }

                                    @Override
                                    public void onHttpError(BaseRequst request) {
                                        DialogHelper.dismissLoadingDialog();
                                    }
                                });
                                checkVideoReq.setParams(mUrlList.get(currentPosition).getId(), "2");
                                OkHttpHelper.getInstance().doRequestWithParamString(getContext(), checkVideoReq);
                            }

                        })
                .setNegativeButton(getContext().getString(R.string.cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                    }

                }).show();
    }

    /**
     * Fetches the full record for the item at position, replaces the list entry, then re-enters
     * onPageSelectedMethod. The index is captured when the request is made, and the reply writes
     * to that same index.
     */
    private void getVideoInfo(int position) {


        GetShortVideoInfoReq getShortVideoInfoReq = new GetShortVideoInfoReq(11211, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                BaseResponse baseResponse = request.getBaseResponse();
                ShortVideoBean shortVideoBean = new Gson().fromJson(baseResponse.getBodyJsonObject(), new TypeToken<ShortVideoBean>() {
                }.getType());
                mUrlList.set(position, shortVideoBean);
                onPageSelectedMethod(position);
            }

            @Override
            public void onHttpError(BaseRequst request) {
                // Non-empty placeholder so the page does not request the info again
                mUrlList.get(position).setVideo_url("111");
                ToastHelper.showToast(getContext(), "加载失败");
                onPageSelectedMethod(position);
            }
        });
        getShortVideoInfoReq.setParams(mUrlList.get(position).getId());
        OkHttpHelper.getInstance().doRequestWithParamString(getContext(), getShortVideoInfoReq);
    }

    /**
     * Returns up to count items, starting one before position and shifted back near the end of the
     * list, never below 0. Examples: size 10, position 9, count 3 gives items 7, 8, 9. Position 0
     * gives 0, 1, 2. Size 2 gives 0, 1.
     */
    private List<ShortVideoBean> initUrlList(int position, int count) {
        int startIndex = position - 1;
        if (startIndex + count > mUrlList.size()) {
            startIndex = mUrlList.size() - count;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        List<ShortVideoBean> list = new ArrayList<>();
        for (int j = 0, i = startIndex; i < mUrlList.size() && j < count; j++, i++) {
            list.add(mUrlList.get(i));
        }
        return list;
    }

    /**
     * Binds the snapped item view to a player and starts playback. Any exception is logged and
     * swallowed.
     */
    private void onPageSelectedMethod(int position) {
        try {
            if (mUrlList.size() == 0) {
                return;
            }
            // An item without a video URL is fetched first. The reply calls back here, so the
            // player is not bound without a URL.
            if (StringUtils.isEmpty(mUrlList.get(position).getVideo_url())) {
                getVideoInfo(position);
                return;
            }
            if (position == -1) {
                return;
            }

            // The view is rebound only when the page changes. startPlay below still runs every
            // time.
            if (mLastPositionInIDLE != position) {
                View snapView = mSnapHelper.findSnapView(mLayoutManager);

                TXVideoCheckBaseView txVideoCheckBaseView = snapView.findViewById(R.id.baseItemView);
                mBaseItemView = txVideoCheckBaseView;
                Log.i(TAG, "onPageSelected " + position);
                // Gives the manager the current item plus its neighbours, so players stay prepared
                // for adjacent pages.
                List<ShortVideoBean> subList = initUrlList(position, MAX_PLAYER_COUNT_ON_PASS);
                PlayerManager.getInstance(getContext()).updateManager(subList);
                TXVodPlayerWrapper txVodPlayerWrapper = PlayerManager.getInstance(getContext())
                        .getPlayer(mUrlList.get(position));
                Log.i(TAG, "txVodPlayerWrapper " + txVodPlayerWrapper + "url-- " + mUrlList.get(position).getVideo_url());
                Log.i(TAG, "txVodPlayerWrapper " + txVodPlayerWrapper);
                txVideoCheckBaseView.setTXVodPlayer(txVodPlayerWrapper);
                txVideoCheckBaseView.setShortVideoBean(mUrlList.get(position));
                txVideoCheckBaseView.setCallBack(new CallBackInterface() {
                    @Override
                    public void callBack(Object obj) {
                        try {
                            ShortVideoBean shortVideoBean = (ShortVideoBean) obj;
                            // Copies like state to every entry with the same id, so scrolling back
                            // shows the updated counts.
                            for (int i=0;i<mUrlList.size();i++){
                                if (mUrlList.get(i).getId().equals(shortVideoBean.getId())){
                                    mUrlList.get(i).setIs_like(shortVideoBean.getIs_like());
                                    mUrlList.get(i).setLike_num(TXVideoBaseView.convertBigNum(shortVideoBean.getLike_num()));
                                    mUrlList.get(i).setForward_num(TXVideoBaseView.convertBigNum(shortVideoBean.getForward_num()));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Recorded only after binding finishes, so a failure above leaves the page
                // eligible for rebinding.
                mLastPositionInIDLE = position;
            }

            if (mBaseItemView != null) {
                mBaseItemView.startPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public SuperShortVideoCheckView(Context context) {
        super(context);
        init(context);
    }

    public SuperShortVideoCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperShortVideoCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public List<ShortVideoBean> getDataSource() {
        return mUrlList;
    }

    public int getIndex() {
        return index;
    }

    /**
     * While a list request is in flight, this only closes the refresh or load-more indicator.
     * isLoading is cleared in onHttpError and in the list reply.
     */
    public void getVideoList() {
        if (isLoading) {
            if (index == 1) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        isLoading = true;
        CheckVideoListReq checkVideoListReq = new CheckVideoListReq(10506, this);
        checkVideoListReq.setParams(index);
        OkHttpHelper.getInstance().doRequestWithParamString(getContext(), checkVideoListReq);
    }

    public void init(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.super_short_video_view, null);
        addView(mRootView);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_super_short_video);

        refreshLayout = mRootView.findViewById(R.id.video_view_refreshLayout);

        check_refuse = mRootView.findViewById(R.id.check_refuse);
        check_access = mRootView.findViewById(R.id.check_access);

        check_refuse.setVisibility(VISIBLE);
        check_refuse.setOnClickListener(this);

        check_access.setVisibility(VISIBLE);
        check_access.setOnClickListener(this);

        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableOverScrollBounce(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (isLoading) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // Page 1 makes the reply replace the list (or append it when isFromLive).
                index = 1;
                getVideoList();
                // The indicators close at once rather than waiting for the reply.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getVideoList();
                SuperShortVideoCheckView.this.refreshLayout.finishRefresh();
                SuperShortVideoCheckView.this.refreshLayout.finishLoadMore();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        mUrlList = new ArrayList<>();
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new ShortVideoCheckPlayAdapter(mUrlList);
        mAdapter.notifyItemRemoved(currentPosition);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager.scrollToPosition(0);
        // what: 0 = append and show current item, 1 = replace list, 2 = append next page
        mHandler = new MessageHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 0:
                        mUrlList.addAll((List<ShortVideoBean>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        // currentPosition may have been set by loadData(list, number, position,
                        // userId).
                        onItemClick(currentPosition);
                        break;
                    case 1:
                        mUrlList.clear();
                        mUrlList.addAll((List<ShortVideoBean>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        onItemClick(0);
                        break;
                    case 2:
                        mUrlList.addAll((List<ShortVideoBean>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        // Keeps the page that was showing. onItemClick ignores -1.
                        onItemClick(mLastPositionInIDLE);
                    default:
                        break;
                }
                // Returning false lets the handler's own handleMessage run as well, per
                // Handler.Callback.
                return false;
            }
        });
        addListener();
    }

    public void loadData(Context context) {
        DialogHelper.showLoadingDialog(context);
        getVideoList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            if (id == R.id.check_access) {
                checkAccess();
            } else if (id == R.id.check_refuse) {
                checkRefuse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        DialogHelper.dismissLoadingDialog();
        isLoading = false;
        // After a failure, load-more stays off until a later list reply turns it back on.
        // Pull-to-refresh remains available.
        refreshLayout.setEnableLoadMore(false);
        if (index == 1) {
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        DialogHelper.dismissLoadingDialog();
        // Only the list request is processed here. Other ids only dismiss the loading dialog.
        if (request.getRequestId() == 10506) {
            isLoading = false;
            boolean hasMore = request.getBaseResponse().getHasMore();
            List<ShortVideoBean> bean = new Gson().fromJson(request.getBaseResponse().getBodyArry(), new TypeToken<List<ShortVideoBean>>() {
            }.getType());
            Log.e("VIDEO", "bean = " + bean.size());
            if (index == 1) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore();
            }
            // Page 1 replaces the list, except when data arrived through loadData(list), where it
            // is appended. Later pages always append.
            if (index == 1) {
                if (isFromLive){
                    setDataSource(bean, 0);
                }else {
                    setDataSource(bean, 1);
                }
            } else {
                setDataSource(bean, 2);
            }

            // The buttons are shown again when a reply has items. An empty reply leaves them as
            // they were.
            if (bean.size()>0){
                check_access.setVisibility(VISIBLE);
                check_refuse.setVisibility(VISIBLE);
            }

            index++;
            if (hasMore) {
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }

        }
    }

    /**
     * Scrolls first, then posts the bind so it runs after the scroll has been laid out and
     * findSnapView can see the target page.
     */
    public void onItemClick(int position) {
        if (position == -1) {
            return;
        }
        mRecyclerView.scrollToPosition(position);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "onItemClick");
                onPageSelectedMethod(position);
            }
        });
    }

    public void onListPageScrolled() {
        if (mBaseItemView != null) {
            mBaseItemView.pausePlayer();
        }
    }

    public void pause() {
        if (mBaseItemView != null) {
            mBaseItemView.pausePlayer();
        }
    }

    /**
     * Once mHandler is null, setDataSource drops every later message, so no list update runs after
     * release.
     */
    public void releasePlayer() {
        synchronized (mLock) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }

        if (mBaseItemView != null) {
            mBaseItemView.stopPlayer();
        }
        PlayerManager.getInstance(getContext()).releasePlayer();
    }

    public void resume() {
        if (mBaseItemView != null) {
            mBaseItemView.startPlay();
        }
    }

    /**
     * type becomes the handler's what value (0 append and show current, 1 replace, 2 append next
     * page). The list is applied on the handler's thread.
     */
    public void setDataSource(List<ShortVideoBean> list, int type) {
        Log.i(TAG, "[setDataSource]");
        Message msg = new Message();
        msg.what = type;
        msg.obj = list;
        synchronized (mLock) {
            if (mHandler == null) {
                return;
            }
            mHandler.sendMessage(msg);
        }
    }

    public void setOrg(String org_alias){
        this.org_alias = org_alias;
    }

    /**
     * isFromLive is set after the message is posted. From then on, page-1 replies append instead
     * of replacing.
     */
    public void loadData(List<ShortVideoBean> list) {
        setDataSource(list, 0);
        isFromLive = true;
    }

    /**
     * number becomes the next page to request, and position is the item that handler case 0 shows
     * after appending.
     */
    public void loadData(List<ShortVideoBean> list, int number, int position, String userId) {
        this.index = number;
        this.userId = userId;
        this.currentPosition = position;
        setDataSource(list, 0);
    }
}
