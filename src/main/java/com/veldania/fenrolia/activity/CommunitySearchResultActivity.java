/*
 * Shows the communities that match a keyword passed in through invoke, one per row, and pages
 * through them with pull-to-refresh and pull-up loading. initData sends the keyword and the
 * current page number. Its response callback parses the data array, hands the rows to
 * ListCoomunityAdapter.setsListsData, and then calls addFootView to decide whether loading more
 * stays enabled and whether the footer is attached. The refresh and load-more listeners change the
 * shared page field before calling initData, so page must be set before each request. Tapping a
 * row or its join button opens CommunityHomeActivity with that community's org alias.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.ConmmunitySearchBean;
import com.veldania.fenrolia.module.HomeRecommendListBean;
import com.veldania.fenrolia.view.FootView;
import com.veldania.login.req.CoomunitySearchRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.net2.OkHttpHelper;
import ui.notice.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/*
 *  此页面功能：社群搜索结果列表
 *
 * */
public class CommunitySearchResultActivity extends BaseActivity {
    public RecyclerView recyclerViewInfomationList;
    public SmartRefreshLayout refreshLayoutShopList; // 上下拉列表
    public LinearLayout linHomeLoading, linSearchResultCoomunity;
    public ListCoomunityAdapter listAdapter; //列表Adapter
    /**
     * Page sent with the next request. A value of 1 makes the response replace the rows, and any
     * other value makes it append them.
     */
    public int page = 1;
    /**
     * Footer that is only attached once the adapter holds 12 or more items. addFootView switches
     * its text between the prompt and the no-more message.
     */
    public FootView mFootView; // 列表底部加载更多View
    /**
     * Overwritten in initView by the intent extra. getStringExtra yields null if the activity was
     * started without the "keyWord" extra.
     */
    public String keyWord = "";

