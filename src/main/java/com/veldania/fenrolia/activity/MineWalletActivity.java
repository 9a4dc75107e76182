/*
 * Shows the signed-in user's wallet: total income, income, withdrawal, regional and partner
 * breakdowns, and an entry to each withdrawal flow. onCreate binds views and adapters in initView,
 * then uses the current user to show or hide the regional sections in initData. Each onResume
 * calls getIncomeInfo, whose response callback stores an IncomeInfoBean in mIncomeInfoBean and
 * calls setData. setData fills the header amounts and feeds each inner adapter a list of value
 * strings. Each adapter pairs a value with a title from one of the label arrays by its grid
 * position. The click handlers read the same stored bean to pass balances on to the withdrawal and
 * detail screens.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.module.IncomeInfoBean;
import com.veldania.fenrolia.req.IncomeInfoRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;
import app.util.DensityUtil;
import app.util.StringUtils;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the click listener for the back button, the show/hide eye icon and the
 * four withdrawal rows, and onClick dispatches on view id.
 */
public class MineWalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Titles for the income grid, looked up by layout position, so their order must match the
     * order in which setData adds values to sLists.
     */
    public String[] incomes = {"自购收益(元)", "共富收益(元)", "广告收益(元)", "共富余额(元)"};
    /**
     * Six titles for the withdrawal grid, in the same order as the six values setData puts into
     * sLists1.
     */
    public String[] draws = {"累计提现(元)", "上月提现(元)", "本月提现(元)", "本月自购(元)", "本月共富(元)", "本月广告(元)"};
    /**
     * Three titles for the regional grid, matching the order of the areas list built in setData.
     */
    public String[] ares = {"区域收益(元)", "区域人数(人)", "本月收益(元)"};
    /**
     * Two titles for the partner grid, matching the hehuo list order in setData.
     */
    public String[] heHuos = {"合伙收益(元)", "上次结算(元)"};
    public ImageView iv_back;
    /**
     * Loaded once from assets in initView and reused by every adapter for its amount text.
     */
    public Typeface typeface;
    public TextView tvGfDes;
    public TextView tvDrawArea;
    public TextView tvDrawgf;
    public TextView tvDrawSelf;

    public TextView tvDrawHeHuo;
    /**
     * Static launcher, so callers only need a Context to open this screen.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, MineWalletActivity.class);
        context.startActivity(intent);
    }
    public LinearLayout linDrawArea;
    public SmartRefreshLayout smartRefreshWallet;
    public RecyclerView recyclerViewMineIncome;
    public RecyclerView recyclerViewMineArea;
    public RecyclerView recyclerWalletDraw;
    public DrawListAdapter drawListAdapter;
    public IncomeListAdapter incomeListAdapter;
    public AreaListAdapter areaListAdapter;
    public LinearLayout linArea;

    public RecyclerView recyclerViewMineHeHuo;

    public LinearLayout linHeHuo;
    public HeHuoListAdapter heHuoListAdapter;
    public ImageView ivWalletShow;
    /**
     * True while the total income is visible; the eye icon in onClick flips it and swaps between
     * the amount and a mask.
     */
    public boolean isShow=true;
    public TextView tvWalletTotalIncome;

    /**
     * Set in initData and read again when building the eco-wallet web URL, so initData must have
     * run before that row can be tapped.
     */
    public User userBean;

    /**
     * Requires initView to have run first, because it changes the visibility of linDrawArea and
     * linArea; if isManeger is null, both keep the visibility set in the layout.
     */
    private void initData() {
        userBean = SYUserManager.getInstance().getCurrentUser();
        // The null check comes first because equals is called on the returned value; only the
        // exact string "1" shows the regional withdrawal row and the regional grid.
        if(userBean.getIsManeger()!=null){
            if(userBean.getIsManeger().equals("1")){
                //区域经理
                linDrawArea.setVisibility(View.VISIBLE);
                linArea.setVisibility(View.VISIBLE);
            }else{
                linDrawArea.setVisibility(View.GONE);
                linArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every view and click listener and creates the four adapters. The adapters are not
     * attached to their RecyclerViews here; setData attaches them once data arrives.
     */
    private void initView() {
        findView(R.id.linDrawST).setOnClickListener(this);
        // The font is read from the app's assets folder by file name, so renaming or removing that
        // asset makes this call fail.
        typeface = Typeface.createFromAsset(getAssets(), "D-DIN-Bold.ttf");
        tvGfDes = findView(R.id.tvGfDes);
        linArea = findView(R.id.linArea);
        iv_back = findView(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tvWalletTotalIncome = findView(R.id.tvWalletTotalIncome);
        tvWalletTotalIncome.setTypeface(typeface);
        tvDrawgf = findView(R.id.tvDrawgfNew);
        tvDrawArea = findView(R.id.tvDrawArea);
        ivWalletShow = findView(R.id.ivWalletShow);
        ivWalletShow.setOnClickListener(this);
        tvDrawSelf = findView(R.id.tvDrawSelfNew);
        tvDrawHeHuo = findView(R.id.tvDrawHeHuo);
        tvDrawgf.setTypeface(typeface);
        tvDrawArea.setTypeface(typeface);
        tvDrawHeHuo.setTypeface(typeface);
        tvDrawSelf.setTypeface(typeface);
        linDrawArea = findView(R.id.linDrawArea);
        linDrawArea.setOnClickListener(this);

        LinearLayout linDrawGf = findView(R.id.linDrawGfNew);
        linDrawGf.setOnClickListener(this);
        LinearLayout linDrawSelf = findView(R.id.linDrawSelfNew);
        linDrawSelf.setOnClickListener(this);

        // Classic header and footer give the pull gestures their visible indicators.
        smartRefreshWallet = findView(R.id.smartRefreshWallet);
        smartRefreshWallet.setRefreshHeader(new ClassicsHeader(mContext));
        smartRefreshWallet.setRefreshFooter(new ClassicsFooter(mContext));
        //提现
        recyclerWalletDraw = findView(R.id.recyclerWalletDraw);
        // Three columns lay out the six withdrawal cells as two rows of three, which is what the
        // divider rules in DrawListAdapter.convert expect.
        recyclerWalletDraw.setLayoutManager(new GridLayoutManager(mContext, 3));
        drawListAdapter = new DrawListAdapter();

        //总收益
        recyclerViewMineIncome = findView(R.id.recyclerViewMineIncome);
        // Four columns put all four income cells on one row, so IncomeListAdapter never shows a
        // horizontal divider.
        recyclerViewMineIncome.setLayoutManager(new GridLayoutManager(mContext, 4));
        incomeListAdapter = new IncomeListAdapter();


        //区域收益
        recyclerViewMineArea = findView(R.id.recyclerViewMineArea);
        // Three columns hold the three regional cells on one row.
        recyclerViewMineArea.setLayoutManager(new GridLayoutManager(mContext, 3));

        areaListAdapter = new AreaListAdapter();


        //合伙收益布局
        linHeHuo = findView(R.id.linHeHuo);

        LinearLayout linDrawHeHuo = findView(R.id.linDrawHeHuo);
        linDrawHeHuo.setOnClickListener(this);


        recyclerViewMineHeHuo = findView(R.id.recyclerViewMineHeHuo);
        // Two columns hold the two partner cells on one row.
        recyclerViewMineHeHuo.setLayoutManager(new GridLayoutManager(mContext, 2));
        heHuoListAdapter = new HeHuoListAdapter();

        // The pull-to-refresh handler only closes the header and footer; it sends no request, and
        // fresh numbers come from the onResume call to getIncomeInfo.
        smartRefreshWallet.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshWallet.finishRefresh();
                smartRefreshWallet.finishLoadMore();
            }
        });
        // Loading more is turned off because the wallet is a fixed set of fields, not a paged
        // list.
        smartRefreshWallet.setEnableLoadMore(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before initView, since findView looks up views in this layout,
        // and initView must come before initData, which uses those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        // Running the fetch here rather than in onCreate reloads balances each time the screen
        // returns to the foreground, for example after coming back from a withdrawal screen.
        super.onResume();
        //初始化收益
        getIncomeInfo();
    }

    /**
     * 获取收益
     */
    public void getIncomeInfo() {
        // The callback parses the response body with Gson into an IncomeInfoBean. It stores and
        // renders the bean only when both the body and the parsed bean are non-null. Otherwise,
        // and when onHttpError is called, the values already on screen stay as they are.
        IncomeInfoRequest request = new IncomeInfoRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject body = requst.getBaseResponse().getBodyJsonObject();
                if (body != null) {
                    Gson gson = new Gson();
                    IncomeInfoBean bean = gson.fromJson(body, IncomeInfoBean.class);
                    if (bean != null) {
                        mIncomeInfoBean = bean;
                        //显示数据
                        setData();
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {

            }
        });
        // Sends the signed request through the shared OkHttpHelper, with this activity's context.
        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);
    }

    /**
     * Null until the first successful response. Every withdrawal click and the eye-icon restore
     * check it, so those taps do nothing before data arrives.
     */
    public IncomeInfoBean mIncomeInfoBean;

    /**
     * 设置数据
     */
    private void setData() {
        // Rebuilds every section from mIncomeInfoBean. Each call re-attaches the adapters and
        // replaces their lists, so repeated onResume fetches never add duplicate cells.
        if (mIncomeInfoBean != null) {
            // The withdrawal window hint is built from the start and end cash dates. For example,
            // start 1 and end 5 read as the 1st to the 5th of each month.
            tvGfDes.setText("每月" + mIncomeInfoBean.getsCashDate() + "-" + mIncomeInfoBean.geteCashDate() + "日双月会员可提");
            //总收益
            tvWalletTotalIncome.setText(StringUtils.formatAmount(StringUtils.formatTwoDecimals(mIncomeInfoBean.getTotalIncome())));
            tvDrawArea.setText("¥" + StringUtils.formatTwoDecimals(StringUtils.formatMoney(mIncomeInfoBean.getAreaBlance())));
            // The shown balance combines getGfBlance() with getCoin(). The linDrawGfNew withdrawal
            // in onClick passes getGfBlance() alone.
            tvDrawgf.setText("¥" + StringUtils.formatTwoDecimals(StringUtils.formatMoney("" + (mIncomeInfoBean.getGfBlance() + mIncomeInfoBean.getCoin()))));
            // The self-purchase amount shown is the self balance plus the ad balance. For example,
            // 3.2 + 1.8 shows 5.00, while the linDrawSelfNew withdrawal passes only the 3.2 self
            // balance.
            double selfTotal = mIncomeInfoBean.getSelfBlance() + mIncomeInfoBean.getAdBalance();
            tvDrawSelf.setText("¥" + StringUtils.formatTwoDecimals(StringUtils.formatMoney(StringUtils.doubleToString(selfTotal))));
            // The order of these four values has to follow the incomes array, because
            // IncomeListAdapter titles each cell by its position.
            List<String> sLists = new ArrayList<>();
            sLists.add(mIncomeInfoBean.getSelfBuyIncome());
            sLists.add(mIncomeInfoBean.getGfIncome());
            sLists.add(mIncomeInfoBean.getAdIncome());
            // The points balance is turned into a string with + "" so that it fits the adapter's
            // String items.
            sLists.add(mIncomeInfoBean.getJfbBalance() + "");
            //显示总收益
            recyclerViewMineIncome.setAdapter(incomeListAdapter);
            incomeListAdapter.setsListsData(sLists);
            // Six values in the same order as the draws array: total, last month, this month, then
            // this month's self-purchase, shared and ad amounts.
            List<String> sLists1 = new ArrayList<>();
            sLists1.add(mIncomeInfoBean.getWithdrawal());
            sLists1.add(mIncomeInfoBean.getLastMonthWithdrawal());
            sLists1.add(mIncomeInfoBean.getMonthWithdrawal());
            sLists1.add(mIncomeInfoBean.getMonthSumReturnAmount());
            sLists1.add(mIncomeInfoBean.getMonthSumSplitAmount());
            sLists1.add(mIncomeInfoBean.getMonthSumAdAmount());
            recyclerWalletDraw.setAdapter(drawListAdapter);
            drawListAdapter.setsListsData(sLists1);
            //区域
            List<String> areas = new ArrayList<>();
            areas.add(mIncomeInfoBean.getTotalAreaIncome());
            areas.add(mIncomeInfoBean.getAreaMemNum());
            areas.add(mIncomeInfoBean.getMonthSumAreaAmount());
            recyclerViewMineArea.setAdapter(areaListAdapter);
            areaListAdapter.setsListsData(areas);
            //合伙
            if (mIncomeInfoBean.isPartner()) {
                linHeHuo.setVisibility(View.VISIBLE);
                //合伙余额
                tvDrawHeHuo.setText("¥" + StringUtils.formatTwoDecimals(StringUtils.formatMoney(mIncomeInfoBean.getPartnerBalance() + "")));
                List<String> hehuo = new ArrayList<>();
                hehuo.add(mIncomeInfoBean.getPartnerIncome());
                hehuo.add(mIncomeInfoBean.getPartnerLastIncome());
                recyclerViewMineHeHuo.setAdapter(heHuoListAdapter);
                heHuoListAdapter.setsListsData(hehuo);
            }else{
                linHeHuo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivWalletShow:
                //显示隐藏
                isShow=!isShow;
                if(isShow){
                    ivWalletShow.setImageResource(R.mipmap.icon_wallet_show);
                    if (mIncomeInfoBean != null) {
                        tvWalletTotalIncome.setText(StringUtils.formatAmount(StringUtils.formatTwoDecimals(mIncomeInfoBean.getTotalIncome())));
                    }
                }else{
                    ivWalletShow.setImageResource(R.mipmap.icon_wallet_gone);
                    tvWalletTotalIncome.setText("****");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.linDrawArea:
                //提现区域收益
                if (mIncomeInfoBean != null) {
                    // DrawMoneyActivity receives the balance, the screen title and a type code.
                    // Across the four withdrawal rows the codes are 1 self, 2 regional, 3 shared
                    // and 4 partner.
                    DrawMoneyActivity.invoke(mContext, mIncomeInfoBean.getAreaBlance(), "提现区域收益", "2");
                }
                break;
            case R.id.linDrawGfNew:
                //提现共富收益
                if (mIncomeInfoBean != null) {
                    DrawMoneyActivity.invoke(mContext, mIncomeInfoBean.getGfBlance() + "", "提现共富收益", "3");
                }
                break;
            case R.id.linDrawHeHuo:
                //提现合伙收益
                if (mIncomeInfoBean != null) {
                    DrawMoneyActivity.invoke(mContext, mIncomeInfoBean.getPartnerBalance() + "", "提现合伙收益", "4");
                }
                break;
            case R.id.linDrawST:
                //生态钱包~
                StringBuffer sb = new StringBuffer();
                sb.append(ServerUrls.getBaseUrl() + "Wallet/index");
                sb.append("?userid=" + userBean.getUserId());
                sb.append("&username=" + userBean.getUserName());
                sb.append("&pfAppName="+ AppConfig.getInstance().getAppEnNameResource());
                sb.append("&appid="+ AppConfig.getInstance().getAppEnNameResource());
                sb.append("&osType="+"Android");
                sb.append("&token="+userBean.getToken());
                WebSrcViewX5Activity.invoke(mContext,sb.toString(),"生态钱包");
                break;
            case R.id.linDrawSelfNew:
                //提现个人收益
                if (mIncomeInfoBean != null) {
                    DrawMoneyActivity.invoke(mContext, mIncomeInfoBean.getSelfBlance() + "", "提现个人收益", "1");
                }
                break;
            default:
        }
    }

    /**
     * Holds its own list, which setsListsData clears and refills before handing it to setList, so
     * each call fully replaces the shown cells.
     */
    public class DrawListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ArrayList<String> sLists = new ArrayList<>();

        public DrawListAdapter() {
            super(R.layout.item_wallet_draw_list);
        }

        /**
         * A null or empty list leaves the grid with no cells rather than throwing.
         */
        public void setsListsData(List<String> list) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (list != null && list.size() > 0) {
                sLists.addAll(list);
            }
            setList(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            // The layout position selects the title from draws, so the cell at index 0 gets the
            // first title, and so on.
            int position = helper.getLayoutPosition();
            View heng = helper.getView(R.id.viewIncomeItemHeng);
            View shu = helper.getView(R.id.viewIncomeItemShu);
            TextView tvIncomeInfoTitle = helper.getView(R.id.tvIncomeInfoTitle);
            tvIncomeInfoTitle.setText(draws[position]);
            TextView tvIncomeInfoMoney = helper.getView(R.id.tvIncomeInfoMoney);
            // Each value is parsed as a double, turned back into a string and then
            // money-formatted; a non-numeric value makes parseDouble throw NumberFormatException.
            tvIncomeInfoMoney.setText(StringUtils.formatMoney(StringUtils.doubleToString(Double.parseDouble(item))));
            tvIncomeInfoMoney.setTypeface(typeface);
            // In the three-column grid, positions 2 and 5 end a row, so their right-hand vertical
            // divider is hidden. Positions 3 to 5 form the bottom row, so their horizontal divider
            // is hidden.
            if (position == 2 || position == 5) {
                shu.setVisibility(View.GONE);
            } else {
                shu.setVisibility(View.VISIBLE);
            }
            if (position > 2) {
                heng.setVisibility(View.GONE);
            } else {
                heng.setVisibility(View.VISIBLE);
            }
            // The top row's bottom line is inset 20dp at the left end (position 0) and at the
            // right end (position 2). The else branch resets the margins to zero, because a
            // recycled holder can still carry an inset from an earlier position.
            if (position == 0) {
                LinearLayout.LayoutParams inParams = (LinearLayout.LayoutParams) heng.getLayoutParams();
                inParams.setMargins(DensityUtil.dp2px(mContext, 20.0F), 0, 0, 0);
            } else if (position == 2) {
                LinearLayout.LayoutParams inParams = (LinearLayout.LayoutParams) heng.getLayoutParams();
                inParams.setMargins(0, 0, DensityUtil.dp2px(mContext, 20.0F), 0);
            } else {
                LinearLayout.LayoutParams inParams = (LinearLayout.LayoutParams) heng.getLayoutParams();
                inParams.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Backs the single-row income grid; it binds only non-null items, and each cell opens an
     * income detail list.
     */
    public class IncomeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ArrayList<String> sLists = new ArrayList<>();

        public IncomeListAdapter() {
            super(R.layout.item_wallet_income_list);
        }

        public void setsListsData(List<String> list) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (list != null && list.size() > 0) {
                sLists.addAll(list);
            }
            setList(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            if (item != null) {
                int position = helper.getLayoutPosition();
                View heng = helper.getView(R.id.viewIncomeItemHeng);
                View shu = helper.getView(R.id.viewIncomeItemShu);
                TextView tvIncomeInfoTitle = helper.getView(R.id.tvIncomeInfoTitle);
                TextView tvIncomeInfoMoney = helper.getView(R.id.tvIncomeInfoMoney);
                tvIncomeInfoMoney.setText(StringUtils.formatMoney(StringUtils.doubleToString(Double.parseDouble(item))));
                tvIncomeInfoMoney.setTypeface(typeface);
                tvIncomeInfoTitle.setText(incomes[position]);
                // The horizontal divider is always hidden because the four cells form one row;
                // only the last cell, position 3, drops the vertical divider.
                heng.setVisibility(View.GONE);
                if (position == 3) {
                    shu.setVisibility(View.GONE);
                } else {
                    shu.setVisibility(View.VISIBLE);
                }
                LinearLayout linItemIncomeWallet = helper.getView(R.id.linItemIncomeWallet);
                // Routes by the title text, not the position. With the current incomes array,
                // position 0 opens SELF, 1 opens RICH and 2 opens ADS, each with the cell's value.
                // Position 3's balance title matches none of the text checks, so it opens INTEGRAL
                // with an empty value.
                linItemIncomeWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String keys=incomes[position];
                        String values = item;
                        if(keys.contains("累计收益")){
                            InComeListActivity.invoke(mContext,InComeListActivity.ALL,values);
                        }else if(keys.contains("共富收益")){
                            InComeListActivity.invoke(mContext,InComeListActivity.RICH,values);
                        }else if(keys.contains("自购收益")){
                            InComeListActivity.invoke(mContext,InComeListActivity.SELF,values);
                        }else if(keys.contains("广告收益")){
                            InComeListActivity.invoke(mContext,InComeListActivity.ADS,values);
                        }else if(keys.contains("区域收益")){
                            InComeListActivity.invoke(mContext,InComeListActivity.REGION,values);
                        }else{
                            InComeListActivity.invoke(mContext,InComeListActivity.INTEGRAL,"");
                        }
                    }
                });
            }

        }
    }

    /**
     * Uses the same cell layout as the income grid. Only position 0, the total regional income,
     * shows an arrow and responds to taps, opening the REGION detail list with that amount.
     */
    public class AreaListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ArrayList<String> sLists = new ArrayList<>();

        public AreaListAdapter() {
            super(R.layout.item_wallet_income_list);
        }

        public void setsListsData(List<String> list) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (list != null && list.size() > 0) {
                sLists.addAll(list);
            }
            setList(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            if (item != null) {
                int position = helper.getLayoutPosition();
                View heng = helper.getView(R.id.viewIncomeItemHeng);
                View shu = helper.getView(R.id.viewIncomeItemShu);
                TextView tvIncomeInfoTitle = helper.getView(R.id.tvIncomeInfoTitle);
                TextView tvIncomeInfoMoney = helper.getView(R.id.tvIncomeInfoMoney);
                tvIncomeInfoMoney.setText(StringUtils.formatMoney(StringUtils.doubleToString(Double.parseDouble(item))));
                tvIncomeInfoMoney.setTypeface(typeface);
                tvIncomeInfoTitle.setText(ares[position]);
                heng.setVisibility(View.GONE);
                ImageView ivWalletIncomeListArrow = helper.getView(R.id.ivWalletIncomeListArrow);
                if (position == 0) {
                    ivWalletIncomeListArrow.setVisibility(View.VISIBLE);
                } else {
                    ivWalletIncomeListArrow.setVisibility(View.GONE);
                }
                // Position 2 is the last of the three columns, so it alone drops the vertical
                // divider.
                if (position == 2) {
                    shu.setVisibility(View.GONE);
                } else {
                    shu.setVisibility(View.VISIBLE);
                }
                LinearLayout linItemIncomeWallet = helper.getView(R.id.linItemIncomeWallet);
                linItemIncomeWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(position==0){
                            InComeListActivity.invoke(mContext,InComeListActivity.REGION,item);
                        }
                     }
                });
            }

        }
    }

    /**
     * Partner grid of two cells. Position 0 shows the arrow and opens InComeListHeHuoActivity with
     * its amount and the string "1"; position 1, the last column, hides the vertical divider.
     */
    public class HeHuoListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ArrayList<String> sLists = new ArrayList<>();

        public HeHuoListAdapter() {
            super(R.layout.item_wallet_income_list);
        }

        public void setsListsData(List<String> list) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (list != null && list.size() > 0) {
                sLists.addAll(list);
            }
            setList(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            if (item != null) {
                int position = helper.getLayoutPosition();
                View heng = helper.getView(R.id.viewIncomeItemHeng);
                View shu = helper.getView(R.id.viewIncomeItemShu);
                TextView tvIncomeInfoTitle = helper.getView(R.id.tvIncomeInfoTitle);
                TextView tvIncomeInfoMoney = helper.getView(R.id.tvIncomeInfoMoney);
                tvIncomeInfoMoney.setText(StringUtils.formatMoney(StringUtils.doubleToString(Double.parseDouble(item))));
                tvIncomeInfoMoney.setTypeface(typeface);
                tvIncomeInfoTitle.setText(heHuos[position]);
                heng.setVisibility(View.GONE);
                ImageView ivWalletIncomeListArrow = helper.getView(R.id.ivWalletIncomeListArrow);
                if (position == 0) {
                    ivWalletIncomeListArrow.setVisibility(View.VISIBLE);
                } else {
                    ivWalletIncomeListArrow.setVisibility(View.GONE);
                }
                if (position == 1) {
                    shu.setVisibility(View.GONE);
                } else {
                    shu.setVisibility(View.VISIBLE);
                }
                LinearLayout linItemIncomeWallet = helper.getView(R.id.linItemIncomeWallet);
                linItemIncomeWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(position==0){
                            InComeListHeHuoActivity.invoke(mContext,item,"1");
                        }
                    }
                });
            }

        }
    }

}
