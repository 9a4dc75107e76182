/*
 * Shows the user's team: on create it binds the views, then sends a signed request and parses the
 * JSON body into a TeamBean. If CODE is "200", setData fills the three counts and passes the
 * direct-member list to ListAdapter. Each row is styled by the member's unlink status and remind
 * flag. Its buttons open the change dialog, the share board, a detail dialog, the phone dialer or
 * an IM reminder. Both the change confirmation and the cancel button go through changeState, which
 * reloads the whole screen through initData after a successful reply, so row statuses come from
 * the server again.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenrolia.IMHelps;
import com.veldania.base.BaseActivity;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.common.view.MyCheckTextView;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.GroupDetailDialog;
import com.veldania.fenrolia.dialog.MemberChangeDialog;
import com.veldania.fenrolia.dialog.MineGroupDescDialg;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.TeamBean;
import com.veldania.fenrolia.req.MineGroupChangeRequest;
import com.veldania.fenrolia.req.MineGroupRequest;
import com.veldania.fenrolia.req.TeamTagRequest;
import com.veldania.fenrolia.view.EmptyView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import ui.notice.ToastHelper;
import app.util.StringUtils;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队
 */
public class MineGroupActivity extends BaseActivity implements View.OnClickListener {

    public ImageView ivMineGroupBack;
    public LinearLayout linTeamInvite;
    public TextView tvDirectNum,tvInviteNum,tvGroupInvite,tvTeamPeople;
    public RecyclerView recyclerViewGroupList;
    public EmptyView mEmptyView;
    /**
     * Created once in initView and kept; setData replaces its rows instead of creating a new
     * adapter.
     */
    public ListAdapter listAdapter;

    public static void invoke(Context mContext){
        Intent intent = new Intent(mContext,MineGroupActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_group);
        // initView must run first so that listAdapter and the count TextViews exist when the
        // response callback reaches setData.
        initView();
        initData();
    }

