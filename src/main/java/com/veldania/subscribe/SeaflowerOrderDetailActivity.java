/*
 * Shows the details of one order, identified by the orderNo extra, and lets the user verify its
 * remaining tickets. onCreate binds the views and sends request 10514. Its response is parsed with
 * Gson into SeaOrderDetailBean, which fills the event header, the order rows and one row per
 * ticket. Each ticket not yet fully used gets a preselected entry in the shared select list, and
 * tapping its row toggles that entry. The button joins the selected ids with commas and sends
 * request 10515. On success, initData runs again, which rebuilds every view and the select list
 * from fresh data.
 */
package com.veldania.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideto.sharingwealth.MixPayNewActivity;
import com.veldania.base.BaseActivity;
import com.veldania.common.R;
import com.veldania.okHttp.BaseRequst;

import ui.notice.ToastHelper;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SeaflowerOrderDetailActivity extends BaseActivity {

    /**
     * Empty-state frame. It is hidden only after a response with order info and at least one
     * ticket.
     */
    public FrameLayout sea_flower_none_fl;
    public LinearLayout sea_order_user_detail;
    public LinearLayout sea_order_detail;
    public LinearLayout sea_order_user_ll;
    public TextView sea_oder_title;
    public TextView sea_oder_day;
    public TextView tvRecommendPhone;// 地址
    public TextView sea_order_num;
    public TextView sea_order_num_desc;

    /**
     * Made visible only after a valid order response, so nothing can be submitted before tickets
     * are loaded.
     */
    public Button sea_order_verification;// 核销按钮

    /**
     * Read from the intent in onCreate and used as the order key by both the detail request and
     * the write-off request.
     */
    public String orderNo;

    /**
     * One entry per ticket that still has uses left, rebuilt on every load by initTickInfo. Row
     * taps flip each entry's flag, and the button reads the flags to build the id list.
     */
    public List<CYTShopInfoBean> select = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sea_flower_order_detail_layout);

        // Must be read before initData, because the request parameters are taken from it. It is
        // null if the activity was started without the extra.
        orderNo = getIntent().getStringExtra("orderNo");
        initView();
        initData();
    }

    private void initData() {

        // 10514 is the id that onHttpResponse switches on to handle the order detail reply.
        SeaActOrderInfoRequest request = new SeaActOrderInfoRequest(10514, this);
        request.setParams(orderNo);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
    }

    private void initView() {
        sea_flower_none_fl = (FrameLayout) findView(R.id.sea_flower_none_fl);
        sea_order_user_detail = (LinearLayout) findViewById(R.id.sea_order_user_detail);
        sea_order_detail = (LinearLayout) findViewById(R.id.sea_order_detail);
        sea_order_user_ll = (LinearLayout) findViewById(R.id.sea_order_user_ll);

        sea_oder_title = (TextView) findViewById(R.id.sea_oder_title);
        sea_oder_day = (TextView) findViewById(R.id.sea_oder_day);
        tvRecommendPhone = (TextView) findViewById(R.id.tvRecommendPhone);
        sea_order_num = (TextView) findViewById(R.id.sea_order_num);
        sea_order_num_desc = (TextView) findViewById(R.id.sea_order_num_desc);

        sea_order_verification = (Button) findView(R.id.sea_order_verification);
        sea_order_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of selected entries as a comma-separated string. For example,
                // selected ids 7 and 9 give "7,9". With nothing selected, the empty string makes
                // ticketWriteOff show a toast instead of sending.
                String ids = "";
                for (CYTShopInfoBean bean : select) {
                    if (bean.isSlect()) {
                        // The first id is assigned without a separator, so the string never starts
                        // with a comma.
                        if (StringUtils.isEmpty(ids)) {
                            ids = bean.getId();
                        } else {
                            ids += "," + bean.getId();
                        }
                    }
                }

                ticketWriteOff(ids);
            }
        });
        setCommonTitle("订单详情");
    }

    /**
     * Launcher that stores orderNo under the same key that onCreate reads.
     */
    public static void invoke(Context context, String orderNo) {
        Intent intent = new Intent(context, SeaflowerOrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);

    }

    /**
     * Builds a plain label/value row. An empty value makes the right view INVISIBLE, which keeps
     * its space in the layout rather than collapsing it.
     */
    private View initItem1(String left, String right) {
        View item = LinearLayout.inflate(mContext, R.layout.sea_flower_order_item_1, null);
        TextView left_t = (TextView) item.findViewById(R.id.sea_item_left);
        TextView right_t = (TextView) item.findViewById(R.id.sea_item_right);

        left_t.setText(left);
        right_t.setText(right);

        if (StringUtils.isEmpty(right)) {
            right_t.setVisibility(View.INVISIBLE);
        }
        return item;
    }

    /**
     * Builds a ticket row whose right view carries a state tag that drives the tap handling:
     * "NONE" when fully used and "SELECT" otherwise. Later taps switch the tag between "SELECT"
     * and "UNSELECT".
     */
    private View initItem1(final SeaOrderDetailBean.Ticket bean, String left) {
        View item = LinearLayout.inflate(mContext, R.layout.sea_flower_order_item_2, null);
        TextView left_t = (TextView) item.findViewById(R.id.sea_item_left);
        left_t.setText(left);
        final TextView right_t = (TextView) item.findViewById(R.id.sea_item_right);
        int used = 0;
        int allow = 0;

        // If verify_num fails to parse, ticket_num is never read and both counts stay 0. If only
        // ticket_num fails, used keeps its value, so 2 against 0 still marks the row selectable.
        try {
            used = Integer.parseInt(bean.getVerify_num());
            allow = Integer.parseInt(bean.getTicket_num());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 是否已核销
        if (used == allow) {
            right_t.setBackgroundResource(R.drawable.sea_order_used);
            right_t.setTag("NONE");
        } else {
            right_t.setBackgroundResource(R.drawable.sea_order_select);
            right_t.setTag("SELECT");
        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // A fully used row only shows a toast; its ticket has no select entry to
                    // change.
                    String buttonTag = (String) right_t.getTag();
                    if ("NONE".equals(buttonTag)) {
                        ToastHelper.showShortToast(mContext, "已核销");
                        return;
                    }
                    // Finds the select entry with this ticket's id at tap time. It changes the
                    // background, the tag and the entry's flag together, so the screen and the ids
                    // sent stay in step. Any exception in the handler is caught and printed.
                    for (int i = 0; i < select.size(); i++) {
                        if (bean.getId().equals(select.get(i).getId())) {
                            // 改变背景，改变选择条件
                            if ("SELECT".equals(buttonTag)) {
                                right_t.setBackgroundResource(R.drawable.sea_order_un);
                                // 改变tag
                                right_t.setTag("UNSELECT");
                                // 改变选择条件
                                select.get(i).setSlect(false);
                            } else {
                                right_t.setBackgroundResource(R.drawable.sea_order_select);
                                right_t.setTag("SELECT");
                                select.get(i).setSlect(true);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView item1 = (TextView) item.findViewById(R.id.sea_item_name);
        // Shows the real name, or the username when the real name is empty.
        item1.setText(StringUtils.isEmpty(bean.getRealname()) ? bean.getUsername() : bean.getRealname());

        TextView item2 = (TextView) item.findViewById(R.id.sea_item_phone);
        item2.setText(bean.getPhone());

        TextView item3 = (TextView) item.findViewById(R.id.sea_item_email);
        item3.setText(bean.getId_card());

        TextView item4 = (TextView) item.findViewById(R.id.sea_item_id_card);
        // Hides the ID card row when there is no value; the text is still set on the hidden view.
        if (StringUtils.isEmpty(bean.getId_card())) {
            item4.setVisibility(View.GONE);
        }
        item4.setText("身份证" + bean.getId_card());
        return item;
    }

    private void initActiveInfo(SeaOrderDetailBean.Activity_info info, String number) {
        // Date line in the form "start-end", built from the raw strings without any formatting.
        sea_oder_day.setText(info.getStartTime() + "-" + info.getEndTime());
        sea_oder_title.setText(info.getTitle());
        // Placeholder kept when the address is null or empty.
        String address = "暂未获得地址信息";
        if (!StringUtils.isEmpty(info.getAddress())) {
            address = info.getAddress();
        }
        tvRecommendPhone.setText(address);

        // number is passed in by the caller as the first ticket's ticket_num.
        sea_order_num.setText("票号：" + number);

    }

    private void initOrderInfo(SeaOrderDetailBean.Order_info info) {
        try {
            // Clears rows from a previous load, so a reload after a write-off does not append
            // duplicates.
            if (sea_order_detail.getChildCount() > 0) {
                sea_order_detail.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sea_order_detail.addView(initItem1("订单编号", info.getOrder_no()));
        sea_order_detail.addView(initItem1("手  机  号", info.getMobile()));
        sea_order_detail.addView(initItem1("创建时间", info.getCtime()));
        sea_order_detail.addView(initItem1("付款时间", info.getPay_time()));
        sea_order_detail.addView(initItem1("数       量", info.getTicket_num()));
        // The total is price times quantity via MixPayNewActivity.multi. Concatenating with ""
        // turns the result into display text.
        sea_order_detail.addView(
                initItem1("总       价", "" + MixPayNewActivity.multi(info.getTicket_price(), info.getTicket_num())));
        sea_order_detail.addView(initItem1("实       付", info.getActual_amount()));

    }

    private void initTickInfo(List<SeaOrderDetailBean.Ticket> ticket) {
        // Cleared first so that entries from a previous load, including tickets now fully used,
        // are not submitted again.
        select.clear();
        try {
            if (sea_order_user_ll.getChildCount() > 0) {
                sea_order_user_ll.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < ticket.size(); i++) {
            sea_order_user_ll.addView(initItem1(ticket.get(i), "用户" + (i + 1) + "信息"));

            int used = 0;
            int allow = 0;

            try {
                used = Integer.parseInt(ticket.get(i).getVerify_num());
                allow = Integer.parseInt(ticket.get(i).getTicket_num());
            } catch (Exception e) {
                e.printStackTrace();

            }
            // 是否已核销
            if (used != allow) {
                CYTShopInfoBean bean = new CYTShopInfoBean();
                bean.setSlect(true);
                bean.setId(ticket.get(i).getId());
                select.add(bean);
            }
        }
    }

    /**
     * 核销
     */
    private void ticketWriteOff(String ids) {
        // Stops here without a request when nothing is selected.
        if (StringUtils.isEmpty(ids)) {
            ToastHelper.showShortToast(mContext, "请选择核销人员");
            return;
        }
        // 10515 is the id that onHttpResponse uses to recognise a finished write-off.
        TicketWriteOffRequest request = new TicketWriteOffRequest(10515, this);
        request.setParams(orderNo, ids);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        // The base class handling runs before the switch on the request id.
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            case 10514:
                JsonObject object = request.getBaseResponse().getBodyJsonObject();

                Gson parser = new Gson();

                // Gson fills the bean's fields by matching JSON keys to their names.
                SeaOrderDetailBean bean = parser.fromJson(object, SeaOrderDetailBean.class);

                // Without order_info or tickets the empty-state frame stays visible and the verify
                // button is not shown.
                if (bean != null && bean.getOrder_info() != null && bean.getTickets_list() != null
                        && !bean.getTickets_list().isEmpty()) {
                    sea_flower_none_fl.setVisibility(View.GONE);
                    sea_order_verification.setVisibility(View.VISIBLE);
                    Log.e("111", "111");

                    // The header shows the first ticket's ticket_num, even when the order holds
                    // several tickets.
                    initActiveInfo(bean.getActivity_info(), bean.getTickets_list().get(0).getTicket_num());
                    initOrderInfo(bean.getOrder_info());
                    initTickInfo(bean.getTickets_list());

                    for (SeaOrderDetailBean.Ticket t : bean.getTickets_list()) {
                        try {
                            Integer.parseInt(t.getVerify_num());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Shows progress as the first ticket's verify_num over the order's ticket_num,
                    // for example "1/3".
                    sea_order_num_desc
                            .setText(bean.getTickets_list().get(0).getVerify_num() + "/" + bean.getOrder_info().getTicket_num());

                }

                break;
            case 10515:
                // Reloads the order so that tags, rows, counts and the select list reflect the
                // tickets just used.
                ToastHelper.showShortToast(mContext, "核销成功");
                initData();
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
    }
}
