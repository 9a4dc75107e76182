/*
 * Shows a three-column grid of flow card sources for the card type passed in its arguments, and
 * opens the payment screen for a tapped source. Data is requested in onResume and again on
 * pull-to-refresh, so the list reloads each time the fragment comes back to the foreground.
 * initData sends request 10106 with the type and handles the reply in its own anonymous callback.
 * That callback parses the whole body into FlowCardBean and replaces the adapter's items, while
 * changeState switches the loading panel between hidden and a no-data message. Load-more is off
 * from setup, and the list is always replaced as a whole.
 */
package com.veldania.fenrolia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseLazyFragment;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.FlowCardPayActivity;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.FlowCardBean;
import com.veldania.fenrolia.req.FlowCardListRequest;
import com.veldania.fenrolia.view.FootView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.util.CommonUtils;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class FlowCardListFragment extends BaseLazyFragment {
    /**
     * 流量卡片代码
     */
    public String type = "1";
    public LinearLayout linHomeLoading;
    public TextView tvHomeLoadContent;
    public SmartRefreshLayout refreshLayoutShopList;
    public RecyclerView recyclerViewInfomationList;

    public ListORGAdapter listAdapter;
    public static FlowCardListFragment getInstance(String type) {
        FlowCardListFragment fragment = new FlowCardListFragment();
        Bundle args = new Bundle();
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_flow_card_list,container,false);

        // The type is read before any request, since the first request is made in onResume, after
        // this method.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        mFootView = new FootView(context);
        linHomeLoading = findView(mView, R.id.linHomeLoading);
        tvHomeLoadContent = findView(mView, R.id.tvHomeLoadContent);
        refreshLayoutShopList = findView(mView, R.id.refreshLayoutShopList);
        // Refresh is on and load-more is off, because every reply replaces the list in full.
        refreshLayoutShopList.setEnableRefresh(true);
        refreshLayoutShopList.setEnableLoadMore(false);
        refreshLayoutShopList.setRefreshHeader(new ClassicsHeader(context));

        refreshLayoutShopList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The indicator closes right after the request is sent, not when the reply
                // arrives.
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });

        recyclerViewInfomationList = mView.findViewById(R.id.recyclerViewInfomationList);
        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(context,3));
        listAdapter = new ListORGAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    // getItem returns an untyped object, so the type is checked before the cast
                    // and the source id is read.
                    if (object != null && object instanceof FlowCardBean.FlowCardSource) {
                        FlowCardBean.FlowCardSource item = (FlowCardBean.FlowCardSource) object;
                        if (item != null) {
                            FlowCardPayActivity.invoke(context,item.getSourceId());
                        }
                    }
                }
            }
        });
        return mView;
    }

    public FootView mFootView;

    private void initData() {
        // The anonymous callback handles this reply directly, so the fragment's own onHttpResponse
        // is not part of this flow.
        FlowCardListRequest request = new FlowCardListRequest(10106, new IRequst() {
            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }

            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                BaseResponse baseResponse = baseRequst.getBaseResponse();
                JsonObject jsonObject = baseResponse.getBodyJsonObject();
                // With a body present but an empty or missing source list, the grid and the panel
                // stay as they were; only a missing body shows the no-data message.
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    FlowCardBean cardBean = gson.fromJson(jsonObject,FlowCardBean.class);
                    if (cardBean != null && cardBean.getSourceList() != null && cardBean.getSourceList().size() > 0) {
                        changeState(0);
                        listAdapter.setsListsData(cardBean.getSourceList());
                    }
                } else {
                    changeState(1);
                }
            }
        });
        request.setParams(type);
        OkHttpHelper.getInstance().doRequestSigned(context, request, false);
    }
    /**
     * State 0 hides the loading panel, state 1 shows it with the no-data text, and any other value
     * changes nothing.
     */
    private void changeState(int state) {
        if (state == 0) {
            linHomeLoading.setVisibility(View.GONE);
        } else if (state == 1) {
            linHomeLoading.setVisibility(View.VISIBLE);
            tvHomeLoadContent.setText("暂无数据~");
        }
    }

    /**
     * With isNext true, load-more is turned on and the footer hidden; with false, the no-more
     * footer shows and load-more is off. Fewer than 12 items removes the footer and turns
     * load-more off whatever isNext says. The footer is added only when none is attached, which
     * stops duplicates.
     */
    private void addFootView(boolean isNext) {
        if (isNext) {
            refreshLayoutShopList.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {
            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutShopList.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }
        if (listAdapter.getItemCount()<12) {
            deleteFootView();
        } else {
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    private void deleteFootView() {
        refreshLayoutShopList.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }

    @Override
    public void onHttpError(BaseRequst baseRequst) {
        super.onHttpError(baseRequst);
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        super.onHttpResponse(baseRequst);
    }

    @Override
    public void onResume() {
        // Reloading here refreshes the grid whenever the fragment becomes visible again, for
        // example after returning from the payment screen.
        super.onResume();
        initData();
    }

    @Override
    public void fetchData() {

    }

    public class ListORGAdapter extends BaseQuickAdapter<FlowCardBean.FlowCardSource, BaseViewHolder> {
        /**
         * Buffer that is cleared and refilled on each call, then handed to replaceData.
         */
        public ArrayList<FlowCardBean.FlowCardSource> sLists;

        public ListORGAdapter() {
            super(R.layout.item_flow_card_list);
            sLists = new ArrayList<>();
        }

        /**
         * Always replaces the shown items; a null or empty input leaves the grid empty.
         */
        public void setsListsData(List<FlowCardBean.FlowCardSource> listsData) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (listsData != null && listsData.size() > 0) {
                sLists.addAll(listsData);
            }
            replaceData(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, FlowCardBean.FlowCardSource item) {
            if (item != null) {
                ImageView view = (ImageView) holder.findView(R.id.ivRecommendItemIcon);
                // Loads the thumbnail with corners rounded to 8 dp converted to pixels, with
                // bg_defalut as the placeholder.
                GlideUtil.getInstance().loadRoundImage(getContext(),view,item.getThumbUrl(),R.mipmap.bg_defalut, CommonUtils.dpToPx(FlowCardListFragment.this.context,8.0F));
                TextView tvRecommendItemTitle = (TextView) holder.findView(R.id.tvRecommendItemTitle);
                tvRecommendItemTitle.setText(item.getSource());
                // The description line is filled from the source's thumbnail description.
                holder.setText(R.id.tvRecommendItemDes,item.getThumbUrlDesc());
            }
        }

    }

}
