/*
 * Lets the user pick a tier and a recharge package for one source and pay for it. onCreate shows a
 * loading dialog, builds the views and requests the source info for the "sourceId" extra.
 * onHttpResponse parses that reply into bean, fills the header with the tiers and fills the goods
 * grid with the first tier's packages. Choosing a tier or a package updates the shared
 * selectItemPosition and select indices, and the goods adapter reloads the package description
 * into the WebView. submit checks the account, asks for confirmation and sends the pay request;
 * its reply is parsed into a JSClick and handed to PayLauncher.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veldania.base.BaseActivity;
import com.veldania.common.module.JSClick;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.FlowCardBean;
import com.veldania.fenrolia.req.FlowCardPayInfoRequest;
import com.veldania.fenrolia.req.FlowCardPayRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.core.ActivityStack;
import app.ui.dialog.AlertDialogBuilder;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.core.common.util.ClickUtils;
import app.util.PayLauncher;
import app.util.StringUtils;
import app.core.common.util.UserUtils;
import app.net2.OkHttpHelper;
import app.core.storage.PathUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets ARouter open this screen by path as well as through invoke. Both adapters
 * are inner classes, so they read and write bean, selectItemPosition and selectNo of the enclosing
 * activity.
 */
@Route(path = "/activity/FlowCardPayActivity")
public class FlowCardPayActivity extends BaseActivity implements View.OnClickListener {

    public WebView flow_card_tg;
    public EditText flow_card_account_et;
    public TextView flow_card_account_desc;
    public TextView flow_card_submit;
    public ImageView flow_card_logo;
    public RecyclerView flow_card_head_recycle;
    public RecyclerView flow_card_foot_recycle;

