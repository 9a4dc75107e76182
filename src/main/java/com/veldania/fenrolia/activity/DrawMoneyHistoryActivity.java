/*
 * Shows a paged list of transfer orders (title, amount, formatted time and arrival state) that a
 * signed request fetches, with pull-down refresh and pull-up load-more. onCreate resets the shared
 * static page to 1 and fetches. The refresh listeners then move page and call getListData, whose
 * response hands each batch to ListAdapter, which replaces its rows on page 1 and appends them on
 * later pages. addFootView and deleteFootView then switch load-more on or off and show or hide a
 * footer, based on the batch size and the number of rows shown. An empty first page hides the list
 * and shows the empty-state text instead.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.module.DrawHistoryListBean;
import com.veldania.fenrolia.req.DrawMoneyHitoryRequest;
import com.veldania.fenrolia.view.FootView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DrawMoneyHistoryActivity extends BaseActivity {

    public static final String TAG = "DrawMoneyHistory";


    public SmartRefreshLayout refreshLayoutHistoryList;
    public RecyclerView recyclerViewHistoryList;
    public ListAdapter listAdapter;


    public FootView mFootView;
    /**
     * This is static because the static ListAdapter reads it to choose between append and replace;
     * onCreate starts it at 1 again.
     */
    public static int page = 1;
    public String lastId = "0";
    public TextView tvHistoryEmpt;

    /**
     * Starts this screen from any Context; no extras are passed, so the screen always opens on
     * page 1.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, DrawMoneyHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_money_history);
        // page is static and survives earlier instances of this screen, so it must be reset before
        // the first fetch; a stale value above 1 would make the adapter append to an empty list.
        page = 1;
        initView();
        getListData();
    }

    private void initView() {
        // One FootView instance is created and reused, so the footer-count checks in addFootView
        // and deleteFootView always add or remove this same view.
        mFootView = new FootView(mContext);
        tvHistoryEmpt = (TextView) findView(R.id.tvHistoryEmpt);
        findView(R.id.ivDrawMoneyHistoryBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayoutHistoryList = (SmartRefreshLayout) findViewById(R.id.refreshLayoutHistoryList);
        recyclerViewHistoryList = (RecyclerView) findViewById(R.id.recyclerViewHistoryList);
        refreshLayoutHistoryList.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutHistoryList.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutHistoryList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down reloads page 1, which replaces the rows rather than appending. Both the
                // refresh and load-more animations are closed here.
                page = 1;
                getListData();
                // The request runs asynchronously, so these calls close the animations without
                // waiting for its response.
                refreshLayoutHistoryList.finishRefresh();
                refreshLayoutHistoryList.finishLoadMore();
            }
        });
        refreshLayoutHistoryList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads the next page, which is appended to the existing rows.
                page++;
                getListData();
                refreshLayoutHistoryList.finishRefresh();
                refreshLayoutHistoryList.finishLoadMore();
            }
        });
        recyclerViewHistoryList.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new ListAdapter();
        recyclerViewHistoryList.setAdapter(listAdapter);
    }

    private void getListData() {
        // The callback chooses between three outcomes: rows to show, the empty-state view on page
        // 1, or closing load-more on later pages.
        DrawMoneyHitoryRequest drawMoneyHitoryRequest = new DrawMoneyHitoryRequest(10105,new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                JsonObject jsonObject = request.getBaseResponse().getBodyJsonObject();
                // A null body changes nothing, and the current rows, empty view and load-more
                // state stay as they were.
                if(jsonObject != null ) {
                    DrawHistoryListBean drawHistoryListBean = new Gson().fromJson(jsonObject,DrawHistoryListBean.class);
                    // A null bean, a null list and an empty list count as no history on page 1,
                    // and as no more rows on later pages.
                    if (drawHistoryListBean != null && drawHistoryListBean.getAliTransferOrderList() != null && drawHistoryListBean.getAliTransferOrderList().size() != 0) {
                        tvHistoryEmpt.setVisibility(View.GONE);
                        refreshLayoutHistoryList.setVisibility(View.VISIBLE);
                        listAdapter.setsListsData(drawHistoryListBean.getAliTransferOrderList());
                        // Load-more stays on only when the batch has at least 10 rows. For
                        // example, a batch of 12 keeps it on and a batch of 7 turns it off.
                        if(drawHistoryListBean.getAliTransferOrderList().size() >= 10) {
                            addFootView(true);
                        } else {
                            addFootView(false);
                        }
                    } else if (page == 1) {
                        tvHistoryEmpt.setVisibility(View.VISIBLE);
                        refreshLayoutHistoryList.setVisibility(View.GONE);
                    } else {
                        addFootView(false);
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst request) {
                // Rolls back the page that load-more advanced, so the next pull asks for the same
                // page again; page never drops below 1.
                if (page > 1) {
                    page--;
                }
            }
        });
        // Asks for the current page with a page size of 20.
        drawMoneyHitoryRequest.setParams(page,20);
        OkHttpHelper.getInstance().doRequestSigned(mContext,drawMoneyHitoryRequest,false);
    }

    //显示foot布局
    private void addFootView(boolean isData) {
        Log.i(TAG, "addFootView()");
        // The flag sets both the load-more switch and the footer text: an invitation to keep
        // scrolling, or a note that nothing more is available.
        if (isData) {
            refreshLayoutHistoryList.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
        } else {
            refreshLayoutHistoryList.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }
        if (listAdapter.getItemCount() < 4) {  //数据太少时不显示foot布局
            deleteFootView();
        } else {
            // The count check keeps repeated calls from adding mFootView more than once.
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    //删除foot布局
    private void deleteFootView() {
        Log.i(TAG, "deleteFootView()");
        // Load-more is also switched off here. With 3 rows and isData true, addFootView first
        // enables it and this call then disables it again.
        refreshLayoutHistoryList.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }

    /**
     * Binds each order to item_draw_history. It reads the activity's static page to decide between
     * appending and replacing.
     */
    public static class ListAdapter extends BaseQuickAdapter<DrawHistoryListBean.AliTransferOrderList, BaseViewHolder> {
        /**
         * Staging buffer refilled on each setsListsData call; the adapter's own data holds the
         * rows on screen.
         */
        public ArrayList<DrawHistoryListBean.AliTransferOrderList> sLists;

        public ListAdapter() {
            super(R.layout.item_draw_history);
            this.sLists = new ArrayList<>();
        }

        public void setsListsData(List<DrawHistoryListBean.AliTransferOrderList> sList) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            // Cleared first so that it carries only the newest batch; a null or empty input leaves
            // it empty.
            sLists.clear();
            if (sList != null && sList.size() > 0){
                sLists.addAll(sList);
            }

            if (page != 1) {  //往上拉
                addData(sLists);
            } else {          //往下拉
                replaceData(sLists);
            }

        }


        @Override
        public void convert(@NonNull BaseViewHolder helper, DrawHistoryListBean.AliTransferOrderList item) {
            if (item != null) {
                helper.setText(R.id.tvHistoryTitle,item.getTitle());
                helper.setText(R.id.tvHistoryMoney,item.getAmount());
                helper.setText(R.id.tvHistoryTime, StringUtils.formatTime(item.getCreateTime()));
                // Status "0" shows the not-arrived label and any other value shows the arrived
                // label; a null status throws here.
                if (item.getStatus().equals("0")) {
                    helper.setText(R.id.tvHistoryState,"未到账");
                } else {
                    helper.setText(R.id.tvHistoryState,"已到账");
                }

            }
        }
    }

}
