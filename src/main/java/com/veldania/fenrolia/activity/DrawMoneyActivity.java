/*
 * Shows a withdrawal screen for one of several balance kinds and submits a withdrawal request. The
 * balance kind comes from a transfer type in the launching intent. The launch extras give a first
 * amount and a title. Each time the screen resumes, a server fetch refills the amount, fee text,
 * level notes and bound account name, and caches the level map and base config that the help
 * dialog uses. Submitting needs the account name set by that fetch, sends the entered amount with
 * the transfer type, and closes the screen when the response code is "200".
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolia.tim.yun.utils.ClickUtils;
import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.DrawHelpDialog;
import com.fenrolia.liveroom.bean.AutnInfoBean;
import com.veldania.fenrolia.req.AutnInfoRequest;
import com.veldania.fenrolia.req.DrawMoneyRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.util.NumberUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DrawMoneyActivity extends BaseActivity implements View.OnClickListener {
    public TextView mEditDrawMoney;
    public LinearLayout mLinBindZfb;
    public ImageView mIvDrawMoneyBack;
    /**
     * Empty means no bound account. Only a fetch that returns a non-empty real name sets a value
     * here, and drawMoney refuses to submit while it is empty.
     */
    public String userName = "";
    public LinearLayout mLinFixZfb;
    public TextView tvTiXianName, tvMoneyMax;
    public TextView tvMoneyAll;
    /**
     * Raw balance string from the launch intent. The "all" link copies it into the amount field as
     * it is, without formatting.
     */
    public String maxMoney;
    public TextView tvDrawTitle;
    public String title;
    /**
     * Selects which balance getInfoData shows ("1", "2", "3" or any other value) and is sent with
     * the withdrawal. It is read from the intent only when the "gfBlance" extra is present.
     */
    public String transferType;
    public TextView tvTiXianCost, tvShouXu;
    public TextView tvCoin, tvService;
    public TextView tvTiXianDesc;
    /**
     * Null until a fetch succeeds. The help icon checks it to decide between starting a fetch and
     * showing the dialog.
     */
    public AutnInfoBean.LevelMap mLevelMap;

    public AutnInfoBean.BaseConfig baseConfig;
    public Typeface typeface;

    /**
     * Stores the three values under the keys that initData reads back. maxFee goes under
     * "gfBlance", the key initData checks before reading any extra.
     */
    public static void invoke(Context context, String maxFee, String title, String transferType) {
        Intent intent = new Intent(context, DrawMoneyActivity.class);
        intent.putExtra("gfBlance", maxFee);
        intent.putExtra("title", title);
        intent.putExtra("transferType", transferType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_money);
        // initView must run first, because initData writes into the title and amount views that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the "gfBlance" extra, none of the three values are read, so the title and amount
        // keep their layout defaults.
        if (intent != null && intent.hasExtra("gfBlance")) {
            maxMoney = intent.getStringExtra("gfBlance");
            title = intent.getStringExtra("title");
            transferType = intent.getStringExtra("transferType");
            tvDrawTitle.setText(title);
            // This amount is only a first value: onResume runs after onCreate, and its fetch
            // replaces it with the balance from the server.
            mEditDrawMoney.setText(StringUtils.formatMoney(maxMoney));

        }
    }

    private void initView() {
        typeface = Typeface.createFromAsset(getAssets(), "D-DIN-Bold.ttf");
        tvTiXianDesc = (TextView) findView(R.id.tvTiXianDesc);
        tvDrawTitle = (TextView) findView(R.id.tvDrawTitle);
        findView(R.id.tvDrawHistory).setOnClickListener(this);
        mIvDrawMoneyBack = (ImageView) findView(R.id.ivDrawMoneyBack);
        mIvDrawMoneyBack.setOnClickListener(this);
        mLinBindZfb = (LinearLayout) findViewById(R.id.linBindZfb);
        mLinBindZfb.setOnClickListener(this);
        mLinFixZfb = (LinearLayout) findView(R.id.linFixZfb);
        mLinFixZfb.setOnClickListener(this);
        // Stays hidden until a fetch reports a bound real name, so the bind row is what the user
        // sees first.
        mLinFixZfb.setVisibility(View.GONE);
        tvTiXianName = (TextView) findView(R.id.tvTiXianName);
        tvMoneyMax = (TextView) findView(R.id.tvMoneyMax);
        tvMoneyAll = (TextView) findViewById(R.id.tvMoneyAll);
        tvMoneyAll.setOnClickListener(this);
        tvTiXianCost = (TextView) findViewById(R.id.tvTiXianCost);
        tvShouXu = (TextView) findView(R.id.tvShouXu);
        findViewById(R.id.ivHelp).setOnClickListener(this);
        tvCoin = (TextView) findView(R.id.tvCoin);
        tvService = (TextView) findView(R.id.tvService);
        Button submitButton = (Button) findViewById(R.id.butDrawMoneySubmit);
        submitButton.setOnClickListener(this);
        mEditDrawMoney = (TextView) findView(R.id.editDrawMoney);
        mEditDrawMoney.setTypeface(typeface); //改變文字的字體
        // Marks the submit button selected only when the trimmed amount is non-empty; for example,
        // "  " leaves it unselected. Selection does not stop clicks, so drawMoney checks for an
        // empty amount again.
        mEditDrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String pwd = s.toString().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    submitButton.setSelected(false);
                } else {
                    submitButton.setSelected(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDrawMoneyBack:
                finish();
                break;
            case R.id.linBindZfb:
                //绑定账户支付宝号
                startActivity(new Intent(DrawMoneyActivity.this, BindZfbNumerActivity.class));
                break;
            case R.id.linFixZfb:
                startActivity(new Intent(DrawMoneyActivity.this, FixZfbNumerActivity.class));
                break;
            case R.id.butDrawMoneySubmit:
                //提交 确定
                if (!ClickUtils.isFastClick(R.id.butDrawMoneySubmit)) {
                    drawMoney();
                }
                break;
            case R.id.tvDrawHistory:
                startActivity(new Intent(DrawMoneyActivity.this, DrawMoneyHistoryActivity.class));
                break;
            case R.id.tvMoneyAll:
                // Copies the raw intent string, not the formatted value that initData shows.
                if (!TextUtils.isEmpty(maxMoney)) {
                    mEditDrawMoney.setText(maxMoney);
                }
                break;
            case R.id.ivHelp:
                // Before the first fetch returns, a tap here only starts a fetch, and the user has
                // to tap again once the level map is cached.
                if (mLevelMap == null) {
                    getInfoData();
                    return;
                }
                // The dialog is built from the level map and base config cached by the last
                // successful fetch.
                DrawHelpDialog dialog = new DrawHelpDialog(mLevelMap,baseConfig);
                dialog.setOutside(true);
                dialog.setGravity(Gravity.CENTER);
                dialog.setCancelable(true);
                if (dialog.isAdded()) {
                    dialog.dismiss();
                } else {
                    dialog.show(getSupportFragmentManager());
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching again on each resume picks up an account bound or changed in the screens opened
        // from the bind and fix rows.
        getInfoData();
    }

    /**
     * 提现
     */
    private void drawMoney() {
        Log.i("dbg","drawMoney");
        // userName is filled only by a fetch that returned a non-empty real name, so withdrawals
        // are blocked until an account is bound.
        if (StringUtils.isEmpty(userName)) {
            ToastHelper.showShortToast(mContext, "请绑定支付宝");
            return;
        }
        //提交到提现接口
        DialogHelper.showLoadingDialog(DrawMoneyActivity.this);
        String money = mEditDrawMoney.getText().toString().trim();
        // The loading dialog is already showing at this point, so this early return must dismiss
        // it.
        if (StringUtils.isEmpty(money)) {
            DialogHelper.dismissLoadingDialog();
            ToastHelper.showShortToast(mContext, "请输入提现金额");
            return;
        }
        // The response is parsed with the same bean class as the info fetch, and only its code and
        // message are read.
        DrawMoneyRequest request = new DrawMoneyRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst dirctoryBaseRequest) {
                // Dismissed first so that the dialog also closes when the body is null.
                DialogHelper.dismissLoadingDialog();
                JsonObject bodyJsonObject = dirctoryBaseRequest.getBaseResponse().getBodyJsonObject();
                if (bodyJsonObject == null) {
                    return;
                }
                Gson parser = new Gson();
                AutnInfoBean autnInfoBean = parser.fromJson(bodyJsonObject, AutnInfoBean.class);
                // Only the exact code "200" counts as success. Any other code shows the server
                // message and keeps the screen open for another try.
                if (autnInfoBean.getCODE().equals("200")) {
                    ToastHelper.showShortToast(mContext, "提现申请成功");
                    DrawMoneyActivity.this.finish();
                } else {
                    ToastHelper.showShortToast(mContext, autnInfoBean.getMSG());
                }

            }

            // A failed request only closes the loading dialog; no message is shown to the user.
            @Override
            public void onHttpError(BaseRequst dirctoryBaseRequest) {
                //数据加载错误
                DialogHelper.dismissLoadingDialog();
            }
        });
        // The amount is sent as typed after trimming, together with the transfer type chosen at
        // launch.
        request.setParams(money, transferType);
        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);
    }

    /**
     * 加载提现信息
     */
    private void getInfoData() {
        // A successful response fills the account, balance, fee and note views. An error leaves
        // everything as it was.
        AutnInfoRequest request = new AutnInfoRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst dirctoryBaseRequest) {
                JsonObject bodyJsonObject = dirctoryBaseRequest.getBaseResponse().getBodyJsonObject();
                if (bodyJsonObject == null) {
                    return;
                }
                //解析头部用户信息数据
                Gson parser = new Gson();
                AutnInfoBean autnInfoBean = parser.fromJson(bodyJsonObject, AutnInfoBean.class);
                if (autnInfoBean == null) {
                    return;
                }
                // User info that is present but has an empty real name changes nothing, so the
                // previous name and row visibility stay.
                if (autnInfoBean.getAliUserInfo() != null) {
                    String realName = autnInfoBean.getAliUserInfo().getRealName();
                    if (!TextUtils.isEmpty(realName)) {
                        userName = realName;
                        // The name is shown masked by replaceNameX, while the full name stays in
                        // userName for the submit check.
                        tvTiXianName.setText(replaceNameX(userName));
                        mLinBindZfb.setVisibility(View.GONE);
                        mLinFixZfb.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Missing user info clears the name, which blocks drawMoney until an account
                    // is bound again.
                    userName = "";
                    mLinFixZfb.setVisibility(View.GONE);
                    mLinBindZfb.setVisibility(View.VISIBLE);
                }
                //解析中部共富收益数据
                if (autnInfoBean.getGfUsers() != null) {
                    // Each branch sets the amount, a fee estimate and numbered notes. The note
                    // numbers depend on how many notes the branch shows, so the fee note is "1、"
                    // for type 1, "2、" for type 2 and "3、" for type 3.
                    if (transferType.equals("1")) {
                        //个人返现 可用余额 = 个人收益（返现）+广告收益
                        double returnBalance = autnInfoBean.getGfUsers().getReturnBalance() + autnInfoBean.getGfUsers().getAdBalance();
                        mEditDrawMoney.setText(StringUtils.formatMoney(NumberUtils.format(returnBalance)));
                        if (autnInfoBean.getBaseConfig() != null) {
                            // The fee is cashRate percent of the available balance. For example,
                            // rate 2 on a return balance of 100 plus an ad balance of 50 gives 2 *
                            // 150 / 100 = 3 before formatting.
                            String price = "" + NumberUtils.format(autnInfoBean.getBaseConfig().getCashRate() * returnBalance / 100.0);
                            tvService.setText("服务费¥" + StringUtils.formatMoney(price));
                            // A zero rate swaps the percent note for the free-fee text, while the
                            // service fee line still shows the computed zero.
                            if (autnInfoBean.getBaseConfig().getCashRate() == 0) {
                                tvShouXu.setText("1、提现手续费暂时免费");
                            }else {
                                tvShouXu.setText("1、提现手续费" + StringUtils.formatMoney(autnInfoBean.getBaseConfig().getCashRate() + "") + "%");
                            }
                        }

                    } else if (transferType.equals("2")) {
                        //区域代理
                        mEditDrawMoney.setText(StringUtils.formatMoney(autnInfoBean.getGfUsers().getAreaBalance() + ""));
                        // Area balances get a fixed settlement note as note 1, which pushes the
                        // fee note to number 2.
                        tvTiXianCost.setVisibility(View.VISIBLE);
                        tvTiXianCost.setText("1、每月25日结算上月区域收益，结算后随时可提现 。");
                        if (autnInfoBean.getBaseConfig() != null) {
                            // The same percent formula as type 1, applied to the area balance
                            // only.
                            String price = "" + NumberUtils.format(autnInfoBean.getBaseConfig().getCashRate() * autnInfoBean.getGfUsers().getAreaBalance() / 100.0);
                            tvService.setText("服务费¥" + StringUtils.formatMoney(price));
                            if (autnInfoBean.getBaseConfig().getCashRate() == 0) {
                                tvShouXu.setText("2、提现手续费暂时免费");
                            }else {
                                tvShouXu.setText("2、提现手续费" + StringUtils.formatMoney(autnInfoBean.getBaseConfig().getCashRate() + "") + "%");
                            }
                        }
                    } else if (transferType.equals("3")) {
                        //共富合伙人
                        mEditDrawMoney.setText(StringUtils.formatMoney(autnInfoBean.getGfUsers().getSplitBalance() + ""));
                        //根据用户上月等级显示可提现比例说明
                        tvTiXianDesc.setVisibility(View.VISIBLE);
                        // Chooses the level note from last month's level code. Codes "1" and "2"
                        // read their withdrawable percent from the copper and silver entries of
                        // the level map. Any other code leaves the note text as it was.
                        if (autnInfoBean.getGfUsers().getPreLevelCode().equals("0")) {
                            tvTiXianDesc.setText("1、上月等级为" + "\"" + "普通会员" + "\",共富收益将于次月1日存入余额，用于共富商城消费抵扣。升级为金牌会员可全额提现共富收益。");
                        } else if (autnInfoBean.getGfUsers().getPreLevelCode().equals("1")) {
                            String balanceRate = StringUtils.formatMoney(autnInfoBean.getLevelMap().getCopper().getBalanceRate());
                            tvTiXianDesc.setText("1、上月等级为\"铜牌会员\",共富收益的" + balanceRate + "%可提现,剩余存入余额,用于共富商城消费抵扣。升级为金牌会员可全额提现共富收益。");
                        } else if (autnInfoBean.getGfUsers().getPreLevelCode().equals("2")) {
                            String balanceRate = StringUtils.formatMoney(autnInfoBean.getLevelMap().getSilver().getBalanceRate());
                            tvTiXianDesc.setText("1、上月等级为\"银牌会员\",共富收益的" + balanceRate + "%可提现,剩余存入余额,用于共富商城消费抵扣。升级为金牌会员可全额提现共富收益。");
                        } else if (autnInfoBean.getGfUsers().getPreLevelCode().equals("3")) {
                            tvTiXianDesc.setText("1、上月等级为" + "\"" + "金牌会员" + "\",共富收益可全额提现");
                        }

                        if (autnInfoBean.getBaseConfig() != null) {
                            String price = "" + NumberUtils.format(autnInfoBean.getBaseConfig().getCashRate() * autnInfoBean.getGfUsers().getSplitBalance() / 100.0);
                            tvService.setText("服务费¥" + StringUtils.formatMoney(price));
                            tvTiXianCost.setVisibility(View.VISIBLE);
                            // The withdrawal window runs from the config's start day to its end
                            // day in each month, and both days are passed through formatMoney.
                            tvTiXianCost.setText("2、每月" + StringUtils.formatMoney(autnInfoBean.getBaseConfig().getsCashDate() + "") + "~" + StringUtils.formatMoney(autnInfoBean.getBaseConfig().geteCashDate() + "") + "日可提现上月结算的共富收益 。");
                            if (autnInfoBean.getBaseConfig().getCashRate() == 0) {
                                tvShouXu.setText("3、提现手续费暂时免费");
                            }else {
                                tvShouXu.setText("3、提现手续费" + StringUtils.formatMoney(autnInfoBean.getBaseConfig().getCashRate() + "") + "%");
                            }
                        }
                    } else {
                        // An unknown type gets only this note. The amount field keeps the value
                        // set from the intent, and no fee is computed.
                        tvTiXianCost.setVisibility(View.VISIBLE);
                        tvTiXianCost.setText("1、每月25日结算上月合伙收益，结算后随时可提");
                    }
                    //共富合伙人账户展示是否存在钱包余额的模块
                    if (!autnInfoBean.getGfUsers().getCoin().equals("0.0") && transferType.equals("3")) {
                        tvCoin.setVisibility(View.VISIBLE);
                        tvCoin.setText("存入余额" + autnInfoBean.getGfUsers().getCoin() + "元");
                    } else {
                        tvCoin.setVisibility(View.GONE);
                    }

                }
                // Cached even when gfUsers is null, so the help dialog can open after any response
                // that parses.
                mLevelMap = autnInfoBean.getLevelMap();
                baseConfig = autnInfoBean.getBaseConfig();


            }

            // Errors are ignored. The views and cached values stay as they were after the last
            // successful fetch.
            @Override
            public void onHttpError(BaseRequst dirctoryBaseRequest) {
            }
        });
        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);

    }

    //支付宝实名加*显示
    public static String replaceNameX(String name) {
        // Worked example: "张三丰" has a count of 3. The first two one-character matches are replaced
        // by "*", the third is skipped, and appendTail adds it back, giving "**丰". A one-character
        // name comes back unchanged.
        int count = name.length();
        //*的数量为count - 1
        StringBuffer sb = new StringBuffer();
        //创建给定正则表达式的新模式
        Pattern pBigName = Pattern.compile(".{1}");
        //创建一个匹配给定输入与此模式的匹配器
        Matcher bigNameMatcher = pBigName.matcher(name);
        // Counts matches so that the last one, where temp reaches count, is the only match left
        // unreplaced.
        int temp = 0;
        //尝试找下一个匹配
        while (bigNameMatcher.find()) {
            //最后一个字符不替换，其余用*替换
            if (++temp == count)
                continue;
            //把从上一个匹配的末尾到这次匹配的开始之间的所有字符放到StringBuffer中
            //添加给定的替换字符串（sb会不断追加新的字符串）
            bigNameMatcher.appendReplacement(sb, "*");
        }
        //将最后一次匹配的尾部之后的字符序列追加到StringBuffer中
        bigNameMatcher.appendTail(sb);
        // Callers here pass only a non-empty real name, and the result keeps the original length
        // with every character but the last starred.
        return sb.toString();
    }
}
