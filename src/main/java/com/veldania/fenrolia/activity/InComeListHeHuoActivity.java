/*
 * Shows a paged list of income records under a header amount and label that come from the
 * launching intent. onCreate binds the views and wires pull-to-refresh and load-more in initView,
 * then initData fills the header and fetches page 1. Both listeners move the shared page counter
 * and call getList. The getList callback parses the reply into WalletBean and hands the records to
 * ListAdapter, which replaces the rows on page 1 and appends them on later pages. An error or
 * empty reply shows the no-data placeholder on page 1; on a later page it undoes the page step, so
 * a retry asks for the same page again.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.mideto.sharingwealth.UserWalletBean;
import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.module.WalletBean;
import com.veldania.fenrolia.req.HeHuoWalletListRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.net2.OkHttpHelper;
import app.util.StringUtils;
import ui.notice.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class InComeListHeHuoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * State codes for changeState; NONE hides both the list and the placeholder.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;
    public final int NONE = 2;
    /**
     * One-based page number shared by getList, both refresh listeners and
     * ListAdapter.setsListsData, which reads it to choose between replacing and appending rows.
     */
    public int page = 1;
    /**
     * Sent with page as the request's size parameter; nothing here compares it with the number of
     * rows a reply holds.
     */
    public int pageSize = 20;
    /**
     * These defaults are overwritten in initData by the intent extras, and getStringExtra yields
     * null for any extra that was not put.
     */
    public String mAmout = "0";
    public String mType = "1";
    /*加载*/
    public LinearLayout linHomeLoading;
    public TextView tvHomeLoadContent;
    public ImageView ivHomeLoading;
    public RecyclerView recyclerViewInfomationList;
    public SmartRefreshLayout refreshLayoutHome;
    public ListAdapter listAdapter;

    public TextView money_desc, money_num_tv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);
        initView();
        initData();
    }

    /**
     * Swaps between the list and the placeholder; ERROR sets the no-data image and text each time
     * it is chosen.
     */
    private void changeState(int state) {
        switch (state) {
            case NORMAL: {//正常view
                linHomeLoading.setVisibility(View.GONE);
                refreshLayoutHome.setVisibility(View.VISIBLE);
            }
            break;
            case ERROR: {//异常view
                linHomeLoading.setVisibility(View.VISIBLE);
                refreshLayoutHome.setVisibility(View.GONE);
                ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
                tvHomeLoadContent.setText("暂无数据~");
            }
            break;
            case NONE: {//加载view
                linHomeLoading.setVisibility(View.GONE);
                refreshLayoutHome.setVisibility(View.GONE);
            }
            break;
        }

    }

    /**
     * Requests the current page and applies the reply through an anonymous callback; page is read
     * when the request is built, so callers must set it before calling.
     */
    private void getList() {
        IRequst requst = new IRequst() {
            @Override
            public void onHttpError(BaseRequst baseRequst) {
                // A failure on the first page leaves nothing to show, so the placeholder appears;
                // on a later page the loaded rows stay and page drops back by one, e.g. a failed
                // page 3 sets page to 2 so the next load-more asks for 3 again.
                if (page == 1) {
                    changeState(ERROR);
                } else {
                    page = page - 1;
                    changeState(NORMAL);
                }
            }

            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                JsonObject body = baseRequst.getBaseResponse().getBodyJsonObject();
                if (body != null) {
                    Gson parser = new Gson();
                    WalletBean bean = parser.fromJson(body, WalletBean.class);
                    // A reply counts as data only if it parses and its partner record list has at
                    // least one entry; a null or empty list gets the same handling as an error.
                    if (bean != null && bean.getPartnerRecordList() != null && bean.getPartnerRecordList().size() > 0) {
                        changeState(NORMAL);
                        listAdapter.setsListsData(bean.getPartnerRecordList());
                    } else {
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            page = page - 1;
                            changeState(NORMAL);
                        }
                    }
                } else {
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        page = page - 1;
                        changeState(NORMAL);
                    }

                }
            }
        };
        // The anonymous callback is handed to the request here together with its id.
        HeHuoWalletListRequest requst2 = new HeHuoWalletListRequest(10109, requst);
        requst2.setParams(page, this.pageSize);
        OkHttpHelper.getInstance().doRequestSigned(mContext, requst2, false);

    }

    /**
     * Adapter for the income rows; sLists is a reusable buffer that only stages each incoming page
     * before it goes into the adapter's own data.
     */
    public class ListAdapter extends BaseQuickAdapter<WalletBean.HehuoBean, BaseViewHolder> {
        public ArrayList<WalletBean.HehuoBean> sLists = new ArrayList<>();

        public ListAdapter() {
            super(R.layout.item_wallet_list);
        }

        /**
         * Copies the records into sLists, then calls replaceData on page 1 and addData on later
         * pages; e.g. with 20 rows shown and page 2 returning 20, the list grows to 40, while a
         * refresh back to page 1 swaps in just the new 20.
         */
        public void setsListsData(List<WalletBean.HehuoBean> sLists) {
            if (this.sLists == null) {
                this.sLists = new ArrayList<>();
            }
            this.sLists.clear();
            if (sLists != null && sLists.size() > 0) {
                this.sLists.addAll(sLists);
            }
            if (page != 1) {
                addData(this.sLists);
            } else {
                replaceData(this.sLists);
            }
        }

        /**
         * Binds one row: a fixed label, the amount formatted by StringUtils.formatMoney and the
         * creation time string; the state view is hidden on every row.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, WalletBean.HehuoBean item) {
            if (item != null) {
                TextView tvWalletTime = (TextView) helper.getView(R.id.tvWalletTime);
                helper.setText(R.id.tvWalletOrder, "合伙收益");
                helper.setText(R.id.tvWalletMount, StringUtils.formatMoney(item.getAmount()));
                tvWalletTime.setText(item.getCreateTimeStr());
                TextView tvWalletState = (TextView) helper.getView(R.id.tvWalletState);
                tvWalletState.setVisibility(View.GONE);
            }
        }
    }


    /**
     * None of the views bound here registers this listener, so the switch has only a default
     * branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Starts the screen with the header amount and type as string extras under the keys that
     * initData reads back.
     */
    public static void invoke(Context mContext, String amount, String type) {
        Intent intent = new Intent(mContext, InComeListHeHuoActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * Shows the amount with a " 元" suffix; both type branches set the same title and label. It
     * then loads the first page, since page starts at 1.
     */
    private void initData() {
        mAmout = getIntent().getStringExtra("amount");
        mType = getIntent().getStringExtra("type");
        money_num_tv.setText(mAmout + " 元");
        if (mType.equals("1")) {
            setCommonTitle("合伙收益明细");
            money_desc.setText("合伙收益");
        } else {
            setCommonTitle("合伙收益明细");
            money_desc.setText("合伙收益");
        }
        getList();
    }


    /**
     * Handles replies routed to the activity itself: the loading dialog is dismissed for any
     * request, and only a request with id 20002 is parsed, replacing the header amount and label
     * with the balance and coin name from UserWalletBean.
     */
    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        super.onHttpResponse(baseRequst);
        DialogHelper.dismissLoadingDialog();
        int id = baseRequst.getRequestId();
        if (id == 20002) {
            Gson parser2 = new Gson();
            UserWalletBean bean = parser2.fromJson(baseRequst.getBaseResponse().json,
                    new TypeToken<UserWalletBean>() {
                    }.getType());
            money_num_tv.setText(bean.getBody().getJfb_balance());
            money_desc.setText(bean.getBody().getCoin_name());
        }
    }

    /**
     * Dismisses the loading dialog after the base class has handled the error.
     */
    @Override
    public void onHttpError(BaseRequst baseRequest) {
        super.onHttpError(baseRequest);
        DialogHelper.dismissLoadingDialog();
        baseRequest.getRequestId();
    }

    /**
     * Binds the views and sets up the list; the refresh layout is looked up under the id
     * refreshLayoutShopList.
     */
    private void initView() {
        money_desc = (TextView) findView(R.id.money_desc);
        money_num_tv = (TextView) findView(R.id.money_num_tv);
        linHomeLoading = (LinearLayout) findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = (TextView) findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = (ImageView) findViewById(R.id.ivHomeLoading);
        recyclerViewInfomationList = (RecyclerView) findViewById(R.id.recyclerViewInfomationList);
        refreshLayoutHome = (SmartRefreshLayout) findViewById(R.id.refreshLayoutShopList);
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // page moves forward before the request is sent and is stepped back on error
                // or an empty reply, so the next load-more asks for the same page again.
                page = page + 1;
                getList();
                // Both indicators close right after the request is sent, not when its reply
                // arrives.
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });
        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh restarts paging at 1, so setsListsData replaces the rows instead of
                // appending them.
                page = 1;
                getList();
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });
        recyclerViewInfomationList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created here, before initData calls getList, so the first reply has an
        // adapter to fill.
        listAdapter = new ListAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        // Item taps are listened for but do nothing.
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
    }
}
