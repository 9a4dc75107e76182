/*
 * Shows one page-by-page list of orders for a given order type, with pull-to-refresh and
 * load-more. onCreateView binds the views, reads the type argument and fetches the first page;
 * getList sends a signed request for the current page, page size and type, and its callbacks
 * switch the screen through changeState and hand results to the inner ListAdapter. The page field
 * is shared by the refresh listeners, the response callbacks and the adapter, which appends or
 * replaces rows depending on its value. ListAdapter binds each order row: image, time, status
 * label, a source icon and the rebate text.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseFragment;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.MainActivity;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.OrderBean;
import com.veldania.fenrolia.req.OrderDetailRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.emoji.ListItem;
import app.util.StringUtils;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderListFragment extends BaseFragment {



    /**
     * Screen states passed to changeState: NORMAL shows the list, ERROR shows the empty-data
     * layout with the shopping button, and NO_NET shows the network-error image with tap-to-retry.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;
    public final int NO_NET = 2;

    public TextView tvOrderListGoShoping;

    public LinearLayout linOrderListEmpty;
    public LinearLayout linHomeLoading;
    public ImageView ivHomeLoading;
    public TextView tvHomeLoadContent;

    /**
     * Current 1-based page. Refresh resets it to 1 and load-more increments it before calling
     * getList; the callbacks step it back when a later page fails or comes back empty.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Order type sent with each request; replaced in initData by the "type" argument set in
     * getInstance.
     */
    public String type= "1";
    public SmartRefreshLayout refreshLayoutHome;
    public RecyclerView recyclerViewInfomationList;
    public ListAdapter listAdapter;

    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * Each branch sets the visibility of every container it touches, so the last call decides what
     * is shown. Click listeners are set again on every ERROR or NO_NET call, replacing the earlier
     * ones.
     */
    private void changeState(int netState) {
        if (netState == NORMAL) {
            linHomeLoading.setVisibility(View.GONE);
            refreshLayoutHome.setVisibility(View.VISIBLE);
            tvOrderListGoShoping.setVisibility(View.GONE);
            linOrderListEmpty.setVisibility(View.GONE);

        } else if (netState == ERROR) {
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
            tvHomeLoadContent.setVisibility(View.GONE);
            tvOrderListGoShoping.setVisibility(View.VISIBLE);
            linOrderListEmpty.setVisibility(View.VISIBLE);
            // The shopping button posts a ListItem with index 4 on the default EventBus, opens
            // MainActivity and finishes the host activity.
            tvOrderListGoShoping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListItem listItem =new ListItem();
                    listItem.setIndex(4);
                    EventBus.getDefault().post(listItem);
                    MainActivity.invoke(context);
                    context.finish();
                }
            });
        } else if (netState == NO_NET) {
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_net);
            tvHomeLoadContent.setText("网络异常~");
            tvOrderListGoShoping.setVisibility(View.GONE);
            linOrderListEmpty.setVisibility(View.GONE);
            // Retry keeps the current page. NO_NET is only chosen while page is 1, so the retry
            // asks for the first page again.
            ivHomeLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivHomeLoading.setBackgroundResource(R.mipmap.bg_loading);
                    getList();
                }
            });
        }
    }

    /**
     * Stores the type in the arguments bundle under "type", which initData reads when the view is
     * created.
     */
    public static OrderListFragment getInstance(String type) {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    /**
     * Builds the request with the current page, pageSize and type, so page must already be updated
     * before this is called. Request id 10106 and the sign flag are passed through unchanged.
     */
    private void getList(){
        OrderDetailRequest orderDetailRequest=new OrderDetailRequest(10106, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                JsonObject jsonObject = request.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    OrderBean OrderBean = new Gson().fromJson(jsonObject, OrderBean.class);
                    // Only a non-empty order list counts as data. An empty or missing list on page
                    // 1 shows the ERROR state. On a later page it just rolls page back and keeps
                    // the list.
                    if (OrderBean != null && OrderBean.getOrderList()!=null && OrderBean.getOrderList().size() > 0) {
                        changeState(NORMAL);
                        listAdapter.setsListsData(OrderBean.getOrderList());
                    } else {
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            // Undoes the load-more increment, so the next load-more asks for the
                            // same page again. For example, if page 3 comes back empty, page
                            // returns to 2 and the next scroll asks for 3 again.
                            page--;
                            changeState(NORMAL);
                        }
                    }

                } else {
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        page--;
                        changeState(NORMAL);
                    }
                }

            }

            @Override
            public void onHttpError(BaseRequst request) {
                // Only a first-page failure changes the screen. Error code 10000 is the one case
                // mapped to NO_NET, and every other code (or a null request) shows ERROR.
                // Later-page failures roll page back and leave the loaded rows in place.
                if (page ==1) {
                    if (request != null && request.getErrorCode() == 10000) {
                        changeState(NO_NET);
                    } else {
                        changeState(ERROR);
                    }
                }else{
                    page--;
                    changeState(NORMAL);
                }

            }
        });
        orderDetailRequest.setParams(page,pageSize,type);
        OkHttpHelper.getInstance().doRequestSigned(context,orderDetailRequest,false);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getString returns null when the key is absent, so an argument bundle without
            // "type" leaves type null, not the default "1".
            type = arguments.getString("type");
        }
    }

    /**
     * Must run before getList: the response callbacks use refreshLayoutHome, the state views and
     * listAdapter, which are all assigned here.
     */
    public void initView(View view) {
        linOrderListEmpty=view.findViewById(R.id.linOrderListEmpty);
        tvOrderListGoShoping=view.findViewById(R.id.tvOrderListGoShoping);
        linHomeLoading = view.findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = view.findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = view.findViewById(R.id.ivHomeLoading);
        recyclerViewInfomationList = view.findViewById(R.id.recyclerViewInfomationList);

        // The layout id differs from the field name; the field holds the view with id
        // refreshLayoutShopList.
        refreshLayoutHome = (SmartRefreshLayout) view.findViewById(R.id.refreshLayoutShopList);
        refreshLayoutHome.setEnableRefresh(true);
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(context));
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(context));
        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes setsListsData replace the rows instead of appending to
                // them.
                page=1;
                getList();
                // The header and footer are closed right after getList is called, not from the
                // response callbacks.
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });
        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before the request so getList asks for the next page. Load-more shows
                // its footer for a 1000 ms delay before closing.
                page++;
                getList();
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore(1000);
            }
        });

        recyclerViewInfomationList.setLayoutManager(new LinearLayoutManager(context));
        listAdapter = new OrderListFragment.ListAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters here. initView creates the views and adapter, initData sets type, and
        // then getList reads both.
        View view = inflater.inflate(R.layout.fragment_order__list, container, false);
        initView(view);
        initData();
        getList();
        return view;
    }


    public class ListAdapter extends BaseQuickAdapter<OrderBean.OrderList, BaseViewHolder> {

        public ArrayList<OrderBean.OrderList> sLists = new ArrayList<>();
        public ListAdapter() {
            super(R.layout.item_order_list);
        }

        /**
         * Copies the incoming rows into sLists and then either appends them (page other than 1) or
         * replaces all rows (page 1). For example, a refresh with 20 rows shows exactly those 20,
         * and a following load-more with 20 rows grows the list to 40.
         */
        public void setsListsData(List<OrderBean.OrderList> sLists) {
            if (this.sLists == null) {
                this.sLists = new ArrayList<>();
            }
            this.sLists.clear();
            if (sLists != null && sLists.size() > 0) {
                this.sLists.addAll(sLists);
            }
            if (page != 1) {
                this.addData(this.sLists);
            } else {
                this.replaceData(this.sLists);
            }
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, OrderBean.OrderList orderList) {
            ImageView iv=holder.getView(R.id.ivGoodsImg);
            GlideUtil.getInstance().loadRoundImage(context,iv ,orderList.getGoodsImg(), R.mipmap.bg_defalut,16);
            holder.<TextView>getView(R.id.tvCreateTime).setText(StringUtils.formatTime(orderList.getCreateTime().longValue()));

            TextView tvStatus=holder.findView(R.id.tvOrderstatus);
            LinearLayout linFan=holder.findView(R.id.linFan);

            // Status "1" and "3" each show their own label on the same background. "-1" hides the
            // label. Any other status gets a different background and a fourth label.
            if (orderList.getStatus().equals("1")){
                linFan.setBackgroundResource(R.drawable.shape_ffff084a_0);
                tvStatus.setVisibility(View.VISIBLE);
                linFan.setVisibility(View.VISIBLE);
                tvStatus.setText("已支付");
            }else if (orderList.getStatus().equals("3")) {
                linFan.setBackgroundResource(R.drawable.shape_ffff084a_0);
                tvStatus.setVisibility(View.VISIBLE);
                linFan.setVisibility(View.VISIBLE);
                tvStatus.setText("已完成");
            }else if (orderList.getStatus().equals("-1")) {
                linFan.setBackgroundResource(R.drawable.shape_ffff084a_0);
                tvStatus.setText("");
                tvStatus.setVisibility(View.GONE);
                linFan.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
                linFan.setVisibility(View.VISIBLE);
                linFan.setBackgroundResource(R.drawable.shape_e6000000_2);
                tvStatus.setText("已失效");
            }
            ImageView FromImg=holder.findView(R.id.ivplatFromImg);

            // Order types "2", "3", "5" and "11" each select their own small source icon; any
            // other type hides the icon.
            if (orderList.getOrderType().equals("2")){
                FromImg.setVisibility(View.VISIBLE);
                FromImg.setBackgroundResource(R.mipmap.icon_tao_bao_smal);
            }else if (orderList.getOrderType().equals("3")){
                FromImg.setVisibility(View.VISIBLE);
                FromImg.setBackgroundResource(R.mipmap.icon_pin_duo_smal);
            }else if (orderList.getOrderType().equals("5")) {
                FromImg.setVisibility(View.VISIBLE);
                FromImg.setBackgroundResource(R.mipmap.icon_j_d_smal);
            } else if (orderList.getOrderType().equals("11")) {
                FromImg.setVisibility(View.VISIBLE);
                FromImg.setBackgroundResource(R.mipmap.icon_e_le_me_smal);
            }else {
                FromImg.setVisibility(View.GONE);
            }
            holder.setText(R.id.tvgoodsName, orderList.getGoodsName());
            holder.setText(R.id.tvgoodsNum,"×"+orderList.getGoodsNum());
            holder.setText(R.id.tvorderNo, orderList.getOrderNo());
            // The amount is parsed and then re-formatted through StringUtils, not shown as the raw
            // string.
            holder.setText(R.id.tvamount, StringUtils.format(StringUtils.parse(orderList.getAmount())));

            // Exactly 0 gets one no-rebate text. Any value below 0.01, including negatives, gets a
            // shorter one. Otherwise the value is printed after a prefix. For example, 0.005 shows
            // the short text and 1.5 shows the prefix followed by 1.5.
            if (orderList.getReturnAmount()==0) {
                linFan.setVisibility(View.VISIBLE);
                holder.setText(R.id.tvreturnAmount, "该订单无返佣");
            }else{
                linFan.setVisibility(View.VISIBLE);
                if(orderList.getReturnAmount()<0.01){
                    holder.setText(R.id.tvreturnAmount, "无返佣");
                }else {
                    holder.setText(R.id.tvreturnAmount, "返¥ " + orderList.getReturnAmount());
                }
            }


        }

    }

}
