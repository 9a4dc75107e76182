/*
 * Displays one team member's details in a dialog. The constructor stores the member and a Context,
 * and bindView looks up every view before calling initData to fill them. The Context is used only
 * for the avatar image load.
 */
package com.veldania.fenrolia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.TeamBean;

import app.util.StringUtils;

public class GroupDetailDialog extends BaseDialog {

    public ImageView ivGroupDetailHead;
    public TeamBean.TeamMember teamMember;
    public Context context;
    public TextView tvTeamDialogName, tvMonthCount, tvMonthIncome, tvTotalIncome, tvTeamPeople, tvInvitePeple;

    public GroupDetailDialog(TeamBean.TeamMember teamMember, Context context) {
        this.teamMember = teamMember;
        this.context = context;
    }

    @Override
    public void bindView(View v) {
        ivGroupDetailHead = v.findViewById(R.id.ivGroupDetailHead);
        tvTeamDialogName = v.findViewById(R.id.tvTeamDialogName);
        tvMonthCount = v.findViewById(R.id.tvMonthCount);
        tvMonthIncome = v.findViewById(R.id.tvMonthIncome);
        tvTotalIncome = v.findViewById(R.id.tvTotalIncome);
        tvTeamPeople = v.findViewById(R.id.tvTeamPeople);
        tvInvitePeple = v.findViewById(R.id.tvInvitePeple);
        // initData must run after all the lookups above, because it writes to every one of these
        // views.
        initData();
    }

    private void initData() {
        // With a null member nothing is filled, and the layout's default content stays visible.
        if (teamMember != null) {
            tvTeamDialogName.setText(teamMember.getNickName());
            tvMonthCount.setText(teamMember.getCurMonOrderNum());
            // Only the two income figures go through formatNumber; the order, team and invite
            // counts are passed to setText as the getters return them.
            tvMonthIncome.setText(StringUtils.formatNumber(teamMember.getCurMonIncome()));
            tvTotalIncome.setText(StringUtils.formatNumber(teamMember.getTotalIncome()));
            tvTeamPeople.setText(teamMember.getTeamUserNum());
            tvInvitePeple.setText(teamMember.getInviteNum());
            // The avatar is loaded through the shared GlideUtil instance using the stored Context.
            GlideUtil.getInstance().loadImage(context, ivGroupDetailHead, teamMember.getImageUrl());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_group_detail;
    }
}