    private void initView() {

        TextView tvMineGroupDesc = findView(R.id.tvMineGroupDesc);
        final String text = "为增强团队的活性，可以对不再活跃的直属成员，通过左滑信息条并点击“更换”的操作邀请新成员，以实现摘点补位。";
        // The clickable span runs from index 48 up to, but not including, 52, which is four
        // characters of the text above. If the text is edited, start and end must move with it,
        // and an end past the text length makes setSpan throw.
        int start = 48;
        int end = 52;
        StringUtils.buildSpan(mContext, text, start, end);
        SpannableString ss = new SpannableString(text);//原文字
        // Tapping the span opens the description dialog, centred, with outside touches and cancel
        // both turned off.
        ss.setSpan(new MyCheckTextView(mContext, true, "#FF5151", false, new MyCheckTextView.CheckCallBack() {
            @Override
            public void onClick() {
                MineGroupDescDialg imageDialog = new MineGroupDescDialg();
                imageDialog.setOutside(false);
                imageDialog.setGravity(Gravity.CENTER);
                imageDialog.setCancelable(false);
                if (imageDialog.isAdded()) {
                    imageDialog.dismiss();
                } else {
                    imageDialog.show(getSupportFragmentManager());
                }
            }
        }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on this TextView to clickable spans such as the
        // one set above.
        tvMineGroupDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvMineGroupDesc.setText(ss);
        // This layout is not kept as a field; only its click is wired, and onClick handles it.
        findView(R.id.linInviteNum).setOnClickListener(this);

        ivMineGroupBack = findView(R.id.ivMineGroupBack);
        ivMineGroupBack.setOnClickListener(this);
        linTeamInvite = findViewById(R.id.linTeamInvite);
        linTeamInvite.setOnClickListener(this);
        tvDirectNum = findViewById(R.id.tvDirectNum);
        tvInviteNum = findView(R.id.tvInviteNum);
        tvGroupInvite = findView(R.id.tvGroupInvite);
        tvTeamPeople = findViewById(R.id.tvTeamPeople);
        recyclerViewGroupList = findViewById(R.id.recyclerViewGroupList);
        recyclerViewGroupList.setLayoutManager(new LinearLayoutManager(mContext));

        // BaseQuickAdapter shows this view in place of rows whenever its data list is empty. That
        // happens when the response carries no direct members.
        mEmptyView = new EmptyView(mContext,"暂无直属成员~");
        mEmptyView.setData();
        listAdapter= new ListAdapter();
        listAdapter.setEmptyView(mEmptyView);
        recyclerViewGroupList.setAdapter(listAdapter);
    }

    private void initData() {
        // Loads team data with request code 10301. The error callback does nothing, so on a
        // network failure the counts and list keep their current values.
        MineGroupRequest request = new MineGroupRequest(10301, new IRequst() {
            @Override
            public void onHttpError(BaseRequst requst) {


            }

            @Override
            public void onHttpResponse(BaseRequst requst) {
                // Only a body that Gson maps with CODE "200" updates the screen. Any other code
                // shows the server's MSG as a short toast, and a null body or bean changes
                // nothing.
                JsonObject bodyJsonObject = requst.getBaseResponse().getBodyJsonObject();
                if (bodyJsonObject != null) {
                    Gson gson = new Gson();
                    TeamBean teamBean = gson.fromJson(bodyJsonObject, TeamBean.class);
                    if (teamBean != null) {
                        if (teamBean.getCODE().equals("200")) {
                            setData(teamBean);
                        } else {
                            ToastHelper.showShortToast(mContext,  teamBean.getMSG());
                        }
                    }
                }
            }
        });
        request.setParams();
        OkHttpHelper.getInstance().doRequestSigned(mContext, request,false);
    }

    /**
     * Binds each direct team member to item_group_list. It keeps its own sLists so that
     * setsListsData can clear and refill rows without storing the caller's list.
     */
    public class ListAdapter extends BaseQuickAdapter<TeamBean.TeamMember, BaseViewHolder> {

        public ArrayList<TeamBean.TeamMember> sLists = new ArrayList<>();

        public ListAdapter() {
            super(R.layout.item_group_list);
        }
        /**
         * Copies the incoming members into sLists and hands that list to setList. For null or
         * empty input sLists stays empty, which brings up the empty view. Example: a reply with
         * three members replaces every earlier row with exactly those three.
         */
        public void setsListsData(List<TeamBean.TeamMember> sLists) {
            if (this.sLists == null) {
                this.sLists = new ArrayList<>();
            }
            this.sLists.clear();
            if (sLists != null && sLists.size() > 0) {
                this.sLists.addAll(sLists);
            }

            setList(this.sLists);
        }
        /**
         * Reassigned on every convert call, so it refers to the remind view of the row bound last.
         */
        public TextView tvTeamMemRemind;

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, TeamBean.TeamMember item) {
            // Each bind resets the image, texts, visibility and every click listener, because a
            // recycled view keeps whatever the previous member set.
            ImageView ImgTeamHead = baseViewHolder.findView(R.id.ivTeamHead);
            GlideUtil.getInstance().loadImage(mContext,ImgTeamHead, item.getImageUrl());
            baseViewHolder.setText(R.id.tvTeamMemName, item.getNickName());
            baseViewHolder.setText(R.id.tvTeamMemPhone, item.getMobile());
            TextView tvTeamMemPhone = baseViewHolder.getView(R.id.tvTeamMemPhone);
            tvTeamMemRemind = baseViewHolder.getView(R.id.tvTeamMemRemind);
            ImageView ivBgChangeMember = baseViewHolder.getView(R.id.ivBgChangeMember);
            // The blurred change-member background is decoded and blurred again on every bind;
            // only the status "2" branch below makes it visible.
            Bitmap bitmap = media.image.effect.blur.BlurUtil.blur(BitmapFactory.decodeResource(getResources(), R.mipmap.bg_change_member_new), 5, false);
            ivBgChangeMember.setImageBitmap(bitmap);
            LinearLayout linBgChangeMemberNormal = baseViewHolder.getView(R.id.linBgChangeMemberNormal);

            int layoutPosition = baseViewHolder.getLayoutPosition();
            TextView tvTeamChange = baseViewHolder.findView(R.id.tvTeamChange);
            LinearLayout linMemberChange = baseViewHolder.findView(R.id.linMemberChange);
            TextView tvMemberListInvite = baseViewHolder.findView(R.id.tvMemberListInvite);
            TextView tvMemberListInviteCancel = baseViewHolder.findView(R.id.tvMemberListInviteCancel);
            // Unlink status chooses the row layout. "0" and "3" show the normal row with the
            // change button on shape_3d9254de_12. "1" and "4" show the same row on
            // shape_9254de_12. "2" swaps in the invite/cancel panel over the blurred image and
            // hides the change and remind buttons. Any other value leaves visibility as the
            // recycled view had it.
            if (item.getUnlinkStatus().equals("0") || item.getUnlinkStatus().equals("3")) {
                linBgChangeMemberNormal.setVisibility(View.VISIBLE);
                linMemberChange.setVisibility(View.GONE);
                tvTeamChange.setVisibility(View.VISIBLE);
                tvTeamMemRemind.setVisibility(View.VISIBLE);
                tvTeamChange.setBackgroundResource(R.drawable.shape_3d9254de_12);
                ivBgChangeMember.setVisibility(View.GONE);
            } else if (item.getUnlinkStatus().equals("1") || item.getUnlinkStatus().equals("4")) {
                linBgChangeMemberNormal.setVisibility(View.VISIBLE);
                linMemberChange.setVisibility(View.GONE);
                tvTeamChange.setVisibility(View.VISIBLE);
                tvTeamMemRemind.setVisibility(View.VISIBLE);
                tvTeamChange.setBackgroundResource(R.drawable.shape_9254de_12);
                ivBgChangeMember.setVisibility(View.GONE);
            } else if (item.getUnlinkStatus().equals("2")) {
                linMemberChange.setVisibility(View.VISIBLE);
                linBgChangeMemberNormal.setVisibility(View.GONE);
                ivBgChangeMember.setVisibility(View.VISIBLE);
                tvTeamChange.setVisibility(View.GONE);
                tvTeamMemRemind.setVisibility(View.GONE);
            }
            // A remind flag of "1" gets shape_ff0a4c and anything else gets shape_3dff0a4c. The
            // remind click below sends only when the flag is "1".
            if (item.getToRemind().equals("1")) {
                tvTeamMemRemind.setBackgroundResource(R.drawable.shape_ff0a4c);
            } else {
                tvTeamMemRemind.setBackgroundResource(R.drawable.shape_3dff0a4c);
            }

            tvTeamChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a status "0" row the change button is shown but does nothing; other
                    // visible statuses open the confirmation dialog.
                    if (item.getUnlinkStatus().equals("0")) {
                        return;
                    }
                    showDialog(item);

                }
            });

            tvMemberListInviteCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels a pending change with role "1" and an empty code. On success
                    // changeState only reloads the list and does not open the share board.
                    changeState(item.getUserId(), "1", "");
                }
            });
            tvMemberListInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares this member's temporary invite code, unlike the header invite button,
                    // which passes an empty code.
                    ShareBoardActivity.invoke(mContext, item.getTempInviteCode());

                }
            });

            ImgTeamHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the change dialog, this detail dialog closes on an outside touch or a
                    // back press.
                    GroupDetailDialog imageDialog = new GroupDetailDialog(item, mContext);
                    imageDialog.setOutside(true);
                    imageDialog.setGravity(Gravity.CENTER);
                    imageDialog.setCancelable(true);
                    if (imageDialog.isAdded()) {
                        imageDialog.dismiss();
                    } else {
                        imageDialog.show(getSupportFragmentManager());
                    }
                }
            });

            tvTeamMemPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only puts the number into the dialer, so no call permission is
                    // involved; the user still has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getMobile()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            baseViewHolder.setText(R.id.tvCurMonOrderNum, item.getCurMonOrderNum());
            baseViewHolder.setText(R.id.tvCurMonIncome, item.getCurMonIncome());
            baseViewHolder.setText(R.id.tvTotalIncome, item.getTotalIncome());
            tvTeamMemRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a member flagged "1" can be reminded; the IM text comes from the
                    // member's remind message.
                    if("1".equals(item.getToRemind())){
                        IMHelps.instance().sendMessage(mContext, item.getRemindMsg(), item.getUserId(), new CallBackInterface() {
                            @Override
                            public void callBack(Object o) {
                                // A non-empty callback result counts as sent. The flag drops to
                                // "0" locally, and the full rebind restyles the button and stops
                                // further sends. Then a TeamTagRequest with code 11 and no
                                // callback goes out for this user id, so its outcome is not
                                // checked.
                                if(!StringUtils.isEmpty(o)) {
                                    item.setToRemind("0");
                                    notifyDataSetChanged();
                                    TeamTagRequest teamTagRequest = new TeamTagRequest(11,null);
                                    teamTagRequest.setParams(item.getUserId());
                                    OkHttpHelper.getInstance().doRequestWithParamString(mContext,teamTagRequest);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * @param userRole 1;取消  2更换
     */
    private void changeState(String phoneId, final String userRole, final String space) {
        // Posts a state change for the given user id: userRole "1" cancels and "2" changes, and
        // space carries the invite code. On a "200" reply a change also opens the share board with
        // that code, and both roles then call initData to reload the team. Errors are ignored, and
        // any other code shows MSG as a toast.
        MineGroupChangeRequest request = new MineGroupChangeRequest(10301, new IRequst() {
            @Override
            public void onHttpError(BaseRequst requst) {


            }

            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject bodyJsonObject = requst.getBaseResponse().getBodyJsonObject();
                if (bodyJsonObject != null) {
                    Gson gson = new Gson();
                    TeamBean teamBean = gson.fromJson(bodyJsonObject, TeamBean.class);
                    if (teamBean != null) {
                        if (teamBean.getCODE().equals("200")) {
                            if (userRole.equals("2")) {
                                ShareBoardActivity.invoke(mContext, space);
                            }
                            initData();
                        } else {
                            ToastHelper.showShortToast(mContext,  teamBean.getMSG());
                        }
                    }
                }
            }
        });
        request.setParams(phoneId, userRole);
        OkHttpHelper.getInstance().doRequestSigned(mContext, request,false);
    }

    private void setData(TeamBean teamBean) {

        if (teamBean != null) {
            tvTeamPeople.setText(teamBean.getTotalNum());
            tvDirectNum.setText(teamBean.getDirectNum());
            tvInviteNum.setText(teamBean.getInviteNum());
            // The member list is always replaced; an empty one shows the empty view.
            listAdapter.setsListsData(teamBean.getDirectMemList());

        }
    }

    /**
     * Asks to confirm the change, naming the member. Only agreed calls changeState, with role "2"
     * and the member's temporary invite code; unAgreed leaves everything as it was.
     * setCancelable(false) keeps the back key from closing the dialog.
     */
    private void showDialog(final TeamBean.TeamMember teamMember) {
        MemberChangeDialog imageDialog = new MemberChangeDialog(teamMember.getNickName(), new MemberChangeDialog.CallBackState() {
            @Override
            public void agreed() {

                if (teamMember != null) {
                    changeState(teamMember.getUserId(), "2", teamMember.getTempInviteCode());
                }
            }
            @Override
            public void unAgreed() {
            }
        });
        imageDialog.setGravity(Gravity.CENTER);
        imageDialog.setCancelable(false);
        if (imageDialog.isAdded()) {
            imageDialog.dismiss();
        } else {
            imageDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    public void onClick(View view) {
        // Header actions: the back arrow closes the screen, the invite count opens the invite
        // list, and the team invite opens the share board with an empty invite code.
        switch (view.getId()) {
            case R.id.ivMineGroupBack:
                finish();
                break;
            case R.id.linInviteNum:
                InviteListActivity.invoke(mContext);
                break;
            case R.id.linTeamInvite:
                ShareBoardActivity.invoke(mContext,"");
                break;
        }
    }
}
