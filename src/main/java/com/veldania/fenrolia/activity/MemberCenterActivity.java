/*
 * Shows the current user's membership tier screen. onCreate binds the views, shows the cached
 * user's avatar and name, then sends a signed request. A reply with CODE "200" is parsed with
 * Gson, and setData switches the layout, background and texts by level code "0" to "3", fills
 * three progress bars and builds the upgrade-dialog title. setData writes the title and level
 * fields, and onClick reads them when the upgrade button opens MemberDialog. Before a reply
 * arrives, the dialog therefore gets a null title and level "0". The other buttons close the
 * screen, open the partner web page or the invite screen, or return to MainActivity.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.MemberDialog;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.MemberCenterBean;
import com.veldania.fenrolia.req.MemberCenterRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import ui.notice.ToastHelper;
import app.emoji.ListItem;
import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.NumberUtils;
import app.net2.OkHttpHelper;

import java.text.MessageFormat;
import java.util.List;

/**
 * Title: 会员中心
 */
@Route(path = "/activity/MemberCenterActivity")
public class MemberCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three bars (invite count, order count, spending) all get a max of 100 in initView, so
     * setData passes percentages.
     */
    public ProgressBar progressBarInvite;
    public ProgressBar progressBarMoney;
    public TextView tvInviteMax;
    public TextView tvInviteReal;
    public TextView tvMemberInviteAll;
    public TextView tvMemberInviteReal;
    public TextView tvMemberMoneyAll;
    public TextView tvMemberReal;
    public ImageView ivMemberCenterBack;
    public ImageView ivMemberHead;
    public TextView tvMemberName;
    public TextView tvMemberCenterUpGrade;
    public TextView tvMemberCenterPartner;
    public LinearLayout linMemberCenterBg;

    public TextView tvTongQy;
    public TextView tvYinQy;
    public TextView tvJinQy;
    public LinearLayout linMemberNormal;
    public LinearLayout linMember;
    public LinearLayout linMemberInfo;
    public ProgressBar progressBarOrder;
    public TextView tvMemberCenterDis;
    public TextView tvMemberCenterEnglish;
    public TextView tvCurrentLevel;
    public TextView tvNextLevel;
    public TextView tvMemberCenterLever;
    /**
     * Upgrade-dialog message, assigned only in setData. For level "0" with all three targets met,
     * no branch assigns it, so it keeps its earlier value, null on a first load.
     */
    public String title;
    /**
     * Set for codes "0", "1" and "2" and appended to the title for levels other than "3". Code "3"
     * never writes it.
     */
    public String nextLevel;
    /**
     * Raw level code from the server, handed to MemberDialog. It stays "0" until a successful
     * reply replaces it.
     */
    public String level = "0";//0普通会员1铜牌会员2银牌会员3金牌会员

    /**
     * Starts the screen with a bare intent; no extras are read by this class.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, MemberCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        // Light status-bar text (dark font off) with the content fitted below the system bars.
        statusBarConfig().fitsSystemWindows(true).statusBarDarkFont(false, 0.3f).init();
        // initView must run before initData, because the response callback writes straight into
        // the view fields that initView assigns.
        initView();
        initData();
    }

    private void initData() {
        // The callback acts only on a non-null body that Gson turns into a non-null bean. CODE
        // "200" fills the screen, and any other code shows the server's MSG as a toast. Transport
        // errors are ignored, so the layout keeps its defaults.
        MemberCenterRequest request = new MemberCenterRequest(10302,
                new IRequst() {
                    @Override
                    public void onHttpResponse(BaseRequst requst) {
                        JsonObject jsonParams = requst.getBaseResponse().getBodyJsonObject();
                        if (jsonParams != null) {
                            MemberCenterBean responseMemberCenterBean = new Gson().fromJson(jsonParams, MemberCenterBean.class);
                            if (responseMemberCenterBean != null) {
                                if (responseMemberCenterBean.getCODE().equals("200")) {
                                    setData(responseMemberCenterBean);
                                } else {
                                    ToastHelper.showShortToast(mContext, responseMemberCenterBean.getMSG());
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(BaseRequst requst) {

                    }
                });
        // Parameters are set on the request before it is handed to OkHttpHelper for signing and
        // sending.
        request.setParams();
        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);
    }

    private void initView() {
        tvTongQy = findView(R.id.tvTongQy);
        tvYinQy = findView(R.id.tvYinQy);
        tvJinQy = findView(R.id.tvJinQy);
        linMemberNormal = findView(R.id.linMemberNormal);
        linMember = findView(R.id.linMember);
        tvCurrentLevel = findView(R.id.tvCurrentLevel);
        tvNextLevel = findView(R.id.tvNextLevel);
        linMemberInfo = findView(R.id.linMemberInfo);
        ivMemberCenterBack = findView(R.id.ivMemberCenterBack);
        ivMemberCenterBack.setOnClickListener(this);
        tvMemberCenterUpGrade = findViewById(R.id.tvMemberCenterUpGrade);
        tvMemberCenterUpGrade.setOnClickListener(this);
        tvMemberCenterPartner = findView(R.id.tvMemberCenterPartner);
        tvMemberCenterPartner.setOnClickListener(this);
        findView(R.id.tvMemberCenterShare).setOnClickListener(this);
        findView(R.id.tvMemberCenterHome).setOnClickListener(this);
        ivMemberHead = findView(R.id.ivMemberHead);
        tvMemberName = findViewById(R.id.tvMemberName);
        linMemberCenterBg = findView(R.id.linMemberCenterBg);
        tvMemberCenterLever = findView(R.id.tvMemberCenterLever);
        tvMemberCenterEnglish = findView(R.id.tvMemberCenterEnglish);
        tvMemberCenterDis = findView(R.id.tvMemberCenterDis);
        progressBarInvite = findView(R.id.progressBarInvite);
        // With max 100, a ratio of 0.6 scaled in setData lands at 60, the matching share of the
        // bar.
        progressBarInvite.setMax(100);
        tvInviteMax = findViewById(R.id.tvInviteMax);
        tvInviteReal = findView(R.id.tvInviteReal);

        progressBarOrder = findView(R.id.progressBarOrder);
        progressBarOrder.setMax(100);
        tvMemberInviteAll = findView(R.id.tvMemberInviteAll);
        tvMemberInviteReal = findView(R.id.tvMemberInviteReal);

        progressBarMoney = findView(R.id.progressBarMoney);
        progressBarMoney.setMax(100);
        tvMemberMoneyAll = findView(R.id.tvMemberMoneyAll);
        tvMemberReal = findView(R.id.tvMemberReal);
        // Avatar and name are filled only when a user is cached and has an invite code. Otherwise
        // the layout's default head and name stay.
        User user = SYUserManager.getInstance().getCurrentUser();
        if (user != null && user.getInviteCode() != null) {
            GlideUtil.getInstance().loadImage(mContext, (ImageView) findView(R.id.ivMemberHead), user.getImage());
            ((TextView) findView(R.id.tvMemberName)).setText(user.getName());
        }
    }

    /**
     * The level "0"/"1" checks form one if/else, and "2" and "3" are separate ifs. Since a code
     * equals at most one of these, at most one tier block runs. An unlisted code changes no tier
     * views, but the progress bars and level rules below are still filled.
     */
    private void setData(MemberCenterBean responseMemberCenterBean) {
        level = responseMemberCenterBean.getMemLvCode();
        // Ordinary users see the normal block instead of the progress block. Their header text
        // colors are set explicitly here, while the other levels keep the layout colors.
        if (responseMemberCenterBean.getMemLvCode().equals("0")) {
            linMemberNormal.setVisibility(View.VISIBLE);
            linMemberInfo.setVisibility(View.GONE);
            tvMemberCenterLever.setTextColor(Color.parseColor("#ffffff"));
            tvMemberCenterEnglish.setTextColor(Color.parseColor("#99ffffff"));
            tvMemberCenterDis.setTextColor(Color.parseColor("#D6ffffff"));
            linMemberCenterBg.setBackgroundResource(R.mipmap.bg_member_center_normal);
            tvMemberCenterLever.setText(responseMemberCenterBean.getMemLvName());
            tvMemberCenterEnglish.setText("ORDINARY USERS");
            tvMemberCenterDis.setVisibility(View.VISIBLE);
            tvMemberCenterDis.setText("成为会员即可享受持续受益，共同富裕");
            nextLevel = "成为铜牌会员";
        } else if (responseMemberCenterBean.getMemLvCode().equals("1")) {
            linMemberNormal.setVisibility(View.GONE);
            linMemberInfo.setVisibility(View.VISIBLE);
            linMemberCenterBg.setBackgroundResource(R.mipmap.bg_member_center_tong);
            tvMemberCenterLever.setText(responseMemberCenterBean.getMemLvName());
            tvMemberCenterEnglish.setText("COPPER CARD MEMBER");
            // Remaining spend to the next tier. For example, a target of 500 and a current 320
            // give 180, shown through NumberUtils.format and then StringUtils.format.
            double dillAmout = responseMemberCenterBean.getUpMonOrderAmount() - responseMemberCenterBean.getCurMonOrderAmount();
            tvMemberMoneyAll.setText("当月已消费" + StringUtils.format("" + responseMemberCenterBean.getCurMonOrderAmount()) + "元，距离银牌会员还需" + StringUtils.format("" + NumberUtils.format(dillAmout)) + "元");
            nextLevel = "成为银牌会员";
            tvCurrentLevel.setText("铜牌会员");
            tvNextLevel.setText("银牌会员");
        }
        if (responseMemberCenterBean.getMemLvCode().equals("2")) {
            linMemberNormal.setVisibility(View.GONE);
            linMemberInfo.setVisibility(View.VISIBLE);
            linMemberCenterBg.setBackgroundResource(R.mipmap.bg_member_center_yin);
            tvMemberCenterLever.setText(responseMemberCenterBean.getMemLvName());
            tvMemberCenterEnglish.setText("SILVER CARD MEMBER");
            double dillAmout = responseMemberCenterBean.getUpMonOrderAmount() - responseMemberCenterBean.getCurMonOrderAmount();
            tvMemberMoneyAll.setText("当月已消费" + StringUtils.format("" + responseMemberCenterBean.getCurMonOrderAmount()) + "元，距离金牌会员还需" + StringUtils.format("" + NumberUtils.format(dillAmout)) + "元");
            nextLevel = "成为金牌会员";
            tvNextLevel.setText("金牌会员");
            tvCurrentLevel.setText("银牌会员");
        }
        // Top tier hides both the normal and progress blocks. It shows a fixed "highest level"
        // line and an empty next-level label.
        if (responseMemberCenterBean.getMemLvCode().equals("3")) {
            linMemberNormal.setVisibility(View.GONE);
            linMemberInfo.setVisibility(View.GONE);
            tvMemberCenterDis.setVisibility(View.VISIBLE);
            tvMemberCenterDis.setText("当月已达到最高等级");
            linMemberCenterBg.setBackgroundResource(R.mipmap.bg_member_center_jin);
            tvMemberCenterLever.setText(responseMemberCenterBean.getMemLvName());
            tvMemberCenterEnglish.setText("GOLD CARD MEMBER");
            tvMemberMoneyAll.setText("当月已消费" + StringUtils.format("" + responseMemberCenterBean.getUpMonOrderAmount()));
            tvCurrentLevel.setText("金牌会员");
            tvNextLevel.setText("");
        }
        // The invite label and fraction show formatted counts, such as "3/5" for 3 invites against
        // a minimum of 5.
        tvInviteMax.setText("邀请人数≥" + StringUtils.format("" + responseMemberCenterBean.getMinInviteNum()) + "人");
        tvInviteReal.setText(StringUtils.format("" + responseMemberCenterBean.getInviteNum()) + "/" + StringUtils.format("" + responseMemberCenterBean.getMinInviteNum()));
        // The ratio from parseRatio is multiplied by 100 and truncated to int. A ratio of 0.6
        // gives 60 and 0.999 gives 99.
        float ratio = CommonUtils.parseRatio("" + StringUtils.format("" + responseMemberCenterBean.getInviteNum()), "" + StringUtils.format("" + responseMemberCenterBean.getMinInviteNum()));
        int value = (int) (ratio * 100);
        progressBarInvite.setProgress(value);

        tvMemberInviteAll.setText("当月消费≥" + StringUtils.format("" + responseMemberCenterBean.getMinMonOrderNum()) + "笔订单");
        tvMemberInviteReal.setText(StringUtils.format("" + responseMemberCenterBean.getCurMonOrderNum()) + "/" + StringUtils.format("" + responseMemberCenterBean.getMinMonOrderNum()));
        // Unlike the invite bar, the order bar passes the raw numbers to parseRatio without
        // StringUtils.format.
        float ratio1 = CommonUtils.parseRatio(responseMemberCenterBean.getCurMonOrderNum() + "", responseMemberCenterBean.getMinMonOrderNum() + "");
        int value1 = (int) (ratio1 * 100);
        progressBarOrder.setProgress(value1);

        // The spending bar compares this month's amount with the upgrade amount and is scaled the
        // same way as the other two bars.
        tvMemberReal.setText(StringUtils.format("" + responseMemberCenterBean.getCurMonOrderAmount()) + "/" + StringUtils.format("" + responseMemberCenterBean.getUpMonOrderAmount()));
        float ratioAmount = CommonUtils.parseRatio(responseMemberCenterBean.getCurMonOrderAmount() + "", responseMemberCenterBean.getUpMonOrderAmount() + "");
        int valueAmount = (int) (ratioAmount * 100);
        progressBarMoney.setProgress(valueAmount);

        // For ordinary users the checks run in order: invites, then order count, then amount. With
        // 2 of 5 invites and too few orders, the invite message wins. Levels "1", "2" and unlisted
        // codes get the spend-threshold message plus nextLevel.
        if (responseMemberCenterBean.getMemLvCode().equals("3")) {//金牌会员
            title = "您已成为金牌会员，要继续保持哟～";
        } else if (responseMemberCenterBean.getMemLvCode().equals("0")) {//普通会员
            if (responseMemberCenterBean.getInviteNum() < responseMemberCenterBean.getMinInviteNum()) {
                title = "邀请用户不足哦~";
            } else if (responseMemberCenterBean.getCurMonOrderNum() < responseMemberCenterBean.getMinMonOrderNum()) {
                title = "消费订单数不足哦~";
            } else if (responseMemberCenterBean.getCurMonOrderAmount() < responseMemberCenterBean.getUpMonOrderAmount()) {
                title = "消费满" + StringUtils.format("" + responseMemberCenterBean.getUpMonOrderAmount()) + "元" + nextLevel;
            }
        } else {//其他
            title = "消费满" + StringUtils.format("" + responseMemberCenterBean.getUpMonOrderAmount()) + "元" + nextLevel;
        }
        // Each non-null entry whose level code is "1", "2" or "3" fills the matching rights text,
        // and an entry repeating a code overwrites the earlier text. MessageFormat fills {0}, {1}
        // and {2} in argument order. The copper text uses only the two rates, while silver and
        // gold put the total amount first.
        if (responseMemberCenterBean.getLevelConf() != null && responseMemberCenterBean.getLevelConf().size() > 0) {
            List<MemberCenterBean.LevelConfInfo> levelConfInfos = responseMemberCenterBean.getLevelConf();
            for (int i = 0; i < levelConfInfos.size(); i++) {
                MemberCenterBean.LevelConfInfo info = levelConfInfos.get(i);
                if (info != null && "1".equals(info.getLevelCode())) {
                    tvTongQy.setText(MessageFormat.format("规则：完成会员升级任务即可成为铜牌会员。\n权益：自购及广告收益{0}%额度可提现；共富收益{1}%额度可提现，剩余转化为共富豆，用于共富商城消费抵扣。", StringUtils.format(info.getSelfBalanceRate() + ""), StringUtils.format(info.getGfBalanceRate() + "")));
                } else if (info != null && "2".equals(info.getLevelCode())) {
                    tvYinQy.setText(MessageFormat.format("规则：完成会员任务且当月消费金额满{0}元即可成为银牌会员。\n权益：自购及广告收益{1}%额度可提现；共富收益{2}%额度可提现，剩余转化为共富豆，用于共富商城消费抵扣。", StringUtils.format(info.getTotalAmount() + ""), StringUtils.format(info.getSelfBalanceRate() + ""), StringUtils.format(info.getGfBalanceRate() + "")));
                } else if (info != null && "3".equals(info.getLevelCode())) {
                    tvJinQy.setText(MessageFormat.format("规则：完成会员任务且当月消费金额满{0}元即可成为金牌会员。\n权益：自购及广告收益{1}%额度可提现；共富收益{2}%额度可提现，剩余转化为共富豆，用于共富商城消费抵扣。", StringUtils.format(info.getTotalAmount() + ""), StringUtils.format(info.getSelfBalanceRate() + ""), StringUtils.format(info.getGfBalanceRate() + "")));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the ids registered in initView reach here.
        switch (v.getId()) {
            case R.id.ivMemberCenterBack:
                finish();
                break;
            case R.id.tvMemberCenterUpGrade:
                // A new dialog is built on each click from the title and level left by the latest
                // setData. Its isAdded check runs on this new instance, not on a dialog opened by
                // an earlier click.
                MemberDialog memberDialog = new MemberDialog(title, level);
                memberDialog.setOutside(true);
                memberDialog.setGravity(Gravity.CENTER);
                memberDialog.setCancelable(true);
                if (memberDialog.isAdded()) {
                    memberDialog.dismiss();
                } else {
                    memberDialog.show(getSupportFragmentManager());
                }
                break;
            case R.id.tvMemberCenterPartner:
                // Opens the area-partner application page in the in-app web view, with the path
                // appended to the base URL from ServerUrls.
                WebSrcViewX5Activity.invoke(mContext, ServerUrls.getYdyBaseUrl() + "GfH5/areaApply", "申请区域合伙人");
                break;
            case R.id.tvMemberCenterShare:
                InviteFriendActivity.invoke(mContext);
                break;
            // A ListItem with index 4 is posted on the event bus before MainActivity is launched.
            // This screen then finishes, so back does not return to it.
            case R.id.tvMemberCenterHome:
                ListItem listItem = new ListItem();
                listItem.setIndex(4);
                mEventBus.post(listItem);
                MainActivity.invoke(mContext);
                finish();
                break;
        }
    }
}
