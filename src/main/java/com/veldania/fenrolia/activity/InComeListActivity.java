/*
 * Lists income or coin records in a pull-to-refresh, paged list. initData picks one of two modes
 * from the "type" extra. Type -1, which is also the value when the extra is missing, loads a
 * balance header through getJfbInfo and pages through coin records. Every other type shows the
 * passed amount and pages through wallet records filtered by that type. Both list requests share
 * the page field with the refresh and load-more listeners, and their callbacks feed ListAdapter,
 * which replaces the rows on page 1 and appends them on later pages, while changeState swaps the
 * list for an empty placeholder.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.mideto.sharingwealth.UserWalletBean;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseUniApp;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.module.WalletBean;
import com.veldania.fenrolia.req.CoinRecordListRequest;
import com.veldania.fenrolia.req.IntegralInfoReq;
import com.veldania.fenrolia.req.WalletListRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.net2.OkHttpHelper;
import app.util.StringUtils;
import ui.notice.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class InComeListActivity extends BaseActivity implements View.OnClickListener {
    public TextView money_desc, money_num_tv;
    public LinearLayout linHomeLoading;
    public SmartRefreshLayout refreshLayoutHome;
    public TextView tvHomeLoadContent;
    public ImageView ivHomeLoading;
    /**
     * View states accepted by changeState.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;
    public final int NONE = 2;
    public RecyclerView recyclerViewInfomationList;
    public ListAdapter listAdapter;
    /**
     * 1-based page number shared by both list requests; the listeners move it before a request,
     * and error callbacks step it back.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Mode selector from the intent; compared against INTEGRAL to choose which request to send and
     * which fields a row shows.
     */
    public int type;
    public String mAmout = "0";
    /**
     * Type filter sent with the wallet list request; initData sets it to the type as a string, so
     * it stays "100" only in coin record mode.
     */
    public String mType = "100";
    public TextView tvIncomeChange;
    /**
     * Type values: these match the literals 100 and 0 to 3 compared in initData, and INTEGRAL
     * matches the -1 default read from the intent.
     */
    public static int ALL = 100;
    public static int SELF = 0;
    public static int RICH = 1;
    public static int REGION = 2;
    public static int ADS = 3;
    public static int INTEGRAL = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);
        initView();
        initData();
    }

    private void initView() {
        tvIncomeChange = (TextView) findView(R.id.tvIncomeChange);
        tvIncomeChange.setOnClickListener(this);
        money_desc = (TextView) findView(R.id.money_desc);
        money_num_tv = (TextView) findView(R.id.money_num_tv);
        linHomeLoading = findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = findViewById(R.id.ivHomeLoading);
        recyclerViewInfomationList = findViewById(R.id.recyclerViewInfomationList);
        refreshLayoutHome = findViewById(R.id.refreshLayoutShopList);

        //上拉加载
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(mContext));
        //下拉刷新
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(mContext));
        //上拉加载
        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request reads it; if that request fails, its
                // error callback steps the page back so the next pull retries the same page.
                page++;
                if (type == INTEGRAL) {
                    getCoinRecordList();
                } else {
                    getList();
                }

                // Both indicators are closed right after the request is sent, not when its
                // response arrives.
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });//下来刷新
        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                if (type == INTEGRAL) {
                    getCoinRecordList();
                } else {
                    getList();
                }

                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });

        recyclerViewInfomationList.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new ListAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });

    }

    /**
     * 更改页面状态
     */
    private void changeState(int status) {
        // ERROR shows the no-data placeholder in place of the list; NONE hides both the list and
        // the placeholder.
        switch (status) {
            case NORMAL:
                linHomeLoading.setVisibility(View.GONE);
                refreshLayoutHome.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                linHomeLoading.setVisibility(View.VISIBLE);
                refreshLayoutHome.setVisibility(View.GONE);
                ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
                tvHomeLoadContent.setText("暂无数据~");
                break;
            case NONE:
                linHomeLoading.setVisibility(View.GONE);
                refreshLayoutHome.setVisibility(View.GONE);
                break;
        }
    }

    private void getCoinRecordList() {
        // The callback is an anonymous IRequst, so this response is handled here and never reaches
        // the activity's own onHttpResponse.
        CoinRecordListRequest infomationDetailsRequst = new CoinRecordListRequest(10101, new IRequst() {
            @Override
            public void onHttpError(BaseRequst request) {
                // A failed first page leaves nothing to show. A failed later page keeps the rows
                // already loaded and undoes the increment, e.g. page 3 fails and page goes back to
                // 2.
                if (page == 1) {
                    changeState(ERROR);
                } else {
                    changeState(NORMAL);
                    page--;
                }
            }

            @Override
            public void onHttpResponse(BaseRequst requst) {

                JsonObject jsonbody = requst.getBaseResponse().getBodyJsonObject();
                if (jsonbody != null) {
                    Gson parser = new Gson();
                    WalletBean bean = parser.fromJson(jsonbody, WalletBean.class);
                    // Rows come from getCoinRecordList. An empty later page keeps the list visible
                    // but does not step page back, so the next pull asks for the page after it.
                    if (bean != null && bean.getCoinRecordList() != null && bean.getCoinRecordList().size() > 0) {
                        changeState(NORMAL);
                        listAdapter.setsListsData(bean.getCoinRecordList());
                    } else {
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            changeState(NORMAL);
                        }
                    }
                } else {
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        changeState(NORMAL);
                    }
                }
            }
        });

        // The page is read here, when the request is built, so any change made after this call
        // does not affect the request.
        infomationDetailsRequst.setParams(page, pageSize);
        OkHttpHelper.getInstance().doRequestSigned(mContext, infomationDetailsRequst, false);
    }


    private void getList() {
        // Same flow as getCoinRecordList, but it reads rows from getList and also sends mType as a
        // filter.
        WalletListRequest infomationDetailsRequst = new WalletListRequest(10109, new IRequst() {
            @Override
            public void onHttpError(BaseRequst request) {
                if (page == 1) {
                    changeState(ERROR);
                } else {
                    changeState(NORMAL);
                    page--;
                }
            }

            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject jsonbody = requst.getBaseResponse().getBodyJsonObject();
                if (jsonbody != null) {
                    Gson parser = new Gson();
                    WalletBean bean = parser.fromJson(jsonbody, WalletBean.class);
                    if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                        changeState(NORMAL);
                        listAdapter.setsListsData(bean.getList());
                    } else {
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            changeState(NORMAL);
                        }
                    }
                } else {
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        changeState(NORMAL);
                    }
                }
            }
        });

        infomationDetailsRequst.setParams(page, pageSize, mType);
        OkHttpHelper.getInstance().doRequestSigned(mContext, infomationDetailsRequst, false);
    }


    @Override
    public void onHttpResponse(BaseRequst requst) {
        super.onHttpResponse(requst);
        // Closes the loading dialog that getJfbInfo opened.
        DialogHelper.dismissLoadingDialog();
        // Only request 20002 arrives here, sent by getJfbInfo with this activity as its callback;
        // its balance and coin name replace the header text.
        if (requst.getRequestId() == 20002) {
            Gson parser = new Gson();
            UserWalletBean bean = parser.fromJson(requst.getBaseResponse().json, new TypeToken<UserWalletBean>() {
            }.getType());
            money_num_tv.setText(bean.getBody().getJfb_balance());
            money_desc.setText(bean.getBody().getCoin_name());
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
        // The header keeps whatever it showed when the balance request fails.
        DialogHelper.dismissLoadingDialog();
        request.getRequestId();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvIncomeChange:
                // Opens the fixed page path in the embedded app through BaseUniApp.
                BaseUniApp.openDefaultApp(mContext, "pages/product/list?adv_money=1");
                break;
        }
    }

    /**
     * Row adapter used by both modes; the fields a row shows depend on the activity's type field.
     */
    public class ListAdapter extends BaseQuickAdapter<WalletBean.WalletListBean, BaseViewHolder> {

        /**
         * Scratch buffer holding only the most recent batch; every call to setsListsData clears
         * it.
         */
        public ArrayList<WalletBean.WalletListBean> sLists = new ArrayList<>();


        public ListAdapter() {
            super(R.layout.item_wallet_list);
        }

        public void setsListsData(List<WalletBean.WalletListBean> sList) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (sList != null && sList.size() > 0) {
                sLists.addAll(sList);
            }
            // Reads the activity's page field: page 1 replaces the shown rows, and any later page
            // appends the batch to them.
            if (page != 1) {
                addData(sLists);
            } else {
                replaceData(sLists);
            }
        }


        @Override
        public void convert(@NonNull BaseViewHolder holder, WalletBean.WalletListBean bean) {
            if (bean != null) {
                TextView tvRich = holder.getView(R.id.tvWalletTime);
                // Coin records show creation time and behavior name; the amount gets a leading
                // minus unless method is "1".
                if (type == INTEGRAL) {
                    tvRich.setText(bean.getCreateTime());
                    holder.setText(R.id.tvWalletOrder, bean.getBehaviorName());
                    if (bean.getMethod().equals("1")) {
                        holder.setText(R.id.tvWalletMount, StringUtils.formatAmount(bean.getAmount()));
                    } else {
                        holder.setText(R.id.tvWalletMount, "-" + StringUtils.formatAmount(bean.getAmount()));
                    }
                } else {
                    // Wallet records show order number, amount and the formatted income time.
                    holder.setText(R.id.tvWalletOrder, bean.getOrderNo());
                    holder.setText(R.id.tvWalletMount, StringUtils.formatAmount(bean.getAmount()));
                    tvRich.setText(StringUtils.formatTime(bean.getIncomeTime()));
                }
                TextView tvState = holder.getView(R.id.tvWalletState);
                // mType "0" hides the source user column; in coin record mode mType stays "100",
                // so the column there depends only on fromUser.
                if ("0".equals(mType)) {
                    tvState.setVisibility(View.GONE);
                } else {
                    if (bean == null || StringUtils.isEmpty(bean.getFromUser())) {
                        tvState.setVisibility(View.GONE);
                    } else {
                        tvState.setVisibility(View.VISIBLE);
                        // Masks the middle four digits of any eleven-digit run, e.g. "12345678901"
                        // becomes "123****8901"; text without such a run is shown unchanged.
                        tvState.setText(bean.getFromUser().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    }
                }
            }
        }
    }


    private void initData() {
        // A missing "type" extra yields -1, which selects coin record mode.
        type = getIntent().getIntExtra("type", -1);
        Log.i("ttt", "" + type);
        if (type == INTEGRAL) {
            setCommonTitle("共富余额");
            getJfbInfo();
            getCoinRecordList();
        } else {
            mAmout = getIntent().getStringExtra("amount");
            // The amount string is shown as passed, with the unit appended.
            money_num_tv.setText(mAmout + " 元");
            // Types outside 100 and 0 to 3 keep the default title and label, but still load a list
            // filtered by their own value.
            if (type == 100) {
                setCommonTitle("累计收益明细");
                money_desc.setText("累计收益");
            } else if (type == 0) {
                setCommonTitle("自购收益明细");
                money_desc.setText("自购收益");
            } else if (type == 1) {
                setCommonTitle("共富收益明细");
                money_desc.setText("共富收益");
            } else if (type == 2) {
                setCommonTitle("区域收益明细");
                money_desc.setText("区域收益");
            } else if (type == 3) {
                setCommonTitle("广告收益明细");
                money_desc.setText("广告收益");
            }
            // Keeps the request filter equal to the chosen type, e.g. type 2 sends "2".
            mType = type + "";
            getList();
        }

    }


    /**
     * Starts the screen for one type and the amount to show in its header; the amount is not read
     * when type is INTEGRAL.
     */
    public static void invoke(Context context, int type, String amount) {
        Intent intent = new Intent(context, InComeListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }

    private void getJfbInfo() {
        // The loading dialog stays until the activity's onHttpResponse or onHttpError dismisses
        // it.
        DialogHelper.showLoadingDialog(this);
        IntegralInfoReq infomationListRequest = new IntegralInfoReq(20002, this);
        infomationListRequest.setParams();
        OkHttpHelper.getInstance().doRequestWithParamString(this, infomationListRequest);
    }



}
