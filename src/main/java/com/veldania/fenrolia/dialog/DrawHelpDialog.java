/*
 * Shows a help dialog whose numbered lines are built from two optional config objects given to the
 * constructor: per-tier rates come from the level map, and settlement and withdrawal days come
 * from the base config. bindView looks up the views, wires the close control, then fills each line
 * only when its source object is present. A dialog built with the no-argument constructor
 * therefore keeps the text the layout defines.
 */
package com.veldania.fenrolia.dialog;

import android.view.View;
import android.widget.TextView;

import com.veldania.fenrolia.R;
import com.fenrolia.liveroom.bean.AutnInfoBean;

import app.util.StringUtils;

public class DrawHelpDialog extends BaseDialog {

    public TextView tvGold, tvcopper, tvsilver, tvHelpThree, tvHelpFour, tvHelpFive;
    public AutnInfoBean.LevelMap mLevelMap;
    public AutnInfoBean.BaseConfig baseConfig;

    public DrawHelpDialog() {
    }

    /**
     * Either argument may be null; bindView checks each one before reading it.
     */
    public DrawHelpDialog(AutnInfoBean.LevelMap mLevelMap, AutnInfoBean.BaseConfig baseConfig) {
        this.mLevelMap = mLevelMap;
        this.baseConfig = baseConfig;
    }

    @Override
    public void bindView(View v) {
        tvGold = v.findViewById(R.id.tvGold);
        tvcopper = v.findViewById(R.id.tvcopper);
        tvsilver = v.findViewById(R.id.tvsilver);
        tvHelpThree = v.findViewById(R.id.tvHelpThree);
        tvHelpFour = v.findViewById(R.id.tvHelpFour);
        tvHelpFive = v.findViewById(R.id.tvHelpFive);
        v.findViewById(R.id.tvDialogHelp).setOnClickListener(view -> {
            dismiss();
        });
        // Each tier is checked on its own, so a missing tier leaves its line as the layout set it.
        // The copper and silver lines show two percentages, the withdrawable share and the share
        // moved to the balance; the gold line shows only the withdrawable share.
        if (this.mLevelMap != null) {
            if (this.mLevelMap.getCopper() != null) {
                tvcopper.setText("铜牌会员：已结算的共富收益" + StringUtils.formatNumber(mLevelMap.getCopper().getBalanceRate()) + "%为可提现收益，另" + StringUtils.formatNumber(mLevelMap.getCopper().getJfbRate()) + "%转入共富余额；");
            }
            if (this.mLevelMap.getSilver() != null) {
                tvsilver.setText("银牌会员：已结算的共富收益" + StringUtils.formatNumber(mLevelMap.getSilver().getBalanceRate()) + "%为可提现收益，另" + StringUtils.formatNumber(mLevelMap.getSilver().getJfbRate()) + "%转入共富余额；");
            }
            if (this.mLevelMap.getGold() != null) {
                tvGold.setText("金牌会员：已结算的共富收益" + StringUtils.formatNumber(mLevelMap.getGold().getBalanceRate()) + "%可提现。");
            }
        }
        if (this.baseConfig != null) {
            // Each day value is concatenated with an empty string before formatting, so
            // formatNumber receives it as a String.
            tvHelpThree.setText("3、共富收益每月" + StringUtils.formatNumber(baseConfig.getsCashDate() + "") + "日结算。若上月或当月未能达成会员条件，则共富收益被计为不可提现收益，于次月初转入共富余额用于消费抵扣。");
            // The withdrawal window is written as start day, a dash, then end day, both formatted
            // the same way.
            tvHelpFour.setText("4、达成会员后，共富收益可在每月" + StringUtils.formatNumber(baseConfig.getsCashDate() + "") + "-" + StringUtils.formatNumber(baseConfig.geteCashDate() + "") + "日内进行提现操作，若当月未能及时提现，可提现部分（不同会员提现比例不同，详见下方）将于次月1日全部转入共富余额用于消费抵扣。");
            tvHelpFive.setText("5、区域合伙人享有区域收益，每月" + StringUtils.formatNumber(baseConfig.getsCashDate() + "") + "日结算。区域收益不与会员等级挂钩且不会过期，未提现将持续累计。");
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_draw_help;
    }
}