    public FlowCardAdapter mAdapter;
    public FlowCardHeadAdapter mHeadAdapter;
    /**
     * Null until the info reply is parsed; submit does nothing while it is null.
     */
    public FlowCardBean bean;
    /**
     * Goods number of the highlighted package, sent with the account on payment. It is set only in
     * FlowCardAdapter.convert when the row at index select is bound, and reset to null whenever
     * the goods list is replaced, so it stays null until that row has been drawn.
     */
    public String selectNo;
    /**
     * Index into bean.getVipList() of the chosen tier, written by the header adapter and read by
     * both adapters. Starting at 0 matches the first tier's goods loaded in onHttpResponse.
     */
    public int selectItemPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_card_pay_layout);
        // The 10105 response branch and onHttpError dismiss this dialog.
        DialogHelper.showLoadingDialog(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onHttpError(BaseRequst baseRequst) {
        super.onHttpError(baseRequst);
        DialogHelper.dismissLoadingDialog();
    }

    private void initData() {
        // A missing extra gives null, which is passed on to the request unchanged.
        String sourceId = getIntent().getStringExtra("sourceId");
        getCommunityInfo(sourceId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both grid click handlers use mAdapter and bean. Before the info reply arrives both lists are
     * empty, so there is nothing to tap.
     */
    private void initView() {
        flow_card_submit = (TextView) findView(R.id.flow_card_submit);
        flow_card_submit.setOnClickListener(this);
        flow_card_account_et = (EditText) findView(R.id.flow_card_account_et);
        flow_card_tg = (WebView) findView(R.id.flow_card_tg);
        WebSettings settings = flow_card_tg.getSettings();
        // JavaScript is on and zoom controls are off, matching the user-scalable=no viewport tag
        // that getHtmlData adds to every page.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        flow_card_logo = (ImageView) findView(R.id.flow_card_logo);
        flow_card_account_desc = (TextView) findView(R.id.flow_card_account_desc);

        flow_card_head_recycle = (RecyclerView) findViewById(R.id.flow_card_head_recycle);
        mHeadAdapter = new FlowCardHeadAdapter();
        // Four tier tiles per row.
        flow_card_head_recycle.setLayoutManager(new GridLayoutManager(mContext, 4));
        flow_card_head_recycle.setAdapter(mHeadAdapter);
        mHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                // Order matters: selectItemPosition must change before setsListsData, because that
                // call reads it to pick which tier's description to load. Replacing the goods also
                // resets select to 0 and clears selectNo.
                mHeadAdapter.initSelectItem(position);
                mAdapter.setsListsData(bean.getVipList().get(position).getDataList());
            }
        });

        flow_card_foot_recycle = (RecyclerView) findViewById(R.id.flow_card_foot_recycle);
        mAdapter = new FlowCardAdapter();
        // Packages are laid out three per row in a vertical staggered grid.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        flow_card_foot_recycle.setLayoutManager(mStaggeredGridLayoutManager);
        flow_card_foot_recycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                // Moves the highlight and reloads the description; selectNo follows when the rows
                // are rebound.
                mAdapter.updateSelect(position);
            }
        });
    }

    private void getCommunityInfo(String sourceId) {

        // Passing this makes the reply arrive in this activity's onHttpResponse or onHttpError.
        // There it is told apart from the pay reply by the number given here.
        FlowCardPayInfoRequest request = new FlowCardPayInfoRequest(10105, this);
        request.setParams(sourceId);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
    }


    public static void invoke(Context context, String sourceId) {
        // A second tap inside ClickUtils' fast-click window returns without starting another copy
        // of the screen.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, FlowCardPayActivity.class);
        intent.putExtra("sourceId", sourceId);
        context.startActivity(intent);
    }


    /**
     * Wraps a server HTML fragment in a page whose viewport fits the device width, with images
     * scaled to 100% width and automatic height, and all margins set to zero. For "<p>Hi</p>" the
     * result is the head string, then "<p>Hi</p>", then the closing tags. A null argument is
     * appended as the text "null".
     */
    private String getHtmlData(String html) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>";
        String end = "</body></html>";
        StringBuilder sb = new StringBuilder();
        sb.append(head).append(html).append(end);
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flow_card_submit) {
            submit();
        }

    }

    private void submit() {
        // Trimmed, so an account made only of spaces counts as empty and shows the toast.
        String account = flow_card_account_et.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            ToastHelper.showToast(this, "请输入充值账号");
            return;
        }
        // Returns silently if the info reply has not arrived or no package row has been bound yet.
        if (bean == null || selectNo == null) {
            return;
        }
        // The dialog shows the account as its title and the source's recharge description as its
        // message; nothing is sent unless the positive button is pressed.
        new AlertDialogBuilder(mContext).create()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(account)
                .setMessage(bean.getSourceInfo().getRechargeDesc())
                .setWidthPercent(0.75f)
                .setPositiveButton(mContext.getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // selectNo is read when the button is pressed, while account is the value
                        // captured when submit ran.
                        FlowCardPayRequest request = new FlowCardPayRequest(121, FlowCardPayActivity.this);
                        request.setParams(selectNo, account);
                        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }


    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        BaseResponse baseResponse = baseRequst.getBaseResponse();
        super.onHttpResponse(baseRequst);
        int requestId = baseRequst.getRequestId();
        // Pay reply: the body becomes a JSClick tagged with type "FLOW_CARD". It is passed,
        // together with the top activity of ActivityStack, to PayLauncher.launchMixPay.
        if (requestId == 121) {
            JSClick jsClick;
            Gson jsonParser = new Gson();
            jsClick = jsonParser.fromJson(baseResponse.getBodyJsonObject(), JSClick.class);
            jsClick.setType("FLOW_CARD");
            PayLauncher.launchMixPay(ActivityStack.getTopActivity(), jsClick, 83);
        } else if (requestId == 10105) {
            JsonObject jsonObject = baseResponse.getBodyJsonObject();
            // The dialog is closed before the null check, so it goes away even when the body is
            // empty.
            DialogHelper.dismissLoadingDialog();
            if (jsonObject != null) {
                Gson jsonParser = new Gson();
                bean = jsonParser.fromJson(jsonObject, FlowCardBean.class);
                if (bean != null) {
                    setCommonTitle(bean.getSourceInfo().getSource());
                    GlideUtil.getInstance().loadImage(mContext, flow_card_logo, bean.getSourceInfo().getBackUrl());
                    flow_card_account_desc.setText(bean.getSourceInfo().getRechargeModePro());
                    // The header is filled first, then the goods for tier 0 are loaded, matching
                    // the initial selectItemPosition. With no tiers, the goods grid is left
                    // untouched.
                    mHeadAdapter.setsListsData(bean.getVipList());
                    if (!bean.getVipList().isEmpty()) {
                        mAdapter.setsListsData(bean.getVipList().get(0).getDataList());
                    }
                }
            }
        }
    }

    /**
     * Used when there is only one tier: the tile always gets the single-tile drawable, bold and
     * white, whatever isSelect is.
     */
    private void setOne(boolean isSelect, TextView textView) {
        textView.setBackgroundResource(R.drawable.flow_card_one);
        textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.WHITE);

    }

    /**
     * Style for the first of two or more tiles. A selected tile gets the check drawable with bold
     * white text; otherwise it gets the default drawable, normal weight and the #7A4B2C text
     * colour.
     */
    private void setLeft(boolean isSelect, TextView textView) {

        if (isSelect) {
            textView.setBackgroundResource(R.drawable.flow_card_first_check);
            textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundResource(R.drawable.flow_card_first_default);
            textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(Color.parseColor("#7A4B2C"));
        }
    }


    /**
     * Same selected and unselected rules as setLeft, with the middle drawables.
     */
    private void setMiddle(boolean isSelect, TextView textView) {
        if (isSelect) {
            textView.setBackgroundResource(R.drawable.flow_card_middle_check);
            textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundResource(R.drawable.flow_card_middle_default);
            textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(Color.parseColor("#7A4B2C"));
        }
    }

    /**
     * Same rules again with the right-end drawables, used for the last tile.
     */
    private void setRight(boolean isSelect, TextView textView) {
        if (isSelect) {
            textView.setBackgroundResource(R.drawable.flow_card_right_check);
            textView.setTextColor(Color.WHITE);
            textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setBackgroundResource(R.drawable.flow_card_right_default);
            textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(Color.parseColor("#7A4B2C"));
        }
    }

    /**
     * Header grid of tiers. A tile's shape depends on how many tiers there are and where it sits,
     * and its highlight depends on the activity's selectItemPosition.
     */
    public class FlowCardHeadAdapter extends BaseQuickAdapter<FlowCardBean.VipList, BaseViewHolder> {

        public ArrayList<FlowCardBean.VipList> sLists = new ArrayList<>();

        public FlowCardHeadAdapter() {
            super(R.layout.flow_card_head_item);
        }

        /**
         * Rebinds every tile, since both the old and the new selection must be redrawn.
         */
        public void initSelectItem(int position) {
            selectItemPosition = position;
            notifyDataSetChanged();
        }

        /**
         * sLists is kept alongside the adapter data because convert uses its size to choose tile
         * shapes.
         */
        public void setsListsData(List<FlowCardBean.VipList> list) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            sLists.addAll(list);
            replaceData(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, FlowCardBean.VipList s) {
            if (s != null) {
                TextView flow_card_tv_text = (TextView) helper.findView(R.id.flow_card_tv_text);
                String vipName = s.getVipName();
                // Turns escape text sent as plain characters (a backslash followed by r or n) into
                // real line breaks. The backslash-r backslash-n pair is replaced first; replacing
                // backslash-n alone first would leave the backslash-r characters visible.
                String replace = vipName.replace("\\r\\n", "\n").replace("\\n", "\n");
                flow_card_tv_text.setText(replace);
                View line_rl = helper.findView(R.id.line_rl);
                View left_line = helper.findView(R.id.left_line);
                boolean isSelect;
                int position = helper.getLayoutPosition();
                if (selectItemPosition == position) {
                    isSelect = true;
                } else {
                    isSelect = false;
                }
                // Shape by count and position: one tier uses setOne, two use left and right with
                // no divider, and three or more use left and right at the ends with setMiddle
                // between. With 4 tiers: 0 is left, 1 is middle without left_line, 2 is middle
                // with left_line, and 3 is right. Visibility is set on each bind because recycled
                // rows keep earlier state.
                if (sLists.size() == 1) {
                    setOne(isSelect, flow_card_tv_text);
                    line_rl.setVisibility(View.GONE);

                } else if (sLists.size() == 2) {
                    line_rl.setVisibility(View.GONE);
                    if (position == 0) {
                        setLeft(isSelect, flow_card_tv_text);
                    } else {
                        setRight(isSelect, flow_card_tv_text);
                    }
                } else if (sLists.size() >= 3) {
                    if (position == 0) {
                        line_rl.setVisibility(View.GONE);
                        setLeft(isSelect, flow_card_tv_text);
                    } else if (position == sLists.size() - 1) {
                        line_rl.setVisibility(View.GONE);
                        setRight(isSelect, flow_card_tv_text);
                    } else {
                        if (position == 1) {
                            left_line.setVisibility(View.GONE);
                        } else {
                            left_line.setVisibility(View.VISIBLE);
                        }
                        line_rl.setVisibility(View.VISIBLE);
                        setMiddle(isSelect, flow_card_tv_text);
                    }
                }

            }
        }
    }


    /**
     * Goods grid for the chosen tier. Binding the row at index select stores its goods number in
     * selectNo, and each change of list or selection reloads the matching description into the
     * WebView.
     */
    public class FlowCardAdapter extends BaseQuickAdapter<FlowCardBean.FlowCardSource, BaseViewHolder> {

        public ArrayList<FlowCardBean.FlowCardSource> sLists = new ArrayList<>();

        public int select = 0;

        public FlowCardAdapter() {
            super(R.layout.flow_card_item);
        }

        public void setsListsData(List<FlowCardBean.FlowCardSource> list) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            // A new list always starts on its first package; selectNo is filled again when row 0
            // is bound.
            select = 0;
            selectNo = null;
            sLists.addAll(list);
            replaceData(sLists);

            // Any failure, such as a null bean or an empty goods list making get(0) throw, is
            // caught and logged. The WebView then shows an empty page.
            try {
                String baseURL = "file://" + PathUtils.getRootDir(FlowCardPayActivity.this.mContext)
                        + "/fenrolia/#" + UserUtils.getUserId(FlowCardPayActivity.this.mContext);
                String htmlData = getHtmlData(bean.getVipList().get(selectItemPosition).getDataList().get(select).getRechargeDesc());
                flow_card_tg.loadDataWithBaseURL(baseURL, htmlData, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
                flow_card_tg.loadDataWithBaseURL(null, getHtmlData(""), "text/html", "utf-8", null);
            }
        }

        /**
         * Unlike setsListsData there is no blank-page fallback here. If the lookup throws, the
         * WebView keeps its previous content while the highlight still moves.
         */
        public void updateSelect(int i) {
            select = i;
            try {
                String baseURL = "file://" + PathUtils.getRootDir(FlowCardPayActivity.this.mContext)
                        + "/fenrolia/#" + UserUtils.getUserId(FlowCardPayActivity.this.mContext);
                String htmlData = getHtmlData(bean.getVipList().get(selectItemPosition).getDataList().get(select).getRechargeDesc());
                flow_card_tg.loadDataWithBaseURL(baseURL, htmlData, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rebinding lets convert restyle every row and set selectNo from the newly selected
            // one.
            notifyDataSetChanged();
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, FlowCardBean.FlowCardSource item) {
            if (item != null) {

                LinearLayout flow_card_bottom_layout = (LinearLayout) helper.findView(R.id.flow_card_bottom_layout);

                TextView flow_card_title = (TextView) helper.findView(R.id.flow_card_title);
                flow_card_title.setText(item.getGoodsName());
                TextView flow_card_price = (TextView) helper.findView(R.id.flow_card_price);
                flow_card_price.setText(item.getSalePrice());
                TextView flow_card_market_price = (TextView) helper.findView(R.id.flow_card_market_price);
                flow_card_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                // The sale price above is shown as received, while this source price goes through
                // StringUtils.formatPrice after its text prefixes.
                flow_card_market_price.setText("官方价" + "¥" + StringUtils.formatPrice(item.getSourcePrice()));
                int layoutPosition = helper.getLayoutPosition();
                // The selected row is bold with one background and the other rows are normal
                // weight with the other background. This branch is the only place selectNo gets a
                // value.
                if (layoutPosition != select) {
                    flow_card_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    flow_card_price.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    flow_card_bottom_layout.setBackgroundResource(R.drawable.flow_card_price_item_bg_press);
                } else {
                    selectNo = item.getGoodsNo();
                    flow_card_title.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                    flow_card_price.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                    flow_card_bottom_layout.setBackgroundResource(R.drawable.flow_card_price_item_bg_default);
                }
            }
        }
    }

}
