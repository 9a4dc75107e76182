/*
 * Loads a paged list of invited members and shows it in a pull-to-refresh list, or a placeholder
 * when the first page fails or comes back empty. onCreate builds the views in initView and then
 * calls getList, which sends the page number held in the shared page field. The refresh and
 * load-more listeners change page before calling getList again. The response callbacks pick the
 * screen state through changeState and pass rows to ListAdapter, which reads the same page field
 * to decide whether to replace the rows (page 1) or append them.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.InviteListInfo;
import com.veldania.fenrolia.module.TeamBean;
import com.veldania.fenrolia.req.InviteListRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class InviteListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Screen states for changeState; the callbacks also pass a literal 0, which is the same as
     * NORMAL.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;
    public final int NO_NET = 2;

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, InviteListActivity.class));
    }

    public LinearLayout linHomeLoading;
    public TextView tvHomeLoadContent;

    public SmartRefreshLayout refreshLayoutHome;
    public RecyclerView recyclerViewInfomationList;

    public ListAdapter listAdapter;
    public ImageView ivHomeLoading;


    public void initView() {
        findView(R.id.ivMineInviteBack).setOnClickListener(this);
        linHomeLoading = (LinearLayout) findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = (TextView) findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = (ImageView) findViewById(R.id.ivHomeLoading);
        recyclerViewInfomationList = (RecyclerView) findViewById(R.id.recyclerViewInfomationList);
        refreshLayoutHome = (SmartRefreshLayout) findViewById(R.id.refreshLayoutShopList);
        refreshLayoutHome.setEnableRefresh(true);
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(mContext));

        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes ListAdapter replace the rows instead of appending to them.
                page = 1;
                getList();
                // Both indicators are closed right after the request is issued, not in the
                // response callbacks.
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });
        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; onHttpError steps it back, so a failed
                // load of page 3 leaves page at 2 and the next pull asks for page 3 again.
                page++;
                getList();
                refreshLayoutHome.finishRefresh();
                // The footer closes after a 1000 ms delay rather than at once.
                refreshLayoutHome.finishLoadMore(1000);
            }
        });

        recyclerViewInfomationList.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new ListAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        // Taps on a row do nothing; the phone call is handled by a listener set inside convert.
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
    }

    /**
     * Swaps between the list and the placeholder block: NORMAL shows only the list, while ERROR
     * and NO_NET hide it and show the placeholder with different images; any other value changes
     * nothing.
     */
    private void changeState(int state) {
        if (state == NORMAL) {
            linHomeLoading.setVisibility(View.GONE);
            refreshLayoutHome.setVisibility(View.VISIBLE);
        } else if (state == ERROR) {
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
            // In the no-data state the message is set but its label is hidden, so only the image
            // shows; NO_NET sets its message without touching that visibility.
            tvHomeLoadContent.setVisibility(View.GONE);
        } else if (state == NO_NET) {
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_net);
            tvHomeLoadContent.setText("网络异常~");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivMineInviteBack:
                finish();
                break;
        }
    }

    /**
     * Current page, starting at 1; shared by the listeners, the callbacks and ListAdapter.
     */
    public int page = 1;
    public int pageSize = 20;
    public String type = "1";

    private void getList() {
        InviteListRequest req = new InviteListRequest(10106, new IRequst() {
            @Override
            public void onHttpError(BaseRequst baseRequst) {
                // Only a failure on the first page replaces the list with a placeholder; error
                // code 10000 picks the no-network image, and anything else, including a null
                // request, picks the no-data image.
                if (page == 1) {
                    if (baseRequst != null && baseRequst.getErrorCode() == 10000) {
                        changeState(NO_NET);
                    } else {
                        changeState(ERROR);
                    }
                } else {
                    // A later page failed, so the rows already shown stay and page goes back to
                    // the last page that loaded.
                    page--;
                    changeState(0);
                }
            }

            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                JsonObject jsonObject = baseRequst.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    InviteListInfo inviteListInfo = new Gson().fromJson(jsonObject, InviteListInfo.class);
                    // A null parse, a null list or an empty list all count as no data; on page 1
                    // this shows the placeholder, and on a later page the current rows stay and
                    // page is not stepped back, so after an empty page 3 the next load-more asks
                    // for page 4.
                    if (inviteListInfo == null || inviteListInfo.getInviteMemList() == null || inviteListInfo.getInviteMemList().size() <= 0) {
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            changeState(NORMAL);
                        }
                    } else {
                        changeState(0);
                        // The adapter decides between replace and append from the current page
                        // value.
                        listAdapter.setsListsData(inviteListInfo.getInviteMemList());
                    }
                } else {
                    // A response with no JSON body is handled the same way as an empty list.
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        changeState(0);
                    }
                }
            }
        });
        // page and pageSize are read here, so any change to page must happen before getList is
        // called.
        req.setParams(page, pageSize);
        OkHttpHelper.getInstance().doRequestSigned(mContext, req, false);

    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // initView must run before getList, because the callbacks use the views and the adapter it
        // sets up.
        setContentView(R.layout.activity_invite_list);
        initView();
        getList();
    }

    /**
     * Inner class, so it can read the activity's page, mContext and startActivity.
     */
    public class ListAdapter extends BaseQuickAdapter<TeamBean.TeamMember, BaseViewHolder> {
        /**
         * Scratch buffer refilled on every setsListsData call; its contents are handed to the
         * adapter each time.
         */
        public ArrayList<TeamBean.TeamMember> sLists = new ArrayList<>();

        public ListAdapter() {
            super(R.layout.item_group_list_new);
        }

        public void setsListsData(List<TeamBean.TeamMember> memberList) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            // Clearing first means a null or empty memberList leads to an empty append, or to an
            // empty replace on page 1.
            sLists.clear();
            if (memberList != null && memberList.size() > 0) {
                sLists.addAll(memberList);
            }
            // Page 1 replaces everything on screen; any later page appends below the existing
            // rows.
            if (page != 1) {
                addData(sLists);
            } else {
                replaceData(sLists);
            }

        }


        @Override
        public void convert(@NonNull BaseViewHolder holder, TeamBean.TeamMember member) {
            ImageView view = holder.findView(R.id.ivTeamHead);
            GlideUtil.getInstance().loadImage(InviteListActivity.this.mContext, view, member.getImageUrl());
            holder.setText(R.id.tvTeamMemName, member.getNickName());
            holder.setText(R.id.tvTeamMemPhone, member.getMobile());
            // 拨打电话
            TextView textView = holder.getView(R.id.tvTeamMemPhone);
            // The listener is replaced on each bind, so a recycled row dials the member it now
            // shows.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + member.getMobile()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            holder.setText(R.id.tvCurMonOrderNum, member.getCurMonOrderNum());
            holder.setText(R.id.tvCurMonIncome, member.getCurMonIncome());
            holder.setText(R.id.tvTotalIncome, member.getTotalIncome());

            TextView tvTeamMemRemind = holder.getView(R.id.tvTeamMemRemind);
            // The reminder label is hidden on every row.
            tvTeamMemRemind.setVisibility(View.GONE);
        }
    }
}