    /*
     * 定义一个函数，实现列表相应的数据加载处理
     * */
    private void addFootView(boolean isList) {
        // Non-empty page: loading more is allowed, and the footer gets the prompt text but is
        // hidden.
        if (isList) { // 有列表数据
            refreshLayoutShopList.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else { // 无列表数据
            // Empty page: the footer shows the no-more text, and pulling up no longer starts a
            // request.
            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutShopList.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }
        // This check runs after either branch and can override it: with fewer than 12 items, load
        // more is disabled even when isList is true. For example, a first page of 10 rows leaves
        // the count under 12, so the footer is removed and no second page is requested. A page of
        // 15 rows attaches the footer and keeps load more on.
        if (listAdapter.getItemCount() < 12) { // 如果列表中的Item小于12，不显示底部View
            deleteFootView();
        } else { // 显示列表底部View
            // Checking the footer count keeps the same FootView from being added again on later
            // pages.
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    /*
     * 定义一个函数，移除列表底部View并禁用加载更多
     * */
    private void deleteFootView() {
        // Load more is turned off before the footer removal, so it stays off even when no footer
        // was attached.
        refreshLayoutShopList.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }

    // 搜索请求参数：关键词
    public static void invoke(Context ownerActivity, String keyWord) {
        Intent it = new Intent(ownerActivity, CommunitySearchResultActivity.class);
        // The keyword travels under the "keyWord" extra, the same key that initView reads back.
        it.putExtra("keyWord", keyWord);
        ownerActivity.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coomunity_search_result);
        // initView must run first, because it reads the keyword and creates the adapter and footer
        // that initData's callback uses.
        initView();
        initData();
    }

    /*
     * 定义一个函数，实现控件的实例化
     * */
    private void initView() {
        keyWord = getIntent().getStringExtra("keyWord");
        mFootView = new FootView(mContext);
        linHomeLoading = (LinearLayout) findView(R.id.linHomeLoading);
        refreshLayoutShopList = findView(R.id.refreshLayoutShopList);
        refreshLayoutShopList.setEnableRefresh(true);
        refreshLayoutShopList.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutShopList.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutShopList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to the first page so the response replaces the rows instead of appending
                // them. Both finish calls run right after initData starts the request, not from
                // the response callback.
                page = 1;
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });
        refreshLayoutShopList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so that setParams sends the next page
                // number.
                page++;
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });
        recyclerViewInfomationList = findViewById(R.id.recyclerViewInfomationList);
        recyclerViewInfomationList.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new ListCoomunityAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item is type-checked before the cast, and only ConmmunitySearchBean rows
                // open a community page.
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object != null && object instanceof ConmmunitySearchBean) {
                        ConmmunitySearchBean data = (ConmmunitySearchBean) object;
                        if (data != null) {
                            // 进入列表中某条社群
                            CommunityHomeActivity.invoke(mContext, data.getOrg_alias());
                        }
                    }
                }
            }
        });
        linSearchResultCoomunity = findView(R.id.linSearchResultCoomunity);
        // Tapping this area closes the page and returns to the screen that called invoke.
        linSearchResultCoomunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
     * 定义一个函数，实现网络请求，获取搜索关键词相关的列表数据
     * */
    private void initData() {
        // A new request object with id 10105 and its own callback is built on every call, whether
        // it comes from the first load, a refresh or a load-more.
        CoomunitySearchRequest mCoomunitySearchRequest = new CoomunitySearchRequest(10105, new IRequst() {
            @Override
            public void onHttpError(BaseRequst httpRequst) {
                DialogHelper.dismissLoadingDialog();
            }

            @Override
            public void onHttpResponse(BaseRequst httpRequst) {
                BaseResponse response = httpRequst.getBaseResponse();
                // Gson reads the data array into a list of ConmmunitySearchBean. The TypeToken
                // keeps the generic element type, which erasure would otherwise lose.
                List<ConmmunitySearchBean> mList = new Gson().fromJson(response.getDataArry(), new TypeToken<ArrayList<ConmmunitySearchBean>>() {
                }.getType());
                // A null or empty array is treated as the end of the results. Rows are left as
                // they are and the "no more" footer is shown. The loading view is hidden either way.
                linHomeLoading.setVisibility(View.GONE);
                if (mList != null && mList.size() > 0) {
                    // The current page is passed along so that the adapter chooses between
                    // replacing and appending.
                    listAdapter.setsListsData(mList, page);
                    addFootView(true);
                    DialogHelper.dismissLoadingDialog();
                } else {
                    addFootView(false);
                }
            }
        });
        // Parameters are taken from the keyWord and page fields as they stand at call time.
        mCoomunitySearchRequest.setParams(keyWord, page);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, mCoomunitySearchRequest);
    }

    // 定义一个Adapter，用于列表的数据适配
    public class ListCoomunityAdapter extends BaseQuickAdapter<ConmmunitySearchBean, BaseViewHolder> {
        /**
         * Scratch list that is refilled on each setsListsData call. It holds only the latest
         * response, not everything shown in the list.
         */
        public ArrayList<ConmmunitySearchBean> sLists = new ArrayList<>();

        public ListCoomunityAdapter() {
            super(R.layout.item_coomunity_search);
        }

        /**
         * Copies the given rows into sLists. Page 1 then replaces all rows through replaceData,
         * and any other page appends them through addData. A null or empty list just clears
         * sLists.
         */
        public void setsListsData(List<ConmmunitySearchBean> list, int page) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (list != null && list.size() > 0) {
                sLists.addAll(list);
            }
            if (page != 1) {
                addData(sLists);
            } else {
                replaceData(sLists);
            }
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ConmmunitySearchBean item) {
            // The logo is loaded as a rounded image through GlideUtil, and only when the item is
            // present. The name and slogan are then set from the item's fields.
            if (item != null) {
                ImageView ivCoomunityIcon = (ImageView) helper.findView(R.id.ivCoomunitySearch);
                GlideUtil.getInstance().loadRoundImage(mContext, ivCoomunityIcon, item.getLogo_url(), 8);
            }
            helper.setText(R.id.tvCoomunitySearchName, item.getOrganization());
            helper.setText(R.id.tvCoomunitySearchSlogan, item.getSlogan());
            // 点击项目中的加入社群
            final TextView tvCoomunityJoin = (TextView) helper.findView(R.id.tvCoomunityJoin);
            final int position = helper.getLayoutPosition();
            // The join button opens the same community page as a row tap, using the org alias of
            // the item bound to this holder. Each rebind replaces the listener.
            tvCoomunityJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityHomeActivity.invoke(mContext, item.getOrg_alias());
                }
            });
        }
    }
}
