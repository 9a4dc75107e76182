/*
 * Shows the user's withdrawable balances by category and opens the withdrawal screen for the row
 * that is tapped. initView finds the rows and header buttons and sets their listeners, and
 * initData shows the area and partner rows only to users flagged for them. Every onResume calls
 * getIncomeInfo again, and its response fills both the displayed amounts and the string fields
 * that onClick passes to DrawMoneyActivity together with a category code from "1" to "4".
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.module.IncomeInfoBean;
import com.veldania.fenrolia.req.IncomeInfoRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.util.NumberUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class DrawListActivity extends BaseActivity implements View.OnClickListener {
    public TextView tvMineIncome;
    public TextView tvAreaIncome;
    public TextView tvCommonIncome;
    public LinearLayout linMineIncome;
    public LinearLayout linAreaIncome;
    public LinearLayout linCommonIncome;
    /**
     * mineIncome and gfIncome hold sums formatted by NumberUtils.format, while areaIncome keeps
     * the server's string as received.
     */
    public String mineIncome;
    public String gfIncome;
    public String areaIncome;
    /**
     * Overwritten on each tap with the title passed to the withdrawal screen.
     */
    public String title = "";
    /**
     * Loaded once from assets in initView and applied to the amount views after each response.
     */
    public Typeface typeface;
    public LinearLayout linHeHuoIncome;
    public TextView tvHeHuoIncome;
    public String heHuoIncome;
    public TextView tvGfDes;

    /**
     * The commonIncome argument is stored under the "gfIncome" extra key.
     */
    public static void invoke(Context mContext, String mineIncome, String commonIncome, String areaIncome) {
        Intent intent = new Intent(mContext, DrawListActivity.class);
        intent.putExtra("mineIncome", mineIncome);
        intent.putExtra("gfIncome", commonIncome);
        intent.putExtra("areaIncome", areaIncome);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dray_list);
        // initView has to run before initData, which changes the visibility of rows that initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Balances are fetched again every time the screen comes back to the foreground, for
        // example after DrawMoneyActivity finishes.
        getIncomeInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;

            case R.id.linMineIncome:
                title = "提现个人收益";
                // The last argument is the category code: "1" for mine, "2" for area, "3" for gf
                // and "4" for HeHuo.
                DrawMoneyActivity.invoke(mContext, mineIncome, title, "1");
                break;
            case R.id.linAreaIncome:
                title = "提现区域收益";
                DrawMoneyActivity.invoke(mContext, areaIncome, title, "2");
                break;
            case R.id.linCommonIncome:
                title = "提现共富收益";
                DrawMoneyActivity.invoke(mContext, gfIncome, title, "3");
                break;
            // The amounts are set by the income response, so a tap before that response arrives
            // passes null.
            case R.id.linHeHuoIncome:
                title = "提现合伙收益";
                DrawMoneyActivity.invoke(mContext, heHuoIncome, title, "4");
                break;

            case R.id.right_btn:
                DrawMoneyHistoryActivity.invoke(mContext);
                break;
        }
    }

    private void initData() {
        User user = SYUserManager.getInstance().getCurrentUser();
        // When getIsManeger is null, neither row's visibility is changed, and getIsPartner is
        // checked only inside this block.
        if (user.getIsManeger() != null) {

            if (user.getIsManeger().equals("1")) {
                linAreaIncome.setVisibility(View.VISIBLE);
            } else {
                linAreaIncome.setVisibility(View.GONE);
            }
            if (user.getIsPartner().equals("1")) {
                linHeHuoIncome.setVisibility(View.VISIBLE);
            } else {
                linHeHuoIncome.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        // The font is read from the app's assets, so the file must be present there or
        // createFromAsset fails.
        typeface = Typeface.createFromAsset(getAssets(), "D-DIN-Bold.ttf");
        tvGfDes = (TextView) findView(R.id.tvGfDes);

        TextView commonTitle = (TextView) findViewById(R.id.common_title);
        commonTitle.setText("提现列表");
        // The right-hand header button opens the withdrawal history.
        findView(R.id.page_title_right_group).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findView(R.id.right_btn);
        tv.setVisibility(View.VISIBLE);
        tv.setTextColor(Color.parseColor("#e6000000"));
        tv.setText("提现明细");
        tv.setOnClickListener(this);

        ((LinearLayout) findView(R.id.common_back)).setOnClickListener(this);

        linMineIncome = (LinearLayout) findView(R.id.linMineIncome);
        linMineIncome.setOnClickListener(this);
        tvMineIncome = (TextView) findView(R.id.tvMineIncome);

        linAreaIncome = (LinearLayout) findView(R.id.linAreaIncome);
        tvAreaIncome = (TextView) findView(R.id.tvAreaIncome);

        linCommonIncome = (LinearLayout) findView(R.id.linCommonIncome);
        tvCommonIncome = (TextView) findView(R.id.tvCommonIncome);
        linMineIncome.setOnClickListener(this);
        linCommonIncome.setOnClickListener(this);
        linAreaIncome.setOnClickListener(this);

        linHeHuoIncome = (LinearLayout) findView(R.id.linHeHuoIncome);
        linHeHuoIncome.setOnClickListener(this);
        tvHeHuoIncome = (TextView) findView(R.id.tvHeHuoIncome);
    }


    public void getIncomeInfo() {
        IncomeInfoRequest request = new IncomeInfoRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject jsonObject = requst.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    IncomeInfoBean bean = new Gson().fromJson(jsonObject, IncomeInfoBean.class);
                    if (bean != null) {
                        // The gf total adds coin to the gf balance, and the mine total adds the ad
                        // balance to the self balance; for example, a gfBlance of 10.5 and a coin
                        // of 2 give 12.5.
                        double gfI = bean.getGfBlance() + bean.getCoin();
                        double mineI = bean.getSelfBlance() + bean.getAdBalance();
                        // Kept for the withdrawal clicks, which pass them on.
                        mineIncome = NumberUtils.format(mineI);
                        gfIncome = NumberUtils.format(gfI);
                        areaIncome = bean.getAreaBlance();
                        // Displayed amounts pass through NumberUtils.format, then normalizeAmount,
                        // then formatMoney, while the stored strings stop after the first step.
                        tvMineIncome.setText("¥" + StringUtils.formatMoney(StringUtils.normalizeAmount(NumberUtils.format(mineI))));
                        tvCommonIncome.setText("¥" + StringUtils.formatMoney(StringUtils.normalizeAmount(NumberUtils.format(gfI))));
                        tvAreaIncome.setText("¥" + StringUtils.formatMoney(StringUtils.normalizeAmount(bean.getAreaBlance())));

                        tvMineIncome.setTypeface(typeface);
                        tvCommonIncome.setTypeface(typeface);
                        tvAreaIncome.setTypeface(typeface);
                        tvHeHuoIncome.setTypeface(typeface);
                        // The start and end cash dates are shown as a range of days in a monthly
                        // sentence.
                        tvGfDes.setText("每月" + bean.getsCashDate() + "-" + bean.geteCashDate() + "日双月会员可提");
                        // The partner balance becomes text by string concatenation, not through
                        // NumberUtils.format like the mine and gf totals.
                        heHuoIncome = bean.getPartnerBalance() + "";
                        tvHeHuoIncome.setText("¥" + StringUtils.formatMoney(StringUtils.normalizeAmount(bean.getPartnerBalance() + "")));
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {

            }
        });

        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);
    }
}
